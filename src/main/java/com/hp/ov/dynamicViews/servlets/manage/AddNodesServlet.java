package com.hp.ov.dynamicViews.servlets.manage;

import com.hp.ov.topology.BrowserInfo;
import com.hp.ov.topology.HtmlUtil;
import com.hp.ov.topology.NamedNode;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** **
 *  A servlet used to add nodes to NNM base and extended topology.
 * **/
public final class AddNodesServlet extends ManageActionServlet
{
    /**
     * Process an HTTP GET request.
     * 
     * @param request The servlet request object.
     * @param response The servlet response object.
     * @exception IOException
     */
    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response) throws IOException
    {
        String output = null;
        String action = "Add";

        // Array of paramaters.
        NodeActionInfo[] nodeInfoArray = null;

        // Get the string representing the input parameter.
        RequestInfo requestInfo = processParameters(action, request);
        nodeInfoArray = requestInfo.getNodeInfoArray();

        // Get input browser specific info. such as locale, resource
        // bundle, user, etc.
        BrowserInfo browserInfo = new BrowserInfo(request);

        validateParameters(browserInfo, nodeInfoArray[0]);

        // First step is to get the node name if the node has no identity yet.
        if(nodeInfoArray[0].getHasIdentity() == false)
        {
            output = createNodeNameInputForm(nodeInfoArray[0], request);
        }
        else if(nodeInfoArray[0].getHasIdentity() == true
                && nodeInfoArray[0].getSubnetMask().length() == 0)
        {
            ManageActionUtil.getSuggestedSubnetMask(nodeInfoArray[0]);
            output = createSubnetMaskInputForm(nodeInfoArray[0], request);
        }
        else if(nodeInfoArray[0].getHasIdentity() == true
                && nodeInfoArray[0].getSubnetMask().length() > 0)
        {
            // Make sure the entered subnet mask is valid.
            boolean isValid;
            StringBuffer sb = new StringBuffer();

            isValid = NamedNode.isValidSubnetMask(browserInfo,
                                                  nodeInfoArray[0].getSubnetMask(),
                                                  sb);

            if(!isValid)
            {
                nodeInfoArray[0].setIsValid(false);
                nodeInfoArray[0].setMessage(sb.toString());
                output = createSubnetMaskInputForm(nodeInfoArray[0], request);
            }
            else
            {
                nodeInfoArray[0].setIsValid(true);
                processTopoObjects(requestInfo);
                output = createOutput(requestInfo);
            }
        }

        PrintWriter out = null;

        // Get an output writer.
        try
        {
            out = ManageActionUtil.getWriter(response);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw e;
        }

        // Write output and flush.
        out.println(output);
    }

    protected void processTopoObjects(RequestInfo requestInfo)
    {
        // Parse the objects into calls to addNodes.

        NodeActionInfo[] nodeInfoArray = requestInfo.getNodeInfoArray();

        // Add the nodes.
        ManageActionUtil.addNodes(nodeInfoArray);
    }

    protected boolean validateParameters(BrowserInfo browserInfo,
                                         NodeActionInfo nodeInfo)
    {
        boolean isValid;
        isValid = ManageActionUtil.isValidNodeName(nodeInfo);

        // Make sure the entered subnet mask is valid.
        if(isValid == true && nodeInfo.getSubnetMask().length() > 0)
        {
            StringBuffer sb = new StringBuffer();
            isValid = NamedNode.isValidSubnetMask(browserInfo,
                                                  nodeInfo.getSubnetMask(),
                                                  sb);
            nodeInfo.setIsValid(isValid);
            nodeInfo.setMessage(sb.toString());
        }

        return isValid;
    }

    /** 
     *  Create a form so the user can enter a node name.
     *
     *  @param nodeInfo The node info. object associated with the node to be added.
     *  @param request The servlet request object.
     *
     *  @return An HTML page with a form to solicit a node name.
     * **/
    protected String createNodeNameInputForm(NodeActionInfo nodeInfo,
                                             HttpServletRequest request)
    {
        StringBuffer output = new StringBuffer();

        String name = "";
        String submitButtonText = "Next";
        String title = "Add Node Wizard (Enter Node)";
        output.append(HtmlUtil.getHTMLstartBodySection(title, ICON_URL,
                                                       COPYRIGHT));

        HtmlUtil.appendH1HTML(output, title);

        HtmlUtil.appendH2HTML(output,
                              "Please enter the node you wish to add.");

        HtmlUtil.appendH3HTML(output,
                              "You may enter either an IP address or a node name.");

        // Create an action to the form for handling the submit.
        HtmlUtil.appendGetFormAndActionTag(output,
                                           super.getServletPath(nodeInfo.getAction()),
                                           false);

        HtmlUtil.appendSPANformTextHTML(output, "Node Name:");

        HtmlUtil.appendTextInputHTML(output, "nodeName", name);

        HtmlUtil.appendSubmitInputHTML(output, submitButtonText);

        StringBuffer noteSb = new StringBuffer("<B>");

        noteSb.append("Note:");
        noteSb.append("</B>&nbsp&nbsp&nbsp&nbsp");
        noteSb.append("It is recommended that the node supports SNMP to assist in the determination of it's subnet mask and connectivity.");
        noteSb.append("<BR>\n");
        HtmlUtil.appendH3HTML(output, noteSb.toString());

        //  Close this form.
        output.append("\n</FORM>");

        output.append(HtmlUtil.getHTMLend());

        return output.toString();
    }
    /** 
     *  Create a form so the user enter the subnet mask for the node.
     *
     *  @param nodeInfo The node info. object associated with the node to be added.
     *  @param request The servlet request object.
     *
     *  @return An HTML page with a form to solicit the subnet mask.
     * **/
    private String createSubnetMaskInputForm(NodeActionInfo nodeInfo,
                                             HttpServletRequest request)
    {
        StringBuffer output = new StringBuffer();

        BrowserInfo browserInfo = new BrowserInfo(request);

        String name = nodeInfo.getName();
        String mask = null;

        // Was there an actual mask passed in?
        if(nodeInfo.getSubnetMask().length() > 0)
        {
            mask = nodeInfo.getSubnetMask();
        }
        else
        {
            // Get a suggestion as to what the subnet mask should be.
            mask = nodeInfo.getSuggestedSubnetMask();
        }

        // Tell the user what properties of the designated node need to be
        // set.
        String message = "Please enter the subnet mask for the node.";
        String submitButtonText = "Next";
        String title = "Add Node Wizard (Enter Subnet Mask)";
        output.append(HtmlUtil.getHTMLstartBodySection(title, ICON_URL,
                                                       COPYRIGHT));

        HtmlUtil.appendH1HTML(output, title);

        HtmlUtil.appendH2HTML(output, message);

        // Create an action to the form for handling the submit.
        HtmlUtil.appendGetFormAndActionTag(output,
                                           super.getServletPath("Add"),
                                           false);

        HtmlUtil.appendSPANformTextHTML(output, "Node Name: ");

        // Display the node name as a read-only field.
        output.append("<INPUT readonly class=\"formField\" type=\"text\" name=\"");
        output.append("nodeName");
        output.append("\" value=\"");
        output.append(escapeHtml(name));
        output.append("\" >&nbsp&nbsp");

        HtmlUtil.appendSPANformTextHTML(output,
                                        MsgHandler.getString(browserInfo.getResourceBundle(),
                                                             5,
                                                             "Subnet Mask: "));
        HtmlUtil.appendTextInputHTML(output, "subnetMask", escapeHtml(mask));

        output.append("&nbsp&nbsp");

        // Create a submit button.
        HtmlUtil.appendSubmitInputHTML(output, submitButtonText);

        //  Close this form.
        output.append("\n</FORM>");

        // Was there an input error?
        if(nodeInfo.getIsValid() == false
           && nodeInfo.getSubnetMask().length() > 0)
        {
            StringBuffer es = new StringBuffer("Error: The entered Subnet mask (");

            es.append(escapeHtml(nodeInfo.getSubnetMask()));
            es.append(") is invalid. ");
            es.append(nodeInfo.getMessage());
            HtmlUtil.appendH3HTML(output, es.toString());
        }

        output.append(HtmlUtil.getHTMLend());

        return output.toString();

    }

    // Escapes characters with special meaning in HTML text and attribute values.
    private static String escapeHtml(String text)
    {
        if(text == null)
        {
            return null;
        }

        StringBuffer escaped = new StringBuffer(text.length());
        for(int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch(c)
            {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    protected String getUpdatedNodeText(NodeActionInfo nodeActionInfo,
                                        RequestInfo requestInfo)
    {
        // Get formatted text for linking to the demand poll cgi.
        StringBuffer sb = new StringBuffer("The node is now in the NNM base topology. ");
        MessageFormat mf = new MessageFormat("You may {0}initiate{1} a demand poll for the node.");
        StringBuffer demandText = new StringBuffer("<A HREF=\"");

        demandText.append(HtmlUtil.getCgiURLbase());
        demandText.append("/webappmon.exe?app=IP+Demand+Poll&act=demandPoll&help=on&sel=");
        demandText.append(escapeHtml(nodeActionInfo.getName()));
        demandText.append("\" TARGET=\"demandPoll\" >");

        sb.append(mf.format(new Object[] { demandText.toString(), "</A>" }).toString());
        sb.append(" ");

        // Get formatted text for linking back to the topology servlet and
        // the added node.
        StringBuffer topoText = new StringBuffer("<A HREF=\"");

        HtmlUtil.appendTopologyUrlBase(topoText);

        topoText.append("topoDetail?name=");
        topoText.append(escapeHtml(nodeActionInfo.getName()));
        topoText.append("\" TARGET=\"nodeDetails\" >");

        mf = new MessageFormat("{0}View{1} the NNM base topology details.");
        sb.append(mf.format(new Object[] { topoText.toString(), "</A>" }).toString());

        sb.append("<br>\n");

        return sb.toString();
    }

    protected String getSuccessfulUpdateFooter(RequestInfo requestInfo)
    {
        StringBuffer sb = new StringBuffer();

        // If configured to use NNM Extended Topology (ET)...
        if(useExtendedTopology == true)
        {
            // Get formatted text for linking to the ET configuration servlet.
            StringBuffer etConfigText = new StringBuffer("<A HREF=\"");

            HtmlUtil.appendTopologyUrlBase(etConfigText);

            etConfigText.append("etconfig");
            etConfigText.append("\" TARGET=\"etConfig\" >");

            MessageFormat mf = new MessageFormat("The node will be exported to the NNM extended topology at the the next discovery. You may initiate a new discovery in the {0}Extended Topology Configuration{1}.");
            sb.append(mf.format(new Object[] { etConfigText.toString(),
                                              "</A>" }).toString());
            sb.append("<br>\n");
        }

        return sb.toString();
    }
}
