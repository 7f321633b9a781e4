package com.calletro.activities.base.interfaces;

/**
 * Restore state that APBaseActivityBehaviour.onCreate writes on an activity brought back from the
 * background.
 */
public interface APBaseActivityCommonI {

    void setIsActivityRestored(boolean restored);

    boolean isActivityRestored();

    void setBackgroundDuration(long backgroundDuration);

    long getBackgroundDuration();
}
