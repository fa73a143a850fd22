/*
 * Stand-in for a station on a segment of the platform's topology database. See README.md.
 */
package com.hp.ov.topology;

/**
 * A station on a segment.
 */
public class TopoStation extends TopoObj {

    TopoStation( String name, boolean managed ) {
        super( name, managed );
    }
}
