/*
 * Stand-in for a network interface of the platform's topology database. See README.md.
 */
package com.hp.ov.topology;

/**
 * A network interface.
 */
public class TopoNetInterface extends TopoObj {

    TopoNetInterface( String name, boolean managed ) {
        super( name, managed );
    }
}
