package com.hp.ov.topology;

/**
 * Rules for the names and addresses of nodes.
 */
public class NamedNode {

    /**
     * Tells whether the mask is a dotted IPv4 subnet mask: four octets from 0 to 255 whose
     * one-bits are contiguous from the left, such as 255.255.240.0.
     *
     * @param browserInfo the browser that asked
     * @param mask the mask to check
     * @param message the reason that the mask is invalid is appended here
     * @return true when the mask is valid
     */
    public static boolean isValidSubnetMask( BrowserInfo browserInfo, String mask, StringBuffer message ) {
        String[] octets = mask.split( "\\.", -1 );
        if ( octets.length != 4 ) {
            message.append( "A subnet mask has four numbers separated by dots." );
            return false;
        }
        long bits = 0;
        for ( int ix = 0; ix < octets.length; ix ++ ) {
            int octet = octets[ix].matches( "[0-9]{1,3}" ) ? Integer.parseInt( octets[ix] ) : 256;
            if ( octet > 255 ) {
                message.append( "Each number of a subnet mask is from 0 to 255." );
                return false;
            }
            bits = ( bits << 8 ) | octet;
        }
        // the inverted mask plus one is a power of two only when the one-bits are contiguous
        long hostBits = ( ~bits ) & 0xFFFFFFFFL;
        if ( ( hostBits & ( hostBits + 1 ) ) != 0 ) {
            message.append( "The one-bits of a subnet mask are contiguous from the left." );
            return false;
        }
        return true;
    }
}
