package com.hp.ov.config;

/**
 * Version information shown on every page.
 */
public class VersionInfo {

    /**
     * The copyright line that every page carries.
     */
    private static final String COPYRIGHT = "Copyright (c) 2026 the Topology Management Servlets developers.";

    public VersionInfo() {
    }

    /**
     * Returns the copyright line.
     */
    public String getCopyright() {
        return COPYRIGHT;
    }
}
