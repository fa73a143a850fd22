package com.hp.ov.topology;

import com.hp.ov.dynamicViews.servlets.manage.MsgHandler;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds what is known of the browser that sent a request: its locale and the resource bundle
 * for that locale.
 */
public class BrowserInfo {

    private HttpServletRequest request = null;

    public BrowserInfo( HttpServletRequest request ) {
        this.request = request;
    }

    /**
     * Returns the locale that the browser asked for.
     */
    public Locale getBrowserLocale() {
        return request.getLocale();
    }

    /**
     * Returns the resource bundle for the browser's locale, or null for English.
     */
    public ResourceBundle getResourceBundle() {
        return MsgHandler.getResourceBundle( getBrowserLocale() );
    }
}
