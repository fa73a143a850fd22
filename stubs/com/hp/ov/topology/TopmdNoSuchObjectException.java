/*
 * Stand-in for the topology database's error for an unknown object ID. See README.md.
 */
package com.hp.ov.topology;

/**
 * No object of the requested ID is in the topology database.
 */
public class TopmdNoSuchObjectException extends TopmdException {

    public TopmdNoSuchObjectException( String message ) {
        super( message );
    }
}
