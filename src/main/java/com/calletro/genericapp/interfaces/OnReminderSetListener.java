package com.calletro.genericapp.interfaces;

/**
 * Told when a program reminder button was clicked: true when the reminder is now set.
 */
public interface OnReminderSetListener {
    void onClicked(boolean isSet);
}
