package com.hp.ov.config;

/**
 * Version information shown on every page.
 */
public class VersionInfo {

    /**
     * Returns the copyright line that every page carries.
     */
    public String getCopyright() {
        return "Copyright (c) 2026 the Topology Management Servlets developers.";
    }
}
