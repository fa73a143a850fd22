package com.hp.ov.dynamicViews.servlets.manage;

import com.hp.ov.topology.Debug;
import com.hp.ov.topology.HtmlUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** **
 *  A servlet used to delete nodes from NNM base and extended topology.
 * **/
public final class DeleteNodesServlet extends ManageActionServlet
{
    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response) throws IOException
    {
        String output = null;
        String action = "Delete";

        RequestInfo requestInfo = processParameters(action, request);

        // Validate the parameter.
        super.validateParameters(new StringBuffer(), requestInfo);

        // Do we have a parameter?
        if(requestInfo.getHasInputParameter() == false)
        {
            // Create a form so the user can enter a node name.
            output = createNodeNameInputForm(requestInfo);
        }
        // Is the user confirmed to continue?
        else if(requestInfo.getIsConfirmed() == false)
        {
            output = createConfirmationForm(requestInfo);
        }
        // Has the user selected to continue?
        else if(requestInfo.getOkToProceed() == false)
        {
            output = createUserCanceledActionPage(action,
                                                  requestInfo.getNodeInfoArray(),
                                                  requestInfo);
        }
        else
        {
            processTopoObjects(requestInfo);
            output = super.createOutput(requestInfo);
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
        // Parse the parameters into calls to removeNodes.

        NodeActionInfo[] nodeInfoArray = requestInfo.getNodeInfoArray();

        // Remove the nodes.
        ManageActionUtil.removeNodes(nodeInfoArray);

    }

    /** 
     *  Create a confirmation HTML page and form.
     *
     *  @param requestInfo The request info. object for this HTML request.
     *
     *  @return An HTML page with a form to confirm or cancel the delete.
     * **/
    private String createConfirmationForm(RequestInfo requestInfo)
    {
        StringBuffer output = new StringBuffer();

        NodeActionInfo[] nodeInfoArray = requestInfo.getNodeInfoArray();

        if(Debug.isInfo())
        {
            Debug.info("In createConfirmationForm.");
        }

        String confirmButtonText = "Confirm";
        String cancelButtonText = "Cancel";

        StringBuffer currentParameters = new StringBuffer();

        for(int i = 0; i < nodeInfoArray.length; i++)
        {
            if(i > 0)
            {
                currentParameters.append(",");
            }

            // Add a node id to the list.
            currentParameters.append(nodeInfoArray[i].getInputParameter());
        }

        if(Debug.isInfo())
        {
            Debug.info(" In createConfirmationForm! currentParameters = "
                       + currentParameters.toString() + ".\n");
        }

        String title = new StringBuffer().append(requestInfo.getAction()).append(" Node Confirmation").toString();

        output.append(HtmlUtil.getHTMLstartBodySection(title, ICON_URL,
                                                       COPYRIGHT));

        HtmlUtil.appendH1HTML(output, title);

        HtmlUtil.appendH2HTML(output, "The following node(s) will be deleted:");

        output.append("<UL>\n");

        for(int i = 0; i < nodeInfoArray.length; i++)
        {
            output.append("<li>");
            output.append(escapeHtml(nodeInfoArray[i].getInputParameter()));
            output.append(" - ");
            output.append(escapeHtml(nodeInfoArray[i].getName()));
            output.append("</li>");
        }

        output.append("</UL>\n");

        HtmlUtil.appendH3HTML(output, "Please confirm.");

        // Create an action tag calling the delete servlet.
        HtmlUtil.appendGetFormAndActionTag(output,
                                           getServletPath(requestInfo.getAction()),
                                           false);

        // Add the parmater on which we want to perform the delete action.
        output.append("<INPUT type=\"hidden\" name=\"");
        output.append("ovwids");
        output.append("\" value=\"");
        output.append(escapeHtml(currentParameters.toString()));

        output.append("\">\n");

        // Create a confirmation submit button.
        HtmlUtil.appendSubmitInputHTML(output,
                                       "confirmed",
                                       confirmButtonText);

        // Create a cancel submit button.
        HtmlUtil.appendSubmitInputHTML(output,
                                       "confirmed",
                                       cancelButtonText);

        output.append("<BR>\n");

        // Close this form.
        output.append("\n</FORM>");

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
        return "";
    }

    protected String getSuccessfulUpdateFooter(RequestInfo requestInfo)
    {
        StringBuffer sb = new StringBuffer();

        // If configured to use NNM Extended Topology (ET)...
        if(useExtendedTopology == true)
        {
            sb.append("The node(s) will <b>not</b> be exported to the NNM extended topology at the the next discovery. NNM base details will no longer be availiable, but NNM extended topology details will be available until the next discovery.");
        }

        return sb.toString();
    }
}
