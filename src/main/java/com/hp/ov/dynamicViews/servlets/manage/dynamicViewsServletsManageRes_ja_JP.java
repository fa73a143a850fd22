/*
 * Supplies strings for the ja_JP locale, keyed by the text of the numbers that
 * MsgHandler.getString receives.
 */
package com.hp.ov.dynamicViews.servlets.manage;

import java.util.ListResourceBundle;

public class dynamicViewsServletsManageRes_ja_JP extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * ResourceBundle.getBundle finds this table before the plain ja one for ja_JP locales, so the
     * two tables need the same edits to stay consistent.
     */
    static final Object[][] contents = { {"1", "ノード"},
                                         {"2", "インタフェース"},
                                         {"3", "セグメント"},
                                         {"4", "ネットワーク"},
                                         {"5", "サブネット・マスク: "} };
}
