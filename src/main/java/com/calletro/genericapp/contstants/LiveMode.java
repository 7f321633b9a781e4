package com.calletro.genericapp.contstants;

/**
 * How much of live programming the app offers (property "liveMode"): none, part (live program
 * cells play) or all of it (the live drawer shows what is on now).
 */
public enum LiveMode {
    NONE,
    PARTIAL,
    FULL
}
