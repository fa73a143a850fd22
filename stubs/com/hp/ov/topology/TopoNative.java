/*
 * Stand-in for the platform's topology database server, which is not part of this program.
 * It keeps the objects in memory, one store shared by all servlets, and starts with the
 * objects that README.md lists. It makes no DNS look-ups.
 */
package com.hp.ov.topology;

import java.util.Map;
import java.util.TreeMap;

/**
 * The topology database: objects by their OVW ID.
 */
public class TopoNative {

    private static final Map<Integer, TopoObj> OBJECTS = new TreeMap<Integer, TopoObj>();

    private static int nextOvwId = 171;

    static {
        store( new TopoNode( "router1", "255.255.255.0", true ) );
        store( new TopoNetInterface( "router1-lan0", true ) );
        store( new TopoSegment( "Segment1", false ) );
        store( new TopoStation( "printer1", false ) );
        store( new TopoNetwork( "Network1", true ) );
    }

    private static int store( TopoObj topoObj ) {
        int ovwId = nextOvwId ++;
        OBJECTS.put( Integer.valueOf( ovwId ), topoObj );
        return ovwId;
    }

    /**
     * Returns the object of that ID.
     */
    public static synchronized TopoObj createTopoObjByOvwId( int ovwId ) throws TopmdException {
        TopoObj topoObj = OBJECTS.get( Integer.valueOf( ovwId ) );
        if ( topoObj == null ) {
            throw new TopmdNoSuchObjectException( "No object with OVW ID " + ovwId + " in the topology database" );
        }
        return topoObj;
    }

    public static synchronized void manageObject( int ovwId ) throws TopmdException {
        createTopoObjByOvwId( ovwId ).setManaged( true );
    }

    public static synchronized void unmanageObject( int ovwId ) throws TopmdException {
        createTopoObjByOvwId( ovwId ).setManaged( false );
    }

    public static synchronized void deleteObject( int ovwId ) throws TopmdException {
        createTopoObjByOvwId( ovwId );
        OBJECTS.remove( Integer.valueOf( ovwId ) );
    }

    /**
     * Returns the mask of the node of that name in the store, or the classful default mask of a
     * dotted IPv4 address.
     */
    public static synchronized String getMaskForNode( String name ) throws TopmdException {
        TopoNode node = findNode( name );
        if ( node != null ) {
            return node.getSubnetMask();
        }
        int first = -1;
        if ( name.matches( "[0-9]{1,3}(\\.[0-9]{1,3}){3}" ) ) {
            String[] octets = name.split( "\\." );
            first = Integer.parseInt( octets[0] );
            for ( int ix = 1; ix < octets.length; ix ++ ) {
                if ( Integer.parseInt( octets[ix] ) > 255 ) first = -1;
            }
        }
        if ( ( first >= 1 ) && ( first <= 126 ) ) return "255.0.0.0";
        if ( ( first >= 128 ) && ( first <= 191 ) ) return "255.255.0.0";
        if ( ( first >= 192 ) && ( first <= 223 ) ) return "255.255.255.0";
        throw new TopmdException( "Cannot resolve the node name or address \"" + name + "\"" );
    }

    /**
     * Stores a new managed node and returns its OVW ID. A null mask is looked up with
     * getMaskForNode.
     */
    public static synchronized int addNewNode( String name, String mask ) throws TopmdException {
        if ( findNode( name ) != null ) {
            throw new TopmdException( "A node named " + name + " is already in the topology database" );
        }
        if ( mask == null ) {
            mask = getMaskForNode( name );
        }
        return store( new TopoNode( name, mask, true ) );
    }

    private static TopoNode findNode( String name ) {
        for ( TopoObj topoObj : OBJECTS.values() ) {
            if ( ( topoObj instanceof TopoNode ) && topoObj.getName().equals( name ) ) {
                return (TopoNode) topoObj;
            }
        }
        return null;
    }
}
