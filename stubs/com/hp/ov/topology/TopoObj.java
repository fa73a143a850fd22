/*
 * Stand-in for an object of the platform's topology database, kept in memory by TopoNative.
 * See README.md.
 */
package com.hp.ov.topology;

/**
 * An object of the topology database: a name and a managed flag.
 */
public class TopoObj {

    private final String name;

    private volatile boolean managed;

    TopoObj( String name, boolean managed ) {
        this.name = name;
        this.managed = managed;
    }

    public String getName() {
        return name;
    }

    public boolean isManaged() {
        return managed;
    }

    void setManaged( boolean managed ) {
        this.managed = managed;
    }
}
