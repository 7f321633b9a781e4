package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class SelectorlStyle {
    public enum LayoutType {
        SELECTOR_STICKY
    }

    /**
     * Keys are LayoutType names, values are layout resource names for OSUtil.getLayoutResourceIdentifier.
     */
    public static HashMap<String, String> layouts = new HashMap<>();

    static {
        layouts.put(LayoutType.SELECTOR_STICKY.name(), "component_selector_sticky");
    }
}
