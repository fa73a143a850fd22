/*
 * Stand-in for the platform's licence check for the extended topology. It always refuses:
 * no setting, property, key or date turns the extended topology on. See README.md.
 */
package com.hp.ov.topology;

/**
 * Answers the licence check for the extended topology.
 */
public class DynamicViewServlet {

    /**
     * Always false: the extended topology is not licensed.
     */
    public static boolean isExtendedTopologyEnabledViaLicensing() {
        return false;
    }
}
