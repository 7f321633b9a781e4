/*
 * Maps each composite list layout type, keyed by its enum constant name, to a layout resource
 * name. ComponentStyle reads this table for both composite and dynamic component lists.
 */
package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class CompositeComponentStyle {
    public enum LayoutType{
        COMPOSITE_LIST_01,
        COMPOSITE_LIST_02,
        COMPOSITE_LIST_03,
        COMPOSITE_LIST_04,
        COMPOSITE_LIST_HORIZONTAL_01,
        COMPOSITE_LIST_HORIZONTAL_02
    }

    /**
     * Keys are LayoutType.name() strings, so "COMPOSITE_LIST_HORIZONTAL_02" gives
     * "component_composite_list_horizontal_02", while COMPOSITE_LIST_01 maps to the name ending in
     * "_default".
     */
    public static HashMap<String, String> layouts = new HashMap<>();

    static {
        layouts.put(LayoutType.COMPOSITE_LIST_01.name(), "component_composite_list_default");
        layouts.put(LayoutType.COMPOSITE_LIST_02.name(), "component_composite_list_default_2");
        layouts.put(LayoutType.COMPOSITE_LIST_03.name(), "component_composite_list_default_3");
        layouts.put(LayoutType.COMPOSITE_LIST_04.name(), "component_composite_list_default_4");
        layouts.put(LayoutType.COMPOSITE_LIST_HORIZONTAL_01.name(), "component_composite_list_horizontal_default");
        layouts.put(LayoutType.COMPOSITE_LIST_HORIZONTAL_02.name(), "component_composite_list_horizontal_02");
    }
}
