/*
 * Maps the ordinal of GoogleActionType.SHARE to case number 1; every other slot stays 0, as does
 * SHARE's if it is missing at run time.
 */
package com.calletro.util.googleplus;

class GoogleActionTypeSwitchMap {
    static final int[] googleActionTypeSwitchMap;

    static {
        googleActionTypeSwitchMap = new int[GoogleActionType.values().length];
        try {
            googleActionTypeSwitchMap[GoogleActionType.SHARE
                    .ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
