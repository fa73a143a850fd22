/*
 * Supplies Simplified Chinese strings keyed "1" to "5" for zh_CN locales, and
 * getTopoObjectTypeName reads keys 1 to 4 to name topology object types.
 */
package com.hp.ov.dynamicViews.servlets.manage;

import java.util.ListResourceBundle;

public class dynamicViewsServletsManageRes_zh_CN extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * Values are returned exactly as stored, including any spaces around them.
     */
    static final Object[][] contents = { {"1", "       \u8282\u70b9" },
                                         {"2", "\u63a5\u53e3    "},
                                         {"3", "\u7f51\u6bb5"},
                                         {"4", "\u7f51\u7edc"},
                                         {"5", "\u5b50\u7f51\u63a9\u7801: "} };
}
