/*
 * Stand-in for an IP network of the platform's topology database. See README.md.
 */
package com.hp.ov.topology;

/**
 * An IP network.
 */
public class TopoNetwork extends TopoObj {

    TopoNetwork( String name, boolean managed ) {
        super( name, managed );
    }
}
