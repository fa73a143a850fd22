package com.hp.ov.topology;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Debug and status logging through java.util.logging: info is logged at FINE (off by
 * default), status at INFO.
 */
public class Debug {

    private static final Logger LOGGER = Logger.getLogger( "com.hp.ov.topology" );

    public static boolean isInfo() {
        return LOGGER.isLoggable( Level.FINE );
    }

    public static void info( String message ) {
        LOGGER.fine( message );
    }

    public static boolean isStatus() {
        return LOGGER.isLoggable( Level.INFO );
    }

    public static void status( String message ) {
        LOGGER.info( message );
    }

    public static void status( String message, Throwable exception ) {
        LOGGER.log( Level.INFO, message, exception );
    }
}
