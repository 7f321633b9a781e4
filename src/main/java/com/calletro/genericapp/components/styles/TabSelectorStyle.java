package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class TabSelectorStyle {
    public enum LayoutType {
        TAB_SELECTOR_STICKY_HORIZONTAL,
        TAB_SELECTOR_STICKY_DYNAMIC_HORIZONTAL
    }

    /**
     * Keys are LayoutType names, values are layout resource names for OSUtil.getLayoutResourceIdentifier.
     * The dynamic style shows its sections as dynamic rows on the same layout.
     */
    public static HashMap<String, String> layouts = new HashMap<>();

    static {
        layouts.put(LayoutType.TAB_SELECTOR_STICKY_HORIZONTAL.name(), "component_tab_selector_sticky");
        layouts.put(LayoutType.TAB_SELECTOR_STICKY_DYNAMIC_HORIZONTAL.name(), "component_tab_selector_sticky");
    }
}
