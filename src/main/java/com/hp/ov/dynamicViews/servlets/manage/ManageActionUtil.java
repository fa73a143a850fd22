/*
 * Carries out the node actions against the topology database through TopoNative and records each
 * outcome on the NodeActionInfo entries it receives. The add, remove, manage and unmanage methods
 * walk an entry array and act only on entries that are both valid and identified. On a
 * TopmdException an entry is marked invalid and keeps the exception and its message; on success it
 * gets a short status message. isValidOvwId looks an object up by id, stores the object, its name
 * and a result message on the entry, and turns already-managed or already-unmanaged targets into
 * failures. Database errors are caught and recorded, so callers read every result from the
 * entries.
 */
package com.hp.ov.dynamicViews.servlets.manage;

import com.hp.ov.topology.Debug;
import com.hp.ov.topology.TopmdException;
import com.hp.ov.topology.TopmdNoSuchObjectException;
import com.hp.ov.topology.TopoNative;
import com.hp.ov.topology.TopoObj;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletResponse;

/**
 * This class is used by the servlets that deal with adding, removing,
 * managing and unmanaging nodes.
 * There are several tasks that are involved with those tasks:
 * validate user input,
 * add nodes to topmd,
 * remove objects from topmd,
 * manage nodes
 * unmanage nodes
 */

public class ManageActionUtil {
    public ManageActionUtil() {
    }
    
    /**
     * On failure this marks the entry invalid and stores a message and the exception; on success
     * it leaves the valid flag as it was, unlike isValidNodeName, which sets the flag either way.
     */
    public static void getSuggestedSubnetMask ( NodeActionInfo topoObjectInfo )  {
        if ( Debug.isInfo() ) Debug.info( new StringBuffer( "In ManageActionUtil.getSuggestedSubnetMask: topoObjectName = ")
                .append(topoObjectInfo.getName())
                .toString()
        );

        final String topoObjectName = topoObjectInfo.getName();                
        try {
            final String suggestedSubnetMask = TopoNative.getMaskForNode( topoObjectName );  // throws TopmdException
            topoObjectInfo.setSuggestedSubnetMask( suggestedSubnetMask );
        }
        catch (TopmdException e) {
            // For example name "n1" and error text "x" give "Unable to find Suggested Subnet Mask
            // for topoObject (n1). x.".
            MessageFormat messageFormat = new MessageFormat ( "Unable to find Suggested Subnet Mask for topoObject ({0}). {1}." );
            final String  message = messageFormat.format (
                new Object[] { topoObjectName, e.getMessage() }
                ).toString();
                    
            topoObjectInfo.setIsValid( false );                
            topoObjectInfo.setMessage( message );       
            topoObjectInfo.setException( e );

            if ( Debug.isStatus() ) Debug.status(
                new StringBuffer( "getSuggestedSubnetMask: " )
                .append( message )
                .toString(),
                e                
            );
        }            
    }
    
    
    /**
     * Add the valid, identified nodes to the topmd database
     */
    public static void addNodes( NodeActionInfo[] topoObjectInfoArray )  {

        if ( Debug.isInfo() ) Debug.info(new StringBuffer("In addNodes: topoObjectInfoArray.length = ")
            .append(topoObjectInfoArray.length)
            .append(".\n")
            .toString()
        );

        for( int ix = 0; ix < topoObjectInfoArray.length; ix ++ )  {
            if ( Debug.isInfo() )
                Debug.info(new StringBuffer( "In addNodes: topoObject[" )
                    .append( ix )
                    .append( "]: \n" )
                    .append( topoObjectInfoArray[ix].toString() )
                    .append( "\n" )
                    .toString()
                );

            boolean isValidNodeIp;
            isValidNodeIp = topoObjectInfoArray[ix].getIsValid();

            boolean isIdentified;
            isIdentified = topoObjectInfoArray[ix].getHasIdentity();

            // Entries that failed earlier checks or lack identity are left untouched and keep
            // their existing message.
            if ( isValidNodeIp && isIdentified )  {              

                String nodeName = topoObjectInfoArray[ix].getName();

                String subnetMask = topoObjectInfoArray[ix].getSubnetMask();

                int ovwId = 0;

                // an empty subnet mask is passed on as null
                if ( subnetMask.length() == 0 ) subnetMask = null;

                try {
                    // The new id is stored on the entry before the check below, because
                    // isValidOvwId reads the id from the entry.
                    ovwId = TopoNative.addNewNode(  nodeName, subnetMask );
                    topoObjectInfoArray[ix].setOvwId( ovwId );
                    topoObjectInfoArray[ix].setIsValid( true );

                    boolean isValidOvwId;
                    // Re-reads the new object by its id, replacing the entry's name, topology
                    // object, valid flag and message; a lookup failure right after an add
                    // therefore still reports the node as failed with the lookup message.
                    isValidOvwId = ManageActionUtil.isValidOvwId ( topoObjectInfoArray[ix] );

                    if( isValidOvwId ) {
                        // "Node added" overwrites the "found" message that isValidOvwId has just
                        // stored.
                        topoObjectInfoArray[ix].setMessage("Node added");
                    }                   
                }
                catch (TopmdNoSuchObjectException eix)  {
                    // Both exception types get the same handling: the entry turns invalid and
                    // keeps the exception and its text for the failure page.
                    topoObjectInfoArray[ix].setIsValid( false );                
                    topoObjectInfoArray[ix].setException(eix);
                    topoObjectInfoArray[ix].setMessage(eix.getMessage());               
                }
                catch (TopmdException eix) {
                    topoObjectInfoArray[ix].setIsValid(false);                
                    topoObjectInfoArray[ix].setException(eix);
                    topoObjectInfoArray[ix].setMessage(eix.getMessage());                               
                }
            }
        }
        return;
    }

    public static void removeNodes( NodeActionInfo[] topoObjectInfoArray )  {        
        for( int ix=0; ix<topoObjectInfoArray.length; ix++ ) {
            boolean isValid = topoObjectInfoArray[ix].getIsValid();
            boolean isIdentified = topoObjectInfoArray[ix].getHasIdentity();

            // Only valid, identified entries are deleted, by the id stored on them; others keep
            // their current state and message.
            if( isValid && isIdentified )  {                                

                int ovwId = topoObjectInfoArray[ix].getOvwId();                    
                try {
                    TopoNative.deleteObject( ovwId );
                    topoObjectInfoArray[ix].setMessage( "Removed" );
                }
                catch (TopmdNoSuchObjectException eix)  {
                    topoObjectInfoArray[ix].setIsValid(false);                
                    topoObjectInfoArray[ix].setException(eix);
                    topoObjectInfoArray[ix].setMessage(eix.getMessage());               
                }
                catch (TopmdException eix)  {
                    topoObjectInfoArray[ix].setIsValid(false);                
                    topoObjectInfoArray[ix].setException(eix);
                    topoObjectInfoArray[ix].setMessage(eix.getMessage());               
                }
            }
        }
        return;        
    }

    
    public static void manageNodes( NodeActionInfo[] topoObjectInfoArray ) {       
        for(int ix=0; ix < topoObjectInfoArray.length; ix++)  {

            boolean isValid = topoObjectInfoArray[ix].getIsValid();
            boolean isIdentified = topoObjectInfoArray[ix].getHasIdentity();

            // In the doGet flow isValidOvwId has already marked an object that is already managed
            // as invalid, so it is skipped here rather than managed again.
            if( isValid && isIdentified ) {                                
                int ovwId = topoObjectInfoArray[ix].getOvwId();
                try {
                    TopoNative.manageObject( ovwId );
                    topoObjectInfoArray[ix].setMessage("Managed");
                }
                catch (TopmdNoSuchObjectException eix) {
                    topoObjectInfoArray[ix].setIsValid(false);                
                    topoObjectInfoArray[ix].setException(eix);
                    topoObjectInfoArray[ix].setMessage(eix.getMessage());               
                }
                catch (TopmdException eix)  {
                    topoObjectInfoArray[ix].setIsValid(false);                
                    topoObjectInfoArray[ix].setException(eix);
                    topoObjectInfoArray[ix].setMessage(eix.getMessage());               
                }
            }
        }
        return;        
    }
    
    /**
     * Turn off "managed" flags in the topmd database
     */
    public static void unManageNodes( NodeActionInfo[] topoObjectInfoArray )  {

        for( int ix=0; ix<topoObjectInfoArray.length ; ix++ )  {
            if ( Debug.isInfo() ) Debug.info( new StringBuffer("unManageNodes: ovwId = ")
                .append( topoObjectInfoArray[ix].getOvwId())
                .toString()
            );

            boolean isValid = topoObjectInfoArray[ix].getIsValid();
            boolean isIdentified = topoObjectInfoArray[ix].getHasIdentity();

            // Same skip rule as manageNodes; an object that is already unmanaged was marked
            // invalid by isValidOvwId.
            if( isValid && isIdentified ) {
                int ovwId = topoObjectInfoArray[ix].getOvwId();                    
                try {
                    TopoNative.unmanageObject( ovwId );
                    topoObjectInfoArray[ix].setMessage("Unmanaged");
                }
                catch (TopmdNoSuchObjectException eix)  {
                    topoObjectInfoArray[ix].setIsValid(false);                
                    topoObjectInfoArray[ix].setException(eix);
                    topoObjectInfoArray[ix].setMessage(eix.getMessage());               
                }
                catch (TopmdException eix)  {
                    topoObjectInfoArray[ix].setIsValid(false);                
                    topoObjectInfoArray[ix].setException(eix);
                    topoObjectInfoArray[ix].setMessage(eix.getMessage());               
                }
            }
        }
        return;        
    }
    
    
    public static boolean isValidNodeName( NodeActionInfo nodeInfo )  {
        // Unlike getSuggestedSubnetMask, the result is always written to the valid flag, so a
        // success here also clears an earlier failure.
        boolean isValid = true;

        if ( Debug.isInfo() ) Debug.info(new StringBuffer("In ManageActionUtil.isValidNodeName isValidNodeName: topoObjectName = ")
            .append(nodeInfo.getName())
            .toString()
        );

        final String topoObjectName = nodeInfo.getName();                
        try {
            // A mask lookup that succeeds is taken as proof that the name is usable, and the mask
            // is kept on the entry as a suggestion.
            final String suggestedSubnetMask = TopoNative.getMaskForNode( topoObjectName );  // throws TopmdException
            nodeInfo.setSuggestedSubnetMask( suggestedSubnetMask );
            isValid = true;                
        }
        catch (TopmdException e) {
            MessageFormat messageFormat = new MessageFormat ( "Unable to find Suggested Subnet Mask for topoObject ({0}). {1}." );
            final String  message = messageFormat.format (
                new Object[] { topoObjectName, e.getMessage() }
            ).toString();
                    
            isValid = false;                
            nodeInfo.setMessage( message );       
            nodeInfo.setException( e );

            if ( Debug.isStatus() ) Debug.status(
                new StringBuffer( " isValidNodeName: " )
                .append( message )
                .toString()                
            );
        }           
        
        nodeInfo.setIsValid( isValid );
        return isValid;                
    }

    public static boolean isValidOvwId ( NodeActionInfo nodeInfo ) {
        boolean isValid = true;
        String message = null;

        TopoObj topoObj    = null;

        final int ovwId = nodeInfo.getOvwId();

        if ( Debug.isInfo() ) Debug.info(
            new StringBuffer( "isValidOvwId: ovwId = " )
            .append( nodeInfo.getOvwId())
            .toString()
        );
        MessageFormat messageFormat;

        // isValid starts true, so the lookup always runs.
        if( isValid ) {
            try {
                topoObj = TopoNative.createTopoObjByOvwId( ovwId );
                // On success the object's own name replaces whatever name the entry held.
                nodeInfo.setName ( topoObj.getName() );

                messageFormat = new MessageFormat(  "Topology Object (name: {0}) found. " );
                message = messageFormat.format( 
                    new Object[] { topoObj.getName() }
                ).toString();

                if ( Debug.isInfo() ) Debug.info(
                    new StringBuffer( "isValidOvwId: " )
                    .append( message )
                    .toString()
                );
            }
            catch ( TopmdException eix ) {
                // For example id 42 gives "Unable to find Topology Object for OvwId 42. Error
                // message: " followed by the exception text.
                messageFormat = new MessageFormat(
                    "Unable to find Topology Object for OvwId {0}. Error message: {1}");
                message = messageFormat.format(
                    new Object[] 
                      { Integer.toString( ovwId ), eix.getMessage() }
                ).toString();            
                nodeInfo.setMessage( message );

                isValid = false;                
                if ( Debug.isInfo() ) Debug.info(
                  new StringBuffer( "isValidOvwId: ovwId = " )
                  .append( ovwId )
                  .append( " was not found. " )
                  .append( message )
                  .toString()
                );
            }
        }
        // if they want to manage a node that is already managed let them know.
        if( nodeInfo.getAction().equals( "Manage" ) && ( topoObj != null )  )  {
            // topoObj is null after a failed lookup, so these state checks apply only to objects
            // that were found; the action is compared exactly with "Manage" and "Unmanage".
            if ( topoObj.isManaged() ) {
                // Replaces the "found" message, so the failure page shows why no action was taken.
                messageFormat = new MessageFormat(  "Topology object ({0}) is already managed." );
                message = messageFormat.format( 
                    new Object[] { topoObj.getName() }
                ).toString();
                isValid = false;                
            }
        }    

        // if they want to unmanage a node that is already unmanaged let them know.
        if ( nodeInfo.getAction().equals( "Unmanage" ) && ( topoObj != null ) )    {
            if ( ! topoObj.isManaged()  ) {
                messageFormat = new MessageFormat(  "Topology object ({0}) is already unmanaged." );
                message = messageFormat.format( new Object[] { topoObj.getName() } ).toString();
                isValid = false;                
            }
        }
        
        // Object, flag and message are written together at the end, so after a failed lookup the
        // entry's object becomes null and its message is the lookup error.
        nodeInfo.setTopoObj( topoObj );
        nodeInfo.setIsValid( isValid );
        nodeInfo.setMessage( message );
        
        return isValid;                
    }

    /**
     * Set the content type of the response and get its writer.
     */
    public static PrintWriter getWriter( HttpServletResponse response ) throws IOException  {
        // Set before getWriter because the servlet API ignores a charset given after the writer
        // has been obtained, and the page would then not be sent as UTF-8.
        response.setContentType( ManageActionServlet.CONTENT_TYPE );
        return response.getWriter();
    }
}
