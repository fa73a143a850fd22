/*
 * Supplies Japanese strings keyed "1" to "5", since MsgHandler.getString turns its numeric id into
 * these string keys.
 */
package com.hp.ov.dynamicViews.servlets.manage;

import java.util.ListResourceBundle;

public class dynamicViewsServletsManageRes_ja extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * ResourceBundle.getBundle falls back to this table for a Japanese locale that has no closer
     * match.
     */
    static final Object[][] contents = { {"1", "ノード"},
                                         {"2", "インタフェース"},
                                         {"3", "セグメント"},
                                         {"4", "ネットワーク"},
                                         {"5", "サブネット・マスク: "} };
}
