/*
 * Stand-in for a network segment of the platform's topology database. See README.md.
 */
package com.hp.ov.topology;

/**
 * A network segment.
 */
public class TopoSegment extends TopoObj {

    TopoSegment( String name, boolean managed ) {
        super( name, managed );
    }
}
