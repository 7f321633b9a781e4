package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class TabSwipeStyle {
    public enum LayoutType {
        TAB_SWIPE_01
    }

    /**
     * Keys are LayoutType names, values are layout resource names for OSUtil.getLayoutResourceIdentifier.
     */
    public static HashMap<String, String> layouts = new HashMap<>();

    static {
        layouts.put(LayoutType.TAB_SWIPE_01.name(), "component_tab_swipe_01");
    }
}
