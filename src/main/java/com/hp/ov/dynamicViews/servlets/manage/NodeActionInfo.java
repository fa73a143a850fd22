package com.hp.ov.dynamicViews.servlets.manage;

import com.hp.ov.topology.BrowserInfo;
import com.hp.ov.topology.TopoNetInterface;
import com.hp.ov.topology.TopoNetwork;
import com.hp.ov.topology.TopoNode;
import com.hp.ov.topology.TopoObj;
import com.hp.ov.topology.TopoSegment;
import com.hp.ov.topology.TopoStation;

/**
 * This object hold needed information for a given add, delete, manage, or unmanage action for
 * a target node (TopoBaseInfo object).  All information about the node can be derived from
 * this object.
 * <p>
 */
public class NodeActionInfo {

   // this indicates whether the this object was created from an OVW ID or just
   // a search string.
   private boolean hasIdentity = false;

   // this indicates whether the OVW ID is indeed valid or not.
   private boolean isValid = false;
   // the name used to in to the Add node action.
   private String name = null;
   // the target node object for this nodeActionInfo object.  If this value is null,
   // there is a problem.
   private TopoObj topoObj = null;
   // this is the keywords used in the verifyToDelete result screen
   // if this is blank, then it might be an OVW ID...
   private String inputParameter = null;

   // subnet mask used with the Add action.
   private String subnetMask = null;
   // suggested subnet mask calculate if one was not provided with the Add acton.
   private String suggestedSubnetMask = null;
   private String snmpAddress = null;

   // this holds the value of the OVW ID for the node that it refers to.
   private int ovwId = 0;

   // this represents the action this NodeActionInfo object was generate for - (Add, Delete, Manage, Unmanage).
   private String action = null;
   // this holds an information message to be displayed with the title blocks or in the confirmation pages.
   private String message = null;
   // this is the last exception thrown for an action in the add action...
   private Throwable exception = null;

   /**
    * Convenience method to return only a String value with respect to the
    * String passed in as a parameter.  If the string is null, then an
    * empty (length equal to zero) will be returned.
    */
   public static String getNonNullValue(String val) {
      // Every String getter in this class goes through this helper, so callers and toString get ""
      // and never null for unset fields.
      String returnStr = "";
      if (val != null) {
         returnStr = val;
      }
      return returnStr;
   }


   /**
    * This object represents the information about a target node - either derived from an OVW ID and
    * action or a name, subnetMask, and action (addition).
    * <p>
    */
   // one of these constructors are for nodes that don't yet exists and needs to be added...
   /**
    * Create a new NodeActionInfo from a given action and inputParam.  This should only be called by RequestInfo
    * when no OVW ID can be derived from the incoming information.  Otherwise, call Delete or Manage
    * constructors to fill in the other parameters.
    *
    * @param action The action to be performed on the node
    * @param inputParam The actual input parameter for the given node - this will be used when
    * we have trouble finding a node (not no known OVW ID)
    */
   public NodeActionInfo(String action, String inputParam) {
      // This instance has no identity. ovwId stays 0 and name stays null, so getName returns ""
      // and only inputParameter says what the user typed.
      this.action = action;
      this.inputParameter = inputParam;
      this.hasIdentity = false;
   } // ctr

   /**
    * Create a new NodeActionInfo from a node not currently end in the database.  This node will eventually
    * be created even if it is actually a node that exists already...
    *
    * @param name The name of the node to be created
    * @param subnetMask the subnetmask of the node to be created
    * @param inputParam The actual input parameter for the given node - this will be used when
    * we have trouble finding a node (not no known OVW ID)
    */
   public NodeActionInfo(String name, String subnetMask, String inputParam) {
      // The action is fixed to "Add" and ovwId stays 0 because the node does not exist yet.
      // hasIdentity is still true, taken from the name.
      this.action = "Add";
      this.name = name;
      this.subnetMask = subnetMask;
      this.inputParameter = inputParam;
      this.hasIdentity = true;
   } // ctr

   // These Constructors should only be used to create NodeActionInfo objects for nodes that already exist...
   /**
    * Create a new NodeActionInfo from a given OVW ID, and Action
    *
    * @param nodeId The OVW ID for the target node
    * @param action The action to be performed on the node
    * @param inputParam The string representation of the incoming nodeID
    */
   public NodeActionInfo(int nodeId, String action, String inputParam) {
      // isValid stays false here. Only a later setIsValid(true) marks the OVW ID as checked.
      this.ovwId = nodeId;
      this.action = action;
      this.inputParameter = inputParam;
      this.hasIdentity = true;
   } // ctr




   /**
    * This is false only for the (action, inputParam) constructor. Both other constructors set it
    * true.
    */
   public boolean getHasIdentity() {
      return this.hasIdentity;
   } // getHasIdentity


   /**
    * Returns whether this instance of NodeActionInfo represents a valid
    * OVW ID?
    *
    * @return whether this instance of NodeActionInfo represents a valid
    * OVW ID?
    */
   public boolean getIsValid() {
      // Every constructor leaves this false. Only setIsValid changes it.
      return this.isValid;
   } // getIsValid

   /**
    * Sets whether this node corresponds to a valid node (valid state,
    * IP address, etc.).
    *
    * @param aFlag the truth value to which to set the valid flag
    */
   public void setIsValid(boolean aFlag) {
      this.isValid = aFlag;
   } // setIsValid



   /**
    * Returns the input parameter string used to derive all other information.  This is
    * pretty much directly from what ever the user typed in the check nodes list.
    *
    * @return the input parameter string used to derive all other information.  This is
    * pretty much directly from what ever the user typed in the check nodes list.
    */
   public String getInputParameter() {
      return NodeActionInfo.getNonNullValue(this.inputParameter);
   } // getInputParameter

   /**
    * Sets the String value of the input parameter.  This is pretty much directly from what
    * ever the user typed in the check nodes list.
    *
    * @param anInputParameter the String value of the input parameter.
    */
   public void setInputParameter(String anInputParameter) {
      this.inputParameter = anInputParameter;
   } // setInputParameter


   /**
    * Returns the target node's name if we were able to find one when looking of the target node.
    *
    * @return the target node's name if we were able to find one when looking of the target node.
    */
   public String getName() {
      return NodeActionInfo.getNonNullValue(this.name);
   } // getName

   /**
    * Sets the name of the target node
    */
   public void setName(String aName) {
      this.name = aName;
   } // setName



   /**
    * Returns the target node topoObject if we were able to find one when looking of the target node.
    *
    * @return the target node topoObject if we were able to find one when looking of the target node.
    */
   public TopoObj getTopoObj() {
      return this.topoObj;
   } // getTopoObj

   /**
    * Sets the target node topoObject.
    *
    * @param aTopoObj the topoObject of the target node.
    */
   public void setTopoObj(TopoObj aTopoObj) {
      this.topoObj = aTopoObj;
   } // setTopoObj


   /**
    * Get a string that represents the Topo Object Type for NNM.
    *
    */
   public String getTopoObjectTypeName(BrowserInfo bi) {
      String theName = null;
      Class tempClass = null;

      // Without a topoObj, an Add still reads "Node" because the node simply has not been created
      // yet. RequestInfo always passes the exact literal "Add", so this case-sensitive test
      // matches it.
      if (topoObj == null) {

         if (this.action.equals("Add")) {
            theName = MsgHandler.getString(bi.getResourceBundle(), 1, "Node");
         } else {
            theName = "Unknown Topology Object type";
         }

      } else {

         // Matching below uses exact class identity (==). A subclass of any of these topology
         // classes matches none of the branches and ends up as "Topology Object".
         tempClass = topoObj.getClass();

         if (tempClass == TopoNetInterface.class) {

            // Ids 1 to 4 match keys "1" to "4" in the dynamicViewsServletsManageRes bundles. The
            // English defaults are used when no bundle or key is found.
            theName = MsgHandler.getString(bi.getResourceBundle(), 2, "Interface");

         } else if (tempClass == TopoNode.class) {

            theName = MsgHandler.getString(bi.getResourceBundle(), 1, "Node");

         }else if (tempClass == TopoSegment.class) {

            theName = MsgHandler.getString(bi.getResourceBundle(), 3, "Segment");

         }else if (tempClass == TopoStation.class) {

            // This text is never looked up in a bundle, so it stays English in every locale.
            theName = "Station";

         }else if (tempClass == TopoNetwork.class) {

            theName = MsgHandler.getString(bi.getResourceBundle(), 4, "Network");

         }else {
            // Fallback text for any other class. It is not localized.
            theName = "Topology Object";

         }

      }
      return theName;

   } // getTopoObjectTypeName

   /**
    * Returns the subnetMask of the target node.  If the subnetMask was not supplied
    * in the Add nodes request, then our calculated subnetMask derived from our base
    * knowledge will be used for purposes of the response.
    *
    * @return the subnetMask of the target node.
    */
   public String getSubnetMask() {
      return NodeActionInfo.getNonNullValue(this.subnetMask);
   } // getSubnetMask

   /**
    * Sets the subnet mask of the target node.
    *
    * @param aSubnetMask the String value of the subnet mask for the target node.
    */
   public void setSubnetMask(String aSubnetMask) {
      this.subnetMask = aSubnetMask;
   } // setSubnetMask




   /**
    * Returns the suggested subnetMask of the target node.  If the subnetMask was not supplied
    * in the Add nodes request, then the calculated subnetMask derived from our base
    * knowledge will be returned.
    *
    * @return the suggested subnetMask of the target node.
    */
   public String getSuggestedSubnetMask() {
      // Returns "" until a suggested mask has been set. It is independent of the mask the user
      // supplied.
      return NodeActionInfo.getNonNullValue(this.suggestedSubnetMask);
   } // getSuggestedSubnetMask

   /**
    * Sets the suggested subnet mask of the target node.
    *
    * @param aSuggestedSubnetMask the String value of the suggested subnet mask, in
    * case one wasn't supplied when adding the new node.
    */
   public void setSuggestedSubnetMask(String aSuggestedSubnetMask) {
      this.suggestedSubnetMask = aSuggestedSubnetMask;
   } // setSuggestedSubnetMask



   /**
    * Returns the node ovw ID value of the target node.  If the ID is a default value,
    * that means that a node was not found and the action resulted in an exception.
    *
    * @return the node ovw ID value of the target node.  If the ID is a default value,
    * that means that a node was not found and the action resulted in an exception.
    */
   public int getOvwId() {
      // 0 means no OVW ID is known. Add instances and unparsable tokens keep it.
      return this.ovwId;
   } // getOvwID


   /**
    * Sets the OVW ID for the target node.  If a node is to be created, then this value should be 0.
    *
    * @param anOvwId the OVW ID for the target node.
    */
   public void setOvwId(int anOvwId) {
      this.ovwId = anOvwId;
   } // setOvwId


   /**
    * Returns the action performed on the target node.
    *
    * @return the action performed on the target node.
    */
   public String getAction() {
      return NodeActionInfo.getNonNullValue(this.action);
   } // getAction



   /**
    * Returns any message to be returned about the target node.
    *
    * @return any message to be returned about the target node.
    */
   public String getMessage() {
      return NodeActionInfo.getNonNullValue(this.message);
   } // getMessage

   /**
    * Sets the a message about the button on the given action.
    *
    * @param aMessage the message that can be displayed back to the user
    */
   public void setMessage(String aMessage) {
      this.message = aMessage;
   } // setMessage



   /**
    * Returns the exception thrown while performing the given to the target node.
    *
    * @return the exception thrown while performing the given to the target node.
    */
   public Throwable getException() {
      return this.exception;
   } // getException


   /**
    * Sets the exception thrown while performing an operation on the given request information.
    *
    * @param anException the exception thrown while performing a given action.
    */
   public void setException(Throwable anException) {
      this.exception = anException;
   } // setException

   /**
    * Fields are read through the getters, so unset strings print as empty. A null exception prints
    * as "null" because StringBuffer.append(Object) does that.
    */
   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("NodeActionInfo:\n");
      sb.append("\tInputParameter:\t");
      sb.append(getInputParameter());
      sb.append("\n");
      sb.append("\tName:\t\t");
      sb.append(getName());
      sb.append("\n");
      sb.append("\tSubnetMask:\t");
      sb.append(getSubnetMask());
      sb.append("\n");
      sb.append("\tSuggestedSubnetMask:\t");
      sb.append(getSuggestedSubnetMask());
      sb.append("\n");
      sb.append("\tOvwId:\t\t");
      sb.append(getOvwId());
      sb.append("\n");
      sb.append("\tHasIdentity:\t");
      sb.append(getHasIdentity());
      sb.append("\n");
      sb.append("\tIsValid:\t");
      sb.append(getIsValid());
      sb.append("\n");
      sb.append("\tAction:\t\t");
      sb.append(getAction());
      sb.append("\n");
      sb.append("\tMessage:\t");
      sb.append(getMessage());
      sb.append("\n");
      sb.append("\tException:\t");
      sb.append(getException());
      sb.append("\n");
      sb.append("\n");
      return sb.toString();
   } // toString

} // class NodeActionInfo
