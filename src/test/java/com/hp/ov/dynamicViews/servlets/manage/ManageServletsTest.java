/*
 * Drives the add, delete, manage and unmanage servlets through service() with Mockito requests and
 * responses, reads the page they write into a StringWriter, and checks both that HTML and the
 * state of the static TopoNative store. The later tests call NamedNode, RequestInfo,
 * NodeActionInfo and ManageActionUtil directly. The store is static and shared by every test in
 * the JVM, so tests that change an object first make their own node with newNode. Seeded IDs 171
 * to 175 follow the order of TopoNative's static block.
 */
package com.hp.ov.dynamicViews.servlets.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.hp.ov.topology.BrowserInfo;
import com.hp.ov.topology.NamedNode;
import com.hp.ov.topology.TopmdNoSuchObjectException;
import com.hp.ov.topology.TopoNative;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * The jobs of the four servlets, run as the container runs them against the topology stand-in,
 * then the rules they rest on.
 */
public class ManageServletsTest {

    /**
     * Static so that it keeps counting across test methods, since JUnit makes a new instance for
     * each one; this keeps node names distinct, which matters because addNewNode rejects a name
     * already stored.
     */
    private static int nodeCount = 0;

    private static HttpServletRequest request( Locale locale, String... parameters ) {
        HttpServletRequest request = mock( HttpServletRequest.class );
        when( request.getLocale() ).thenReturn( locale );
        // Parameters come as name/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at ix + 1. Names that are not stubbed get Mockito's
        // default of null from getParameter.
        for ( int ix = 0; ix < parameters.length; ix += 2 ) {
            when( request.getParameter( parameters[ix] ) ).thenReturn( parameters[ix + 1] );
        }
        return request;
    }

    private static String get( ManageActionServlet servlet, Locale locale, String... parameters ) throws Exception {
        HttpServletResponse response = mock( HttpServletResponse.class );
        StringWriter page = new StringWriter();
        when( response.getWriter() ).thenReturn( new PrintWriter( page, true ) );
        HttpServletRequest request = request( locale, parameters );
        when( request.getMethod() ).thenReturn( "GET" );
        // The casts select the generic service(ServletRequest, ServletResponse) overload that a
        // container calls. getMethod is stubbed to GET so that a dispatch by method has a method
        // to read. The page is only read after service returns.
        servlet.service( (ServletRequest) request, (ServletResponse) response );
        return page.toString();
    }

    private static String get( ManageActionServlet servlet, String... parameters ) throws Exception {
        // English by default, so the assertions can match the English labels.
        return get( servlet, Locale.ENGLISH, parameters );
    }

    /** Adds a managed node of its own to the store for one test. */
    private static int newNode() throws Exception {
        // Pre-increment makes the first name test-node-1. The mask is passed in, so addNewNode
        // does no lookup. The node is stored as managed and gets the next ID after the seeded
        // ones.
        return TopoNative.addNewNode( "test-node-" + ( ++ nodeCount ), "255.255.255.0" );
    }

    private static boolean isManaged( int ovwId ) throws Exception {
        // Re-reads the object from the store each time; after a delete this throws
        // TopmdNoSuchObjectException instead of returning false.
        return TopoNative.createTopoObjByOvwId( ovwId ).isManaged();
    }

    // ============================== the jobs ==============================

    @Test
    public void addWizardAsksForNameThenSuggestsMaskThenAddsNode() throws Exception {
        AddNodesServlet servlet = new AddNodesServlet();
        String page = get( servlet );
        assertTrue( page, page.contains( "<TITLE>Add Node Wizard (Enter Node)</TITLE>" ) );
        assertTrue( page, page.contains( "action=\"/topology/add\"" ) );

        // The first octet, 10, lies in 1 to 126, so getMaskForNode gives the classful 255.0.0.0.
        // The page must prefill that value.
        page = get( servlet, "nodeName", "10.20.30.40" );
        assertTrue( page, page.contains( "Add Node Wizard (Enter Subnet Mask)" ) );
        assertTrue( page, page.contains( "name=\"subnetMask\" value=\"255.0.0.0\"" ) );

        page = get( servlet, "nodeName", "10.20.30.40", "subnetMask", "255.255.0.0" );
        assertTrue( page, page.contains( "<H1>Add Node</H1>" ) );
        assertTrue( page, page.contains( "<I>10.20.30.40</I> was added." ) );
        assertEquals( "255.255.0.0", TopoNative.getMaskForNode( "10.20.30.40" ) );
    }

    @Test
    public void deleteListsObjectsForConfirmationThenCancelKeepsAndConfirmDeletes() throws Exception {
        DeleteNodesServlet servlet = new DeleteNodesServlet();
        assertTrue( get( servlet ).contains( "name=\"ovwids\"" ) );
        int ovwId = newNode();
        String id = Integer.toString( ovwId );
        String name = TopoNative.createTopoObjByOvwId( ovwId ).getName();

        // With no confirmed parameter the servlet only lists the objects and offers the two
        // buttons; nothing is deleted yet.
        String page = get( servlet, "ovwids", id );
        assertTrue( page, page.contains( "<li>" + id + " - " + name + "</li>" ) );
        assertTrue( page, page.contains( "name=\"confirmed\" value=\"Confirm\"" ) );
        assertTrue( page, page.contains( "name=\"confirmed\" value=\"Cancel\"" ) );

        page = get( servlet, "ovwids", id, "confirmed", "Cancel" );
        assertTrue( page, page.contains( "canceled by the user" ) );
        // After Cancel the same object must still be stored under the same ID.
        assertEquals( name, TopoNative.createTopoObjByOvwId( ovwId ).getName() );

        // Confirm removes the ID, so the later lookup must throw.
        page = get( servlet, "ovwids", id, "confirmed", "Confirm" );
        assertTrue( page, page.contains( "<I>" + name + "</I> was deleted." ) );
        try {
            TopoNative.createTopoObjByOvwId( ovwId );
            fail( "the object is still in the store" );
        }
        catch ( TopmdNoSuchObjectException expected ) {
        }
    }

    @Test
    public void manageManagesAnUnmanagedObject() throws Exception {
        int ovwId = newNode();
        TopoNative.unmanageObject( ovwId );
        String page = get( new ManageNodesServlet(), "ovwids", Integer.toString( ovwId ) );
        assertTrue( page, page.contains( "was managed. The object is now managed" ) );
        assertTrue( isManaged( ovwId ) );

        ovwId = TopoNative.addNewNode( "my \"node\"", "255.255.255.0" );
        TopoNative.unmanageObject( ovwId );
        page = get( new ManageNodesServlet(), "ovwids", Integer.toString( ovwId ) );
        // Quotes and the space in the name must reach the link URL form-encoded, as %22 and +.
        assertTrue( page, page.contains( "topoDetail?name=my+%22node%22\" TARGET" ) );
        // Splitting " , " leaves no IDs, which must count as no input and bring back the select
        // page.
        page = get( new ManageNodesServlet(), "ovwids", " , " );
        assertTrue( page, page.contains( "<H1>Manage Wizard (Select Node)</H1>" ) );
    }

    @Test
    public void unmanageUnmanagesAManagedObject() throws Exception {
        int ovwId = newNode();
        String page = get( new UnmanageNodesServlet(), "ovwids", Integer.toString( ovwId ) );
        assertTrue( page, page.contains( "was unmanaged." ) );
        assertFalse( isManaged( ovwId ) );
    }

    @Test
    public void labelsFollowTheBrowserLanguageWithEnglishDefaults() throws Exception {
        String page = get( new AddNodesServlet(), Locale.JAPANESE, "nodeName", "192.168.5.5" );
        assertTrue( page, page.contains( "\u30b5\u30d6\u30cd\u30c3\u30c8\u30fb\u30de\u30b9\u30af: " ) );
        page = get( new AddNodesServlet(), Locale.ENGLISH, "nodeName", "192.168.5.5" );
        assertTrue( page, page.contains( "Subnet Mask: " ) );

        // 172 is the seeded interface
        page = get( new ManageNodesServlet(), Locale.SIMPLIFIED_CHINESE, "ovwids", "172" );
        // The trailing spaces are part of the expected localized label and must be kept when
        // editing the string.
        assertTrue( page, page.contains( "<H1>Manage \u63a5\u53e3    </H1>" ) );
        // 175 is the seeded network
        page = get( new ManageNodesServlet(), Locale.SIMPLIFIED_CHINESE, "ovwids", "175" );
        assertTrue( page, page.contains( "<H1>Manage \u7f51\u7edc</H1>" ) );
        // A locale with a country, ja_JP, must still get the Japanese label.
        page = get( new ManageNodesServlet(), new Locale( "ja", "JP" ), "ovwids", "172" );
        assertTrue( page, page.contains( "<H1>Manage \u30a4\u30f3\u30bf\u30d5\u30a7\u30fc\u30b9</H1>" ) );
        // French has no label of its own here, so the English default must appear.
        page = get( new ManageNodesServlet(), Locale.FRENCH, "ovwids", "172" );
        assertTrue( page, page.contains( "<H1>Manage Interface</H1>" ) );
    }

    // ============================== the rules ==============================

    @Test
    public void subnetMaskMustBeFourOctetsWithContiguousOnes() {
        StringBuffer message = new StringBuffer();
        assertTrue( NamedNode.isValidSubnetMask( null, "255.255.240.0", message ) );
        assertTrue( NamedNode.isValidSubnetMask( null, "255.255.255.255", message ) );
        // Valid masks append nothing, even after two calls on the same buffer.
        assertEquals( "", message.toString() );

        String[] invalid = { "255.0.255.0", "255.255.255.1", "256.0.0.0", "255.-1.0.0", "255.255.0", "255.255.0.0.0", "255..0.0", "a.b.c.d" };
        for ( int ix = 0; ix < invalid.length; ix ++ ) {
            // A fresh buffer for each case proves that each one appends its own reason.
            message = new StringBuffer();
            assertFalse( invalid[ix], NamedNode.isValidSubnetMask( null, invalid[ix], message ) );
            assertTrue( invalid[ix], message.length() > 0 );
        }
    }

    @Test
    public void ovwidsSplitOnCommasAndSpacesKeepingNonNumbersInPlace() {
        // The empty pieces from ", " and ",," are dropped, while "abc" keeps its place as the
        // third entry, without an identity.
        RequestInfo info = new RequestInfo( "Manage", request( Locale.ENGLISH, "ovwids", "171, 172 abc,,173" ) );
        assertTrue( info.getHasInputParameter() );
        NodeActionInfo[] nodes = info.getNodeInfoArray();
        assertEquals( 4, nodes.length );
        assertEquals( 171, nodes[0].getOvwId() );
        assertEquals( 172, nodes[1].getOvwId() );
        assertEquals( "abc", nodes[2].getInputParameter() );
        assertFalse( nodes[2].getHasIdentity() );
        assertFalse( nodes[2].getIsValid() );
        assertEquals( 173, nodes[3].getOvwId() );

        // With no ovwids parameter at all, the request reports no input.
        assertFalse( new RequestInfo( "Manage", request( Locale.ENGLISH ) ).getHasInputParameter() );
    }

    @Test
    public void deleteConfirmationIsReadIgnoringCase() {
        // Lowercase "confirm" must count as Confirm.
        RequestInfo info = new RequestInfo( "Delete", request( Locale.ENGLISH, "ovwids", "171", "confirmed", "confirm" ) );
        assertTrue( info.getIsConfirmed() );
        assertTrue( info.getOkToProceed() );

        // Cancel still counts as an answer, but it must not allow the delete to go ahead.
        info = new RequestInfo( "Delete", request( Locale.ENGLISH, "ovwids", "171", "confirmed", "Cancel" ) );
        assertTrue( info.getIsConfirmed() );
        assertFalse( info.getOkToProceed() );

        info = new RequestInfo( "Delete", request( Locale.ENGLISH, "ovwids", "171" ) );
        assertFalse( info.getIsConfirmed() );
        assertFalse( info.getOkToProceed() );
    }

    @Test
    public void unknownIdIsReportedAsError() throws Exception {
        // 99999 is far beyond the seeded IDs and the few that newNode adds, so the lookup fails.
        String page = get( new ManageNodesServlet(), "ovwids", "99999" );
        assertTrue( page, page.contains( "<H1>Manage Unknown Topology Object type</H1>" ) );
        assertTrue( page, page.contains( "Unable to find Topology Object for OvwId 99999" ) );
    }

    @Test
    public void objectAlreadyInTheAskedStateIsReportedAndLeft() throws Exception {
        // newNode stores the node as managed, so managing it must report that state and leave the
        // node unchanged.
        int ovwId = newNode();
        String page = get( new ManageNodesServlet(), "ovwids", Integer.toString( ovwId ) );
        assertTrue( page, page.contains( "is already managed." ) );
        assertTrue( isManaged( ovwId ) );

        TopoNative.unmanageObject( ovwId );
        page = get( new UnmanageNodesServlet(), "ovwids", Integer.toString( ovwId ) );
        assertTrue( page, page.contains( "is already unmanaged." ) );
        assertFalse( isManaged( ovwId ) );
    }

    @Test
    public void validIdIsActedOnWhenAnotherIdOfTheRequestIsInvalid() throws Exception {
        int ovwId = newNode();
        // The bad entry gets its own error line while the valid ID is still unmanaged.
        String page = get( new UnmanageNodesServlet(), "ovwids", ovwId + ",abc" );
        assertTrue( page, page.contains( "was unmanaged." ) );
        assertTrue( page, page.contains( "<I>abc</I> was not unmanaged - The value passed in as an OVW ID (abc) is not a valid number!" ) );
        assertFalse( isManaged( ovwId ) );

        // A space separates IDs just as a comma does; the unknown 99999 fails alone.
        page = get( new ManageNodesServlet(), "ovwids", ovwId + " 99999" );
        assertTrue( page, page.contains( "was managed." ) );
        assertTrue( page, page.contains( "<I>99999</I> was not managed - Unable to find Topology Object" ) );
        assertTrue( isManaged( ovwId ) );
    }

    @Test
    public void addShowsTheRightPageAgainOnBadInput() throws Exception {
        AddNodesServlet servlet = new AddNodesServlet();
        // An empty node name sends the user back to the first step.
        String page = get( servlet, "nodeName", "" );
        assertTrue( page, page.contains( "Add Node Wizard (Enter Node)" ) );

        page = get( servlet, "nodeName", "10.7.7.7", "subnetMask", "255.0.255.0" );
        assertTrue( page, page.contains( "Add Node Wizard (Enter Subnet Mask)" ) );
        // The page must show the reason that NamedNode.isValidSubnetMask appended for the rejected
        // mask.
        assertTrue( page, page.contains( "Error: The entered Subnet mask (255.0.255.0) is invalid. The one-bits" ) );
        page = get( servlet, "nodeName", "10.7.7.7", "subnetMask", "\"><b>" );
        // The mask is echoed back into the field with its quote and angle brackets HTML-escaped.
        assertTrue( page, page.contains( "name=\"subnetMask\" value=\"&quot;&gt;&lt;b&gt;\"" ) );

        // router1 is a seeded node: it can't be added twice
        page = get( servlet, "nodeName", "router1", "subnetMask", "255.255.255.0" );
        assertTrue( page, page.contains( "<I>router1</I> was not added - " ) );
    }

    @Test
    public void typeNameOfEachSeededObjectClass() {
        BrowserInfo browserInfo = new BrowserInfo( request( Locale.ENGLISH ) );
        String[] names = { "Node", "Interface", "Segment", "Station" };
        for ( int ix = 0; ix < names.length; ix ++ ) {
            // IDs 171 to 174 are router1, router1-lan0, Segment1 and printer1, in the order of
            // TopoNative's static block.
            NodeActionInfo info = new NodeActionInfo( 171 + ix, "Delete", Integer.toString( 171 + ix ) );
            assertTrue( ManageActionUtil.isValidOvwId( info ) );
            assertEquals( names[ix], info.getTopoObjectTypeName( browserInfo ) );
        }
    }
}
