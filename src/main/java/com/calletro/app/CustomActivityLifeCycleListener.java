package com.calletro.app;

import com.calletro.activities.base.interfaces.APBaseActivityI;

/**
 * Told by the base activities when one of them starts, restarts or stops.
 */
public interface CustomActivityLifeCycleListener {

    void onActivityStarted(APBaseActivityI activity);

    void onActivityRestarted(APBaseActivityI activity);

    void onActivityStopped(APBaseActivityI activity);
}
