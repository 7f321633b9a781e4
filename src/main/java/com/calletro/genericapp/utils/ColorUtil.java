package com.calletro.genericapp.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.calletro.util.StringUtil;

/**
 * Colours as the CMS gives them: "#RRGGBB", "#AARRGGBB", or the same without "#".
 */
public class ColorUtil {

    /**
     * @return the colour, or transparent for an empty or unreadable value
     */
    public static int getColorFromString(String color) {
        if (StringUtil.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * The normal and selected colours of a tab's text and background.
     */
    public static class ColorStates {
        private static final int[][] STATES = {{android.R.attr.state_selected}, {}};

        private ColorStateList text;
        private ColorStateList background;

        public void setText(String normal, String selected) {
            text = stateList(normal, selected);
        }

        public void setBackground(String normal, String selected) {
            background = stateList(normal, selected);
        }

        public ColorStateList getText() {
            return text;
        }

        public ColorStateList getBackground() {
            return background;
        }

        private static ColorStateList stateList(String normal, String selected) {
            return new ColorStateList(STATES, new int[]{getColorFromString(selected), getColorFromString(normal)});
        }
    }
}
