/*
 * Handles GET requests for the Manage action by fixing the action name and reusing the shared flow
 * in ManageActionServlet, with ManageActionUtil.manageNodes doing the work. It supplies the
 * success text with a link to each node's base-topology detail page, and a footer pointing to the
 * extended topology configuration only when that feature is licensed.
 */
package com.hp.ov.dynamicViews.servlets.manage;

import com.hp.ov.topology.HtmlUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ManageNodesServlet extends ManageActionServlet {

    /**
     * process GET requests
     *
     * @param  request  servlet request
     * @param  response  servlet response
     *
     * @exception  IOException if an input or output error is
     *              detected when the servlet handles the GET request
     */
    protected  void doGet(HttpServletRequest request, HttpServletResponse response)
        throws IOException  {
        // Every request is treated as Manage; this literal also selects the "/topology/manage"
        // form path and the "managed" wording.
        final String actionEvent = "Manage";
        super.doGet( actionEvent, request, response );        
    }

    protected void processTopoObjects ( RequestInfo actionInfo ) {
        ManageActionUtil.manageNodes( actionInfo.getNodeInfoArray() );                
    }

    protected String getUpdatedNodeText( NodeActionInfo topoObjectInfo, RequestInfo actionParams ) {
        StringBuffer output = new StringBuffer();
        
        String nodeMessage = "The object is now managed in the NNM base topology. {0}View{1} the NNM base topology details." ;

        StringBuffer anchor = new StringBuffer("<A HREF=\"");            
        HtmlUtil.appendTopologyUrlBase( anchor );
        anchor.append( "topoDetail?name=" );
        // The name is URL-encoded as UTF-8 so spaces and symbols survive in the query string of
        // the quoted link.
        anchor.append( URLEncoder.encode( topoObjectInfo.getName(), StandardCharsets.UTF_8 ) );
        anchor.append( "\" TARGET=\"nodeDetails\" >" );
                           
        final MessageFormat messageFormat = new MessageFormat( nodeMessage );
        // {0} and {1} wrap the word "View" in the link, which opens in the "nodeDetails" window.
        final Object[] messageArguments = { anchor.toString(), "</A>" };            
        final String message = messageFormat.format( messageArguments ).toString();
        output.append( message );        
        return output.toString();        
    }

    protected String getSuccessfulUpdateFooter( RequestInfo actionParams ) {

        StringBuffer html = new StringBuffer();
        // Returns an empty string when the extended topology is not licensed, so the page then has
        // no footer text.
        if ( ManageActionServlet.useExtendedTopology )  {
            String nodeMessage = "The object will be exported to the NNM extended topology at the the next discovery."
                + " You may initiate a new discovery in the {0}Extended Topology Configuration{1}.";
            StringBuffer anchor = new StringBuffer("<A HREF=\"");            
            HtmlUtil.appendTopologyUrlBase( anchor );

            final String etConfPageBookmark = "etconfig";
            // Appended directly after the topology URL base to address the extended topology
            // configuration page.
            anchor.append( etConfPageBookmark );

            anchor.append( "\" TARGET=\"etConfig\" >" );
                               
            final MessageFormat messageFormat = new MessageFormat( nodeMessage );
            final Object[] messageArguments = { anchor.toString(), "</A>" };            
            final String message = messageFormat.format( messageArguments ).toString();            
            html.append( message );
            html.append( "<br>\n" );            
        }
        return html.toString();
    }    
}
