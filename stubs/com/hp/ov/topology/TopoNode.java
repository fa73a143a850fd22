/*
 * Stand-in for a node of the platform's topology database. See README.md.
 */
package com.hp.ov.topology;

/**
 * A node, with its subnet mask.
 */
public class TopoNode extends TopoObj {

    private final String subnetMask;

    TopoNode( String name, String subnetMask, boolean managed ) {
        super( name, managed );
        this.subnetMask = subnetMask;
    }

    String getSubnetMask() {
        return subnetMask;
    }
}
