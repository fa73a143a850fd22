package com.hp.ov.dynamicViews.servlets.manage;

import com.hp.ov.topology.HtmlUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is the entry point for a Servlet container engine to a servlet to Unmanage the given nodes.
 * <p>
 */
public final class UnmanageNodesServlet extends ManageActionServlet {

   /**
    * Handle this request as if it is a GET, POST, etc..
    *
    * @param request The request containing all the parameters nessissary to add the given
    * request information.
    * @param response The response object to write the UI out to.
    */
   protected void doGet( HttpServletRequest request, HttpServletResponse response )
      throws IOException {
      // All shared request handling runs in the base class with the action name "Unmanage".
      super.doGet("Unmanage", request, response);
   } // doGet


   /**
    * Uses the ManageActionUtil to unmanage the given nodes.
    *
    * @param info The request information for processing the given action.
    */
   protected void processTopoObjects(RequestInfo info) {

      // The whole array is passed on, including entries RequestInfo marked invalid.
      ManageActionUtil.unManageNodes(info.getNodeInfoArray());

   } // processTopoObjects


   /**
    * Overrides the default implementation.  It generates a link to the NNM base
    * topology details of the node that was dealt with for this given action.
    *
    * @param node The nodeActionInfo the message is to be sent for
    * @param info The request information for processing the given action.
    *
    */
   protected String getUpdatedNodeText(NodeActionInfo node, RequestInfo info) {

      StringBuffer sb = new StringBuffer();

      StringBuffer baseTopoBuf = new StringBuffer();

      baseTopoBuf.append("<A HREF=\"");
      HtmlUtil.appendTopologyUrlBase(baseTopoBuf);
      // URLEncoder output contains only letters, digits, ".", "-", "*", "_", "+" and %XX escapes.
      // A node name like my "node" therefore cannot close the quoted HREF. TARGET reuses one named
      // window for every details link.
      baseTopoBuf.append("topoDetail?name=" + encodeQueryValue(node.getName()) + "\" TARGET=\"nodeDetails\" >");

      // {0} receives the opening anchor and {1} the closing tag. Adding a single quote to this
      // pattern would start a MessageFormat quoted section.
      MessageFormat mf = new MessageFormat("{0}View{1} the NNM base topology details.");

      Object[] args = { baseTopoBuf.toString(), "</A>" };

      sb.append(mf.format(args).toString());

      return sb.toString();

   } // getUpdatedNodeText


   /**
    * Encodes a value for use as a query parameter inside an HTML attribute.
    *
    * @param value The value to be encoded.
    */
   private static String encodeQueryValue(String value) {
      try {
         // Every Java platform is required to support UTF-8, so the empty-string fallback is there
         // only because the exception is checked.
         return URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         return "";
      }
   } // encodeQueryValue


   /**
    * Overrides the default implementation.  It notes that the node(s) will not be
    * exported to the extended topology when the extended topology is in use.
    *
    * @param info The request information for processing the given action.
    *
    */
   protected String getSuccessfulUpdateFooter(RequestInfo info) {

      StringBuffer sb = new StringBuffer();

      // useExtendedTopology is inherited. When it is false the footer is empty.
      if (useExtendedTopology) {
         sb.append("The node(s) will <b>not</b> be exported to the NNM extended topology at the the next discovery. ");
      }


      return sb.toString();

   } // getSuccessfulUpdateFooter

} // class UnmanageNodesServlet
