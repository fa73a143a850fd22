/*
 * Serves the shared page flow for the node action servlets (Add, Delete, Manage, Unmanage) and
 * renders their HTML results. A subclass fixes the action name and calls doGet. doGet builds a
 * RequestInfo from the request, checks each identified entry's OVW Id and hands the entries to the
 * subclass's processTopoObjects. It then writes either a node-id entry form or a result page. The
 * result page splits the entries by their valid flag into successes and failures, and the subclass
 * supplies the per-node and footer text for successes through abstract hooks. Entry names, input
 * values and failure messages are passed through escapeHtml before they go into the markup.
 */
package com.hp.ov.dynamicViews.servlets.manage;

import com.hp.ov.config.VersionInfo;
import com.hp.ov.topology.BrowserInfo;
import com.hp.ov.topology.Debug;
import com.hp.ov.topology.DynamicViewServlet;
import com.hp.ov.topology.HtmlUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Locale;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

abstract class ManageActionServlet extends HttpServlet {

    /**
     * Icon for the browser window.
     */
    public static final String ICON_URL = HtmlUtil.getImagesURL("openview.ico");    
    
    
    // ==========================================================================
    //                           Constants
    // ==========================================================================

    public static final String CONTENT_TYPE = "text/html;charset=utf-8";

    /**
     * Computed once when the class loads and reused in the header of every page this class builds.
     */
    public static final String COPYRIGHT = (new VersionInfo()).getCopyright();
    
    /**
     * Base of the form action paths; getServletPath appends the lower-case action, so "Manage"
     * gives "/topology/manage".
     */
    public static final String SERVLET_PATH = "/topology/";

    /**
     * getPosttenseAction matches these four names ignoring case, while getServletPath and
     * ManageActionUtil.isValidOvwId compare against the same literals exactly, so the
     * capitalisation of the action matters there.
     */
    public static final String addEventString    = "Add"    ;
    public static final String deleteEventString = "Delete" ;
    public static final String manageEventString = "Manage" ;
    public static final String unManageEventString = "Unmanage" ;

    /**
     * Used to tell whether or not to place information about the extended topology on the page.
     */
    protected static boolean useExtendedTopology;    
    static {
        // Evaluated once in the static initializer, so every subclass and every request sees the
        // same licensing answer for the life of the loaded class.
        useExtendedTopology = DynamicViewServlet.isExtendedTopologyEnabledViaLicensing();        
    }

    public ManageActionServlet() {
    }
    
    
    
    /* ===================================================================================
     *                        Functions Used in Derived Classes
     * ===================================================================================
     */
    
    /** process GET requests
     *
     * @param actionEvent - the action being taken (Add, Delete, Manage, Unmanage)
     * 
     * @param  request  servlet request
     * @param  response  servlet response
     *
     * @exception  IOException if an input or output error is 
     *               detected when the servlet handles the GET request
     */
    protected void doGet ( String actionEvent, HttpServletRequest request, HttpServletResponse response   ) 
        throws IOException {

        // One RequestInfo carries the action, the node entries and the browser info through every
        // later step of the request.
        RequestInfo actionInfo = processParameters ( actionEvent, request );
        
        StringBuffer validationMessageBuffer = new StringBuffer ();

        // Used for its effect on each entry: ManageActionUtil.isValidOvwId stores the valid flag
        // and message that processTopoObjects and createOutput read afterwards.
        validateParameters (  validationMessageBuffer, actionInfo );            
        
        // The subclass action runs only when the request produced an entry array; a null array
        // goes straight to choosing the page.
        if ( actionInfo.getNodeInfoArray() != null ) {           
            processTopoObjects ( actionInfo );
        }
        
        String  output = null;
        // The entry form appears only when the request is not cleared to proceed and carried no
        // input value at all; when input was given, even a failed request gets the result page
        // with its error list instead of a blank form.
        if ( (!actionInfo.getOkToProceed()) && (!actionInfo.getHasInputParameter())  ) {
            output = createNodeNameInputForm ( actionInfo ); 
        }
        else {
            output = createOutput ( actionInfo ); 
        }

        PrintWriter out = null;
        try {
          // getWriter sets the content type before taking the writer; the exception is printed and
          // rethrown so the container still sees the failure.
          out = ManageActionUtil.getWriter ( response );
        } catch (IOException e) {            
            e.printStackTrace();
            throw e;
        }
        // The page is built completely before the writer is obtained, so an exception while
        // rendering leaves the response body unwritten.
        out.println ( output );        
    }

    /**
     * Parse the servlet request parameters.
     * They will be stored in a RequestInfo object.
     */
    public RequestInfo processParameters ( String actionEvent, HttpServletRequest request ) {
        return new RequestInfo(actionEvent, request );
    }

    /**
     * Make sure that all of the parameters are valid.
     * This checks the OVW Ids of the identified objects.
     */
    protected boolean validateParameters (  StringBuffer validationMessageBuffer, RequestInfo actionInfo ) {
        // Starts true and is only ever lowered, so one bad entry makes the whole request fail; a
        // null or empty array also fails and puts text such as "No Nodes selected to Manage." into
        // the buffer.
        boolean  isOkToProceed = true;
        NodeActionInfo[]  nodeInfoArray; 
        nodeInfoArray = actionInfo.getNodeInfoArray();
        String  actionEvent   = actionInfo.getAction();

        if ( ( nodeInfoArray == null ) || ( nodeInfoArray.length == 0 ) ) {
            validationMessageBuffer.append( "No Nodes selected to ");
            validationMessageBuffer.append( actionEvent );
            validationMessageBuffer.append( "." );
            isOkToProceed = false;
        }
        else {
            boolean isIdentified, isValid;
            for ( int ix = 0; ix < nodeInfoArray.length ; ix ++ ) {
                // Entries without identity have no id to look up, so they fail at once without a
                // call to isValidOvwId.
                isIdentified = nodeInfoArray[ix].getHasIdentity();
                if ( isIdentified ) {                
                    // Besides returning the result, isValidOvwId stores the looked-up name,
                    // topology object, valid flag and message on this entry.
                    isValid = ManageActionUtil.isValidOvwId ( nodeInfoArray[ix] );
                    if ( ! isValid ) {
                        isOkToProceed = false;
                    } 
                    
                    if ( Debug.isInfo() ) Debug.info ( 
                          new StringBuffer("validateParameters: TopoObjInfo - Name: ")
                                  .append( nodeInfoArray[ix].getName() )
                                  .append(" OvwId: ")
                                  .append( nodeInfoArray[ix].getOvwId() )
                                  .append( " Message: ")
                                  .append( nodeInfoArray[ix].getMessage() )
                                  .append(".")
                                  .toString()
                    );
                }
                else {
                    if ( Debug.isInfo () ) Debug.info ( 
                            new StringBuffer(" validateParameters: object [")
                                    .append(ix)
                                    .append("] failed identity & validity tests.")
                                    .toString()
                    );
                    isOkToProceed = false;
                }
            }
        }
        return isOkToProceed;
    }

    /**
     * Subclass hook that performs the action on the entries and records each outcome on the
     * entry's valid flag and message.
     */
    protected abstract void processTopoObjects ( RequestInfo actionInfo );    
    
    /**
     * Create the output for the web page.
     * This output is dependent on result of
     * process called.
     */
    protected String createOutput ( RequestInfo actionParams ) {
        String actionEvent    = actionParams.getAction();
        NodeActionInfo[] nodeInfoArray = actionParams.getNodeInfoArray();
        BrowserInfo  browserInfo    = actionParams.getBrowserInfo();

        if( Debug.isInfo() )
            Debug.info(new StringBuffer( " in createOutput: actionEvent = " )
                .append( actionEvent )
                .append( ", " )
                .append( nodeInfoArray.length )
                .append( " object(s)." )
                .toString()
            );

        StringBuffer output = new StringBuffer();      

        // The lower-cased copy goes to createFailureOutput; getPosttenseAction and the Add check
        // there ignore case, so "manage" still yields "managed".
        String  actionEventLower = actionEvent.toLowerCase();
        
        StringBuffer pageTitleBuffer = new StringBuffer( actionEvent );
        pageTitleBuffer.append( " " );
        // The title takes the type name from the first entry only, so the whole page is labelled
        // with that one type and the array must have at least one element here.
        pageTitleBuffer.append( nodeInfoArray[0].getTopoObjectTypeName ( browserInfo) );
        final String pageTitle = pageTitleBuffer.toString();

        output.append( HtmlUtil.getHTMLstartBodySection ( pageTitle,ICON_URL, COPYRIGHT ) );
        HtmlUtil.appendH1HTML( output , pageTitle );

        // we need to know how many were successful and how many were not
        // get a set of those that were
        NodeActionInfo[] successfulActions = getSuccessfulActions ( nodeInfoArray );
        if( Debug.isInfo() )
            Debug.info(new StringBuffer("in createOutput: found ")
                .append( successfulActions.length )
                .append( " successful actions." )
                .toString()
            );

        // and a set of those that were not
        NodeActionInfo[] failedActions =  getFailedActions ( nodeInfoArray );
        if( Debug.isInfo() )
            Debug.info(new StringBuffer("in createOutput: found ")
                .append( failedActions.length )
                .append( " failed actions." )
                .toString()
            );

        // Three layouts: all valid gives only the success section, a mix gives successes then
        // failures, none valid gives only failures; the subclass footer is added only when
        // something succeeded. Example: 3 entries with 2 valid give a two-item success list, the
        // error heading, one failure sentence, then the footer.
        if ( successfulActions.length > 0 )  {
            HtmlUtil.appendH2HTML( output, "The following actions were successfuly processed:" );
            // Both branches write the same success block; the partial branch differs only in
            // following it with the failure block.
            if( successfulActions.length == nodeInfoArray.length )  {
                output.append( this.createSuccessOutput( successfulActions, actionParams ) );
            }
            else {
                output.append( this.createSuccessOutput( successfulActions, actionParams ) );
                if ( failedActions.length > 0 )  {
                    HtmlUtil.appendH2HTML( output, "The following actions had errors:" );
                }
                output.append( this.createFailureOutput( failedActions, actionEventLower, actionParams ) );
            }
            output.append( getSuccessfulUpdateFooter( actionParams ) );            
        }
        else {
            HtmlUtil.appendH2HTML( output, "The following actions had errors:" );
            output.append( this.createFailureOutput( failedActions, actionEventLower, actionParams ) );
        }
        output.append( HtmlUtil.getHTMLend() );

        return output.toString();
    }

    protected abstract String getUpdatedNodeText ( NodeActionInfo topoObjectInfo, RequestInfo actionParams );        
    
    protected abstract String getSuccessfulUpdateFooter (  RequestInfo actionParams );    
    
    /**
     * create the output for the successful actions
     */
    protected String createSuccessOutput( NodeActionInfo[] topoObjectInfoArray, RequestInfo actionParams ) {
        String actionEvent    = actionParams.getAction();
        BrowserInfo  browserInfo    = actionParams.getBrowserInfo();
        // The browser locale is used below to lower-case the type name for the heading.
        Locale  locale = browserInfo.getBrowserLocale();

        MessageFormat messageFormat;

        StringBuffer output = new StringBuffer(64);

        // Several successes give a heading and one list item per entry, made of the id, the
        // escaped name in italics and the subclass text; a single success is written as one
        // sentence instead.
        if( topoObjectInfoArray.length > 1 ) {
            // node identifiers (names, ovw Ids, ip addresses)
            if ( Debug.isInfo() ) Debug.info ( "in createOutput: creating list of successful OvwIds.");
            // The literal "s" pluralises the type name; for example a type name "Node" with action
            // Manage gives "The following nodes were managed:".
            messageFormat = new MessageFormat(  "The following {0}s were {1}:" );
            String topoObjectTypeName = topoObjectInfoArray[0].getTopoObjectTypeName ( browserInfo );
            Object[] messageArguments = { topoObjectTypeName.toLowerCase( locale ), getPosttenseAction( actionEvent, browserInfo  ) };

            HtmlUtil.appendH3HTML(  output, messageFormat.format( messageArguments ).toString() );
            output.append( "<UL>" );

            for ( int ix = 0; ix < topoObjectInfoArray.length ; ix ++ )    {
                if ( Debug.isInfo() ) Debug.info (
                      new StringBuffer("createSuccessOutput: NodeInfo - Name: ")
                              .append( topoObjectInfoArray[ix].getName() )
                              .append(" OvwId: ")
                              .append( topoObjectInfoArray[ix].getOvwId() )
                              .append( " Message: ")
                              .append( topoObjectInfoArray[ix].getMessage() )
                              .append(".")
                              .toString()
                );
                // Each item starts with the numeric OVW Id so entries with the same name can still
                // be told apart.
                StringBuffer listText = new StringBuffer( String.valueOf(topoObjectInfoArray[ix].getOvwId()) );
                listText.append( " - " );
                listText.append( "<I>" );
                listText.append( escapeHtml( topoObjectInfoArray[ix].getName() ) );
                listText.append( "</I>" );
                listText.append( ". " );
                // The subclass text is appended without escaping, so it can carry its own markup
                // such as links.
                listText.append( this.getUpdatedNodeText( topoObjectInfoArray[ix], actionParams ) );
                HtmlUtil.appendListItem( output, listText.toString() );
            }
            output.append( "</UL>\n" );
        }
        else {
            // if there is only one successful action,
            // output the name as part of the sentence
            messageFormat = new MessageFormat( "{0} was {1}. {2}" );
            // With one success, the name goes into the sentence, e.g. the italic name, then "was
            // managed.", then the subclass text.
            StringBuffer nodeNameBuffer = new StringBuffer( "<I>" );
            nodeNameBuffer.append( escapeHtml( topoObjectInfoArray[0].getName() ) );
            nodeNameBuffer.append( "</I>" );
            Object[] messageArguments = 
                { nodeNameBuffer.toString(), getPosttenseAction( actionEvent, browserInfo ),  this.getUpdatedNodeText( topoObjectInfoArray[0], actionParams ) };

            output.append( "<P>\n" );
            output.append( messageFormat.format( messageArguments ).toString() );
            output.append( "</P>\n" );
        }

        return output.toString();
    }

    /**
     * Create the output for the failed actions
     */
    protected String createFailureOutput
        ( NodeActionInfo[] topoObjInfoArray, String actionEvent, RequestInfo actionParams ) {


        BrowserInfo  browserInfo    = actionParams.getBrowserInfo();
        
        StringBuffer output = new StringBuffer(64);

        MessageFormat messageFormat;

        // Failures are listed by the raw input value the user gave plus the error message, both
        // escaped; one failure becomes a single line, and an empty array falls back to a prompt to
        // enter a value.
        if ( topoObjInfoArray.length > 1 ) {
            messageFormat = new MessageFormat ( "The following actions were not {0}:" );
            Object[] messageArguments = { getPosttenseAction( actionEvent, browserInfo  ) };
            HtmlUtil.appendH3HTML( output, messageFormat.format( messageArguments ).toString() );

            output.append( "<UL>" );

            for ( int ix = 0; ix < topoObjInfoArray.length ; ix ++ ) {
                StringBuffer listText = new StringBuffer();
                listText.append( "<I>" );
                // The input value is shown rather than the name because isValidOvwId sets the name
                // only when its lookup succeeds.
                listText.append( escapeHtml( topoObjInfoArray[ix].getInputParameter() ) );
                listText.append( "</I>" );
                listText.append( " - " );
                listText.append( escapeHtml( topoObjInfoArray[ix].getMessage() ) );

                HtmlUtil.appendListItem( output, listText.toString() );
            }
            output.append( "</UL>\n" );
        }
        else {
            if ( topoObjInfoArray.length == 1 ) {
                output.append( "<I>" );
                output.append( escapeHtml( topoObjInfoArray[0].getInputParameter() ) );
                output.append( "</I>" );
                output.append( " was not " );
                output.append( getPosttenseAction( actionEvent, browserInfo  ) );
                output.append( " - " );
                output.append( escapeHtml( topoObjInfoArray[0].getMessage() ) );
            }
            else {
                // Compared ignoring case because createOutput passes the lower-cased action here.
                if ( actionEvent.equalsIgnoreCase( "Add" ) ) {
                    output.append( " Please specify a name of a node to Add." );
                }
                else {
                    output.append( "Error - Please specify an OVW Id to " );
                    output.append( actionEvent );
                    output.append( "." );
                }
            }
        }
        return output.toString();
    }

    /**
     * Returns the past tense verb 
     */
    protected String getPosttenseAction (  String actionEvent, BrowserInfo browserInfo) {

        // Each action is tested separately; since the four literals differ at most one matches.
        // Any other action returns null, which MessageFormat and StringBuffer.append both render
        // as the text "null".
        String  posttense = null;

        if ( actionEvent.equalsIgnoreCase( addEventString ) ) {
           posttense = "added";        
        }

        if ( actionEvent.equalsIgnoreCase( deleteEventString ) ) {
           posttense = "deleted";        
        }

        if ( actionEvent.equalsIgnoreCase( manageEventString ) ) {
           posttense = "managed";        
        }

        if ( actionEvent.equalsIgnoreCase( unManageEventString ) ) {
           posttense = "unmanaged";        
        }
        return posttense;
    }
    
    /**
     * filter the topoObjInfoArray for success
     */
    protected NodeActionInfo[] getSuccessfulActions(NodeActionInfo[] topoObjInfoArray) {

        NodeActionInfo[] successfulActions = null;

        // Two passes: the first counts valid entries so the array is sized exactly, the second
        // copies them in their original order; the result is empty, never null, when none are
        // valid.
        int howMany = 0;
        for( int ix=0; ix<topoObjInfoArray.length; ix++ ) {
            if( topoObjInfoArray[ix].getIsValid() ) {
                howMany++;
            }
        }
        successfulActions = new NodeActionInfo[howMany];

        int ax = 0;
        for( int ix=0; ix<topoObjInfoArray.length; ix++ ) {
            if( topoObjInfoArray[ix].getIsValid() ) {
                successfulActions[ax] = topoObjInfoArray[ix];
                ax++;
            }
        }
        return successfulActions;
    }

    /**
     * filter the topoObjInfoArray for failure
     */
    protected  NodeActionInfo[] getFailedActions ( NodeActionInfo[] topoObjectInfoArray ) {
        
        NodeActionInfo[] failedActions = null;

        // Same two-pass filter with the test inverted; as long as the valid flags do not change
        // between the two calls, this and getSuccessfulActions split the input with lengths that
        // add up to its length.
        int howMany = 0;

        for( int ix=0; ix<topoObjectInfoArray.length; ix++ ) {
            if( ! topoObjectInfoArray[ix].getIsValid() ) howMany++;
        }
        failedActions = new NodeActionInfo[howMany];

        int ax        = 0;
        for( int ix=0; ix<topoObjectInfoArray.length; ix++ ) {
            if( ! topoObjectInfoArray[ix].getIsValid() ) {
                failedActions[ax] = topoObjectInfoArray[ix];
                ax++;
            }
        }
        return failedActions;
    }

    /**
     * Create a simple input form to get an OVW Id.
     */
    protected String createNodeNameInputForm ( RequestInfo  actionParams  ) {

        // Builds a form with a single text field named "ovwids" that submits back to the servlet
        // path for the current action.
        StringBuffer html             = new StringBuffer();
        String       defaultValue     = "";
        String       submitButtonText = "Next";
        
        MessageFormat messageFormattingTool = 
                new MessageFormat( "{0} Wizard (Select Node)" );
        final String actionEvent = actionParams.getAction();
        Object[] messageArguments = { actionEvent };
        // For example the action "Manage" gives the title "Manage Wizard (Select Node)".
        final String pageTitle = messageFormattingTool.format( messageArguments ).toString();

        html.append( HtmlUtil.getHTMLstartBodySection ( pageTitle, ICON_URL, COPYRIGHT ) );
        HtmlUtil.appendH1HTML( html, pageTitle );                  

        messageFormattingTool =
              new MessageFormat(  "Please enter the identifier of the topology object you wish to {0})." );
              
        messageArguments =  new Object[] { actionParams.getAction() };
        HtmlUtil.appendH2HTML( html, messageFormattingTool.format( messageArguments ).toString() );

        HtmlUtil.appendH3HTML(  html, "You may enter an OpenView NNM Object ID (OVW ID)." );
        // The action servlets override only doGet, so the form has to submit with GET rather than
        // POST.
        final boolean useHtmlPost = false;
  
        String servletPath = getServletPath( actionParams.getAction() );        
        HtmlUtil.appendGetFormAndActionTag( html, servletPath, useHtmlPost );
        HtmlUtil.appendSPANformTextHTML( html, "OpenView NNM Object Identifier (OVW ID):" );
        HtmlUtil.appendTextInputHTML( html, "ovwids", defaultValue);

        HtmlUtil.appendSubmitInputHTML(html, submitButtonText );
        html.append( "\n</FORM>" );

        html.append( HtmlUtil.getHTMLend() );

                            
        return html.toString();
    }
    
    /**
     * Create a page noting that the action was canceled by the user.
     *
     * @param actionEvent the action that was canceled
     * @param topoObjInfoArray the objects the action was meant for
     * @param actionParams the request information
     * @return the HTML page
     */
    protected String createUserCanceledActionPage ( String actionEvent, NodeActionInfo[] topoObjInfoArray,
            RequestInfo actionParams ) {
        
        // Lists the cancelled entries by input value and name: as a list when there are several,
        // as one line when there is one, and only the headings when the array is empty.
        StringBuffer  html = new StringBuffer ( 256 );
        
        String  actionEventLower = actionEvent.toLowerCase();

        String   pageTitle = new StringBuffer( actionEvent ).append( " Nodes" ).toString();
        html.append( HtmlUtil.getHTMLstartBodySection( pageTitle, ICON_URL, COPYRIGHT ) );
        HtmlUtil.appendH1HTML( html, pageTitle );
        // With "delete" this reads "The delete of the following node(s) canceled by the user:".
        MessageFormat messageFormat = new MessageFormat ( "The {0} of the following node(s) canceled by the user:" );
        String message = messageFormat.format(new Object[] {actionEventLower} ).toString();

        HtmlUtil.appendH2HTML(  html, message );

        if ( topoObjInfoArray.length > 1 ) {
            html.append( "<UL>" );
            for ( int ix = 0; ix < topoObjInfoArray.length ; ix ++ ) {
                StringBuffer listText = new StringBuffer();
                listText.append( "<I>" );
                listText.append( escapeHtml( topoObjInfoArray[ix].getInputParameter() ) );
                listText.append( "</I>" );
                listText.append( " - " );
                listText.append( escapeHtml( topoObjInfoArray[ix].getName() ) );

                HtmlUtil.appendListItem( html, listText.toString() );
            }
            html.append( "</UL>\n" );            
        }
        
        if ( topoObjInfoArray.length == 1 ) {
            html.append( "<I>" );
            html.append( escapeHtml( topoObjInfoArray[0].getInputParameter() ) );
            html.append( "</I>" );
            html.append( " - " );
            html.append( escapeHtml( topoObjInfoArray[0].getName() ) );
        }

        html.append( HtmlUtil.getHTMLend() );
        
        return html.toString();
    }

    /**
     * create a path to the servlet that will perform the action
     */
    protected String getServletPath( String actionEvent ) {

        // Exact, case-sensitive match; any other action leaves just "/topology/".
        StringBuffer   servletPath = new StringBuffer( SERVLET_PATH );

        if ( actionEvent.equals( "Add" ) ) {
            servletPath.append("add");
        }
        else if ( actionEvent.equals( "Delete" ) ) {
            servletPath.append("delete");
        }
        else if ( actionEvent.equals( "Manage" ) ) {
            servletPath.append("manage");
        }
        else if ( actionEvent.equals( "Unmanage" ) ) {
            servletPath.append("unmanage");
        }
        return servletPath.toString();
    }

    /**
     * Encode plain text for inclusion in HTML.
     */
    private static String escapeHtml( String text ) {
        // Null passes straight through; StringBuffer.append then writes the text "null" for it.
        if ( text == null ) {
            return null;
        }
        StringBuffer escaped = new StringBuffer( text.length() + 16 );
        for ( int ix = 0; ix < text.length(); ix ++ ) {
            char c = text.charAt( ix );
            // Replaces the five characters that are special in HTML text and quoted attributes and
            // copies all others; for example "a<b & c" becomes "a&lt;b &amp; c".
            switch ( c ) {
                case '&':  escaped.append( "&amp;" );  break;
                case '<':  escaped.append( "&lt;" );   break;
                case '>':  escaped.append( "&gt;" );   break;
                case '"':  escaped.append( "&quot;" ); break;
                case '\'': escaped.append( "&#39;" );  break;
                default:   escaped.append( c );
            }
        }
        return escaped.toString();
    }

}
