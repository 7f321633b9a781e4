/*
 * Maps each web view layout type's constant name to its layout resource name, which ComponentStyle
 * resolves for WEB_VIEW components.
 */
package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class WebViewStyle {
    public static enum LayoutType {
        WEB_VIEW_01,
        WEB_VIEW_02,
    }

    public static HashMap<String, String> layouts = new HashMap<>();

    static {
        layouts.put(LayoutType.WEB_VIEW_01.name(), "component_webview_01");
        layouts.put(LayoutType.WEB_VIEW_02.name(), "component_webview_02");
    }
}
