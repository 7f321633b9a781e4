package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class GridStyle {
    public enum LayoutType {
        GRID_01
    }

    /**
     * Keys are LayoutType names, values are layout resource names for OSUtil.getLayoutResourceIdentifier.
     */
    public static HashMap<String, String> layouts = new HashMap<>();

    static {
        layouts.put(LayoutType.GRID_01.name(), "component_grid_01");
    }
}
