package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class ImageViewStyle {
    public enum LayoutType {
        IMAGE_VIEW_01
    }

    /**
     * Keys are LayoutType names, values are layout resource names for OSUtil.getLayoutResourceIdentifier.
     */
    public static HashMap<String, String> layouts = new HashMap<>();

    static {
        layouts.put(LayoutType.IMAGE_VIEW_01.name(), "component_image_view_01");
    }
}
