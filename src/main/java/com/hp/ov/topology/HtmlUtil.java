package com.hp.ov.topology;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the pieces of HTML that the topology pages share.
 * Callers pass text that they have escaped themselves; it is appended as it is.
 */
public class HtmlUtil {

    /**
     * Returns the start of a page up to the open body: the head with the title and the icon
     * link, then the copyright line.
     */
    public static String getHTMLstartBodySection( String title, String iconUrl, String copyright ) {
        StringBuffer html = new StringBuffer( 256 );
        html.append( "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n" );
        html.append( "<HTML>\n<HEAD>\n" );
        html.append( "<META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" );
        html.append( "<TITLE>" ).append( title ).append( "</TITLE>\n" );
        html.append( "<LINK rel=\"icon\" href=\"" ).append( iconUrl ).append( "\">\n" );
        html.append( "</HEAD>\n<BODY>\n" );
        html.append( "<P class=\"copyright\"><SMALL>" ).append( copyright ).append( "</SMALL></P>\n" );
        return html.toString();
    }

    /**
     * Returns the end of a page.
     */
    public static String getHTMLend() {
        return "\n</BODY>\n</HTML>\n";
    }

    public static void appendH1HTML( StringBuffer html, String text ) {
        html.append( "<H1>" ).append( text ).append( "</H1>\n" );
    }

    public static void appendH2HTML( StringBuffer html, String text ) {
        html.append( "<H2>" ).append( text ).append( "</H2>\n" );
    }

    public static void appendH3HTML( StringBuffer html, String text ) {
        html.append( "<H3>" ).append( text ).append( "</H3>\n" );
    }

    /**
     * Appends the start of a form that sends GET, or POST when usePost is true, to the action.
     */
    public static void appendGetFormAndActionTag( StringBuffer html, String action, boolean usePost ) {
        html.append( "<FORM method=\"" ).append( usePost ? "POST" : "GET" );
        html.append( "\" action=\"" ).append( action ).append( "\">\n" );
    }

    public static void appendSPANformTextHTML( StringBuffer html, String text ) {
        html.append( "<SPAN class=\"formText\">" ).append( text ).append( "</SPAN>\n" );
    }

    public static void appendTextInputHTML( StringBuffer html, String name, String value ) {
        html.append( "<INPUT class=\"formField\" type=\"text\" name=\"" ).append( name );
        html.append( "\" value=\"" ).append( value ).append( "\">\n" );
    }

    public static void appendSubmitInputHTML( StringBuffer html, String value ) {
        html.append( "<INPUT type=\"submit\" value=\"" ).append( value ).append( "\">\n" );
    }

    /**
     * Appends a submit button that sends name=value with the form.
     */
    public static void appendSubmitInputHTML( StringBuffer html, String name, String value ) {
        html.append( "<INPUT type=\"submit\" name=\"" ).append( name );
        html.append( "\" value=\"" ).append( value ).append( "\">\n" );
    }

    public static void appendListItem( StringBuffer html, String text ) {
        html.append( "<LI>" ).append( text ).append( "</LI>\n" );
    }

    /**
     * Returns the request's parameter of that name, or "" when it is absent.
     */
    public static String getNonNullParm( HttpServletRequest request, String name ) {
        String value = request.getParameter( name );
        return ( value == null ) ? "" : value;
    }

    public static String getImagesURL( String name ) {
        return "/images/" + name;
    }

    /**
     * Appends the base that the topology servlets' URLs build on.
     */
    public static void appendTopologyUrlBase( StringBuffer url ) {
        url.append( "/topology/" );
    }

    public static String getCgiURLbase() {
        return "/cgi-bin";
    }
}
