package com.hp.ov.dynamicViews.servlets.manage;

import com.hp.ov.topology.BrowserInfo;
import com.hp.ov.topology.HtmlUtil;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * This object holds needed information collected across multiple add, delete, manage, unmanage actions.
 * <p>
 */
public class RequestInfo {

   /**
    * The confirmed values are compared ignoring case in processParameters, so "confirm" counts the
    * same as "Confirm".
    */
   public static final String CONFIRMED_PARAM = "confirmed";
   public static final String CONFIRMED_TRUE  = "Confirm";
   public static final String CONFIRMED_FALSE = "Cancel";

   public static final String NODE_NAME_PARAM = "nodeName";
   public static final String SUBNET_MASK_PARAM = "subnetMask";

   /**
    * Holds OVW IDs separated by commas and/or spaces, e.g. "171,172 173".
    */
   public static final String OVWID_PARAM = "ovwids";

   private String action = null;
   /**
    * This starts true, unlike NodeActionInfo.isValid, which starts false.
    */
   private boolean isValid = true;

   /**
    * Stays null for a non-Add action when no ovwids parameter is given. Callers must check for
    * null before indexing.
    */
   private NodeActionInfo[] nodeInfoArray = null;

   private boolean isConfirmed = false;

   /**
    * Stays false unless a Delete request carries confirmed=Confirm.
    */
   private boolean okToProceed = false;

   private boolean hasInputParameter = false;

   // This is a reference to the request object from the given Servlet.
   private HttpServletRequest request = null;
   // This is a reference to the BrowserInfo object associated with the request object.
   private BrowserInfo browserInfo = null;


   public RequestInfo(String action, HttpServletRequest request) {
      this.action = action;
      this.request = request;
      this.browserInfo = new BrowserInfo(this.request);
      // Parameters are parsed inside the constructor, so every field is set once construction
      // returns. It runs after browserInfo is built.
      processParameters();
   }

   /**
    * Returns a String represented by the action requested by the user, thru the UI.
    *
    */
   public String getAction() {
      return RequestInfo.getNonNullValue(this.action);
   } // getAction

   /**
    * Returns the HttpServletRequest object that could be used to derived information from
    * what parameters were passed in.
    *
    */
   public HttpServletRequest getRequest() {
      return this.request;
   } // getRequest

   /**
    * Returns the BrowserInfo associated with the request.
    *
    */
   public BrowserInfo getBrowserInfo() {
      return this.browserInfo;
   } // getBrowserInfo

   /**
    * Returns whether this instance of RequestInfo represents a valid
    * instance.
    *
    */
   public boolean getIsValid() {
      return this.isValid;
   } // getIsValid

   /**
    * Sets whether this instance of RequestInfo represents a valid
    * instance.
    *
    * @param aFlag the truth value to which to set the valid flag
    */
   public void setIsValid(boolean aFlag) {
      this.isValid = aFlag;
   } // setIsValid

   /**
    * Returns the nodeInfoArray representing all nodes that are to have
    * the requested action applied.
    *
    */
   public NodeActionInfo[] getNodeInfoArray() {
      return this.nodeInfoArray;
   } // getNodeInfoArray


   /**
    * Sets the nodeInfoArray representing all nodes that are to have
    * the requested action applied.
    *
    * @param aNodeInfoArray the array of NodeActionInfo.
    */
   public void setNodeInfoArray(NodeActionInfo[] aNodeInfoArray) {
      this.nodeInfoArray = aNodeInfoArray;
   } // setNodeInfoArray


   /**
    * Returns the nodeInfoArray element by the supplied index.
    *
    */
   public NodeActionInfo getNodeInfo(int anIndex) {
      // Throws NullPointerException when no array was built, and ArrayIndexOutOfBoundsException
      // for an index out of range.
      return this.nodeInfoArray[anIndex];
   } // getNodeInfo


   /**
    * Returns whether the user has answered the confirmation for the requested action.
    *
    */
   public boolean getIsConfirmed() {
      return this.isConfirmed;
   } // getIsConfirmed


   /**
    * Sets whether the user has answered the confirmation for the requested action.
    *
    * @param aFlag the truth value to which the isConfirm flag is to be set.
    */
   public void setIsConfirmed(boolean aFlag) {
      this.isConfirmed = aFlag;
   } // setIsConfirmed


   /**
    * Returns whether the user has asked that the action for the nodeInfoArray given proceed.
    *
    */
   public boolean getOkToProceed() {
      return this.okToProceed;
   } // getOkToProceed


   /**
    * Sets whether the user asked that the action for the nodeInfoArray given proceed.
    *
    * @param aFlag the truth value to which the okToProceed flag is to be set.
    */
   public void setOkToProceed(boolean aFlag) {
      this.okToProceed = aFlag;
   } // setOkToProceed


   /**
    * Returns whether the user supplied OVW IDs as input parameters.
    *
    */
   public boolean getHasInputParameter() {
      return this.hasInputParameter;
   } // getHasInputParameter


   /**
    * Sets whether the user supplied OVW IDs as input parameters.
    *
    * @param aFlag the truth value to which the hasInputParameter flag is to be set.
    */
   public void setHasInputParameter(boolean aFlag) {
      this.hasInputParameter = aFlag;
   } // setHasInputParameter



   public String toString() {

      StringBuffer sb = new StringBuffer();

      sb.append("\taction = ");
      sb.append(action);
      sb.append("\n");

      sb.append("\tisValid = ");
      sb.append(isValid ? "true" : "false");
      sb.append("\n");

      sb.append("\tisConfirmed = ");
      sb.append(isConfirmed ? "true" : "false");
      sb.append("\n");

      sb.append("\tokToProceed = ");
      sb.append(okToProceed ? "true" : "false");
      sb.append("\n");

      sb.append("\thasInputParameter = ");
      sb.append(hasInputParameter ? "true" : "false");
      sb.append("\n");

      sb.append("\tnodeInfoArray size = ");
      sb.append(Integer.toString((nodeInfoArray != null ? nodeInfoArray.length : 0)));
      sb.append("\n");

      return sb.toString();
   } // toString



   /**
    * Convenience method to return only a String value with respect to the
    * String passed in as a parameter.  If the string is null, then an
    * empty (length equal to zero) will be returned.
    */
   public static String getNonNullValue(String val) {
      String returnStr = "";
      if (val != null) {
         returnStr = val;
      }
      return returnStr;
   }


   /**
    * This method controls the responsibility of processing the input parameters
    * for the given action.  Depending on the action and what was requested, the
    * following fields of RequestInfo will be setup for further processing:
    *    nodeInfoArray - the NodeActionInfo objects built from the node name and
    *                    subnet mask (Add) or from the list of node ovw IDs
    *                    delimited by commas or spaces.  ex.  171,172,173
    *    hasInputParameter - whether any ovw IDs were passed in.
    *    isConfirmed / okToProceed - the answer to the Delete confirmation.
    *
    */
   public void processParameters() {


      // "Add" is matched ignoring case, but "Delete" below is matched exactly.
      if (getAction().equalsIgnoreCase("Add")) {

         // time to create the new NodeActionInfo objects - only one...
         this.nodeInfoArray = new NodeActionInfo[1];

         String nameString = HtmlUtil.getNonNullParm(this.request, NODE_NAME_PARAM);
         String maskString = HtmlUtil.getNonNullParm(this.request, SUBNET_MASK_PARAM);
         if (nameString.length() > 0) {
            // The typed name also serves as the input parameter. An empty name gives an
            // identity-less instance with action "Add".
            this.nodeInfoArray[0] = new NodeActionInfo(nameString, maskString, nameString);
         } else {
            this.nodeInfoArray[0] = new NodeActionInfo("Add", nameString);
         }


      } else {

         // these three actions hold the ovw ids in the same place...

         String theNodeOvwIds = HtmlUtil.getNonNullParm(this.request, OVWID_PARAM);
         if ((theNodeOvwIds != null) && (theNodeOvwIds.length() > 0)) {
            setNodeOvwIds(theNodeOvwIds);
            setHasInputParameter(this.nodeInfoArray.length > 0);
         } else {
            setHasInputParameter(false);
         }

         // only the Delete action will contain the confirmed param...
         if (getAction().equals("Delete")) {
            String confirmedParam = HtmlUtil.getNonNullParm(this.request, CONFIRMED_PARAM);
            // Confirm sets both flags. Cancel sets only isConfirmed. Any other value, including
            // none, leaves both false, meaning not yet answered.
            if(confirmedParam.equalsIgnoreCase(CONFIRMED_TRUE)) {
               setIsConfirmed(true);
               setOkToProceed(true);
            } else if (confirmedParam.equalsIgnoreCase(CONFIRMED_FALSE)) {
               setIsConfirmed(true);
               setOkToProceed(false);
            }
         }
      }
   } // processParameters


   private void setNodeOvwIds(String aNodeOvwIds) {

      this.nodeInfoArray = null;

      // Space and comma are both delimiters, and runs of them produce no empty tokens. "171, ,172"
      // gives 2 tokens, and " , " gives 0, which leaves an empty array and hasInputParameter
      // false.
      StringTokenizer st = new StringTokenizer(aNodeOvwIds, " ,");
      // countTokens is read before any nextToken call, so the array size equals the number of
      // tokens.
      this.nodeInfoArray = new NodeActionInfo[st.countTokens()];

      int index = 0;
      while (st.hasMoreTokens()) {
         String nextString = st.nextToken();
         try {
            // This constructor is for nodes that already exist in NNM
            this.nodeInfoArray[index] = new NodeActionInfo(Integer.parseInt(nextString), getAction(), nextString);
         } catch (NumberFormatException nfe) {
            // the token is not a number, so no OVW ID is known for it
            this.nodeInfoArray[index] = new NodeActionInfo(getAction(), nextString);
            // The unparsable token keeps its slot, so the array stays in the same order as the
            // input.
            this.nodeInfoArray[index].setIsValid(false);
            this.nodeInfoArray[index].setMessage("The value passed in as an OVW ID (" + nextString + ") is not a valid number!");
            this.nodeInfoArray[index].setException(nfe);
         }
         index++;
      } // while
   } // setNodeOvwIds

} // class RequestInfo
