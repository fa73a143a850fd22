/*
 * Stand-in for the topology database's error, which the platform's topology server reports.
 * It is not that server's code; see README.md.
 */
package com.hp.ov.topology;

/**
 * A request to the topology database failed.
 */
public class TopmdException extends Exception {

    public TopmdException( String message ) {
        super( message );
    }
}
