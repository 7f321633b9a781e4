/*
 * Maps the three header layout types, by enum constant name, to their layout resource names.
 */
package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class HeaderStyle {
    public static enum LayoutType {
        HEADER_01,
        HEADER_02,
        HEADER_03,
    }

    /**
     * For example, the key "HEADER_02" gives "component_header_02".
     */
    public static HashMap<String, String> layouts = new HashMap<>();

    static {
        layouts.put(LayoutType.HEADER_01.name(), "component_header_01");
        layouts.put(LayoutType.HEADER_02.name(), "component_header_02");
        layouts.put(LayoutType.HEADER_03.name(), "component_header_03");
    }
}
