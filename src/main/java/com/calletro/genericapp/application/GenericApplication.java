/*
 * Chooses which broadcaster the app uses after an account loads, and keeps a static handle to the
 * running application. handleAccountLoaded takes the broadcaster cached by the plugin selector. If
 * none is cached, or on a first launch not yet handled in this process, it asks the selector to
 * choose one asynchronously. A settled broadcaster's id goes to AppData under "broadcasterId", and
 * each path that continues ends in proceedWithAppLoading, which calls the caller's listener.
 */
package com.calletro.genericapp.application;

import android.app.Application;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.R;
import com.calletro.genericapp.podcast.manager.TrackManager;
import com.calletro.model.APBroadcaster;
import com.calletro.plugin_manager.broadcastersmanager.BroadcasterSelectedListener;
import com.calletro.plugin_manager.broadcastersmanager.BroadcasterSelectorInterface;
import com.calletro.plugin_manager.broadcastersmanager.BroadcasterSelectorManager;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;

public class GenericApplication extends CustomApplication {
    private static final String TAG = "GenericApplication";

    /**
     * Set in onCreate, so getApplication returns null if it is called before the application has
     * been created.
     */
    private static GenericApplication application;
    /**
     * This is static, so the first-launch branch runs at most once per process. It is set before
     * selection starts, so a repeat call while selection is pending reuses the cached broadcaster
     * if one exists.
     */
    private static boolean didChangeFirstLaunchLanguage = false;

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        TrackManager.init();
    }

    public interface AccountLoadHandledListener {
        void proceedAfterAccountLoadHandled();
    }

    /**
     * A null listener is skipped. The listener is never called from here when the selector reports
     * continue_ as false.
     */
    public void handleAccountLoaded(final AccountLoadHandledListener accountLoadHandledListener) {
        BroadcasterSelectorManager instanceBSM = BroadcasterSelectorManager.getInstance();

        // The manager exists only once the plugins have loaded; before that there is no selector.
        final BroadcasterSelectorInterface broadcasterSelector = instanceBSM != null ? instanceBSM.getBroadcasterSelector() : null;

        if (broadcasterSelector != null) {
            APBroadcaster broadcaster = broadcasterSelector.getCachedBroadcaster();
            if (broadcaster == null) {
                APLogger.warn(TAG, getString(R.string.warning_current_local_no_broadcaster_found));
            }

            // Example: there is a cached broadcaster on a first launch. The first call goes
            // through the selector, and a second call takes the else branch and reuses the cached
            // id.
            if (broadcaster == null || (isFirstLaunchOfTheApp() && !didChangeFirstLaunchLanguage)) {
                // No cached broadcaster, or first launch not yet handled: let the selector pick one
                didChangeFirstLaunchLanguage = true;
                broadcasterSelector.selectBroadcaster(new BroadcasterSelectedListener() {
                    @Override
                    public void onBroadcasterSelected(APBroadcaster broadcaster_, boolean continue_) {
                        if (broadcaster_ != null) {
                            broadcasterSelector.setCachedBroadcaster(broadcaster_);
                            String broadcasterIdStr = broadcaster_.getId();
                            AppData.setProperty("broadcasterId", broadcasterIdStr);
                        }
                        if (continue_) {
                            GenericApplication.this.proceedWithAppLoading(accountLoadHandledListener);
                        }
                    }
                });
            } else {
                AppData.setProperty("broadcasterId", broadcaster.getId());
                proceedWithAppLoading(accountLoadHandledListener);
            }

        } else {
            // No broadcaster id is written on this path.
            proceedWithAppLoading(accountLoadHandledListener);
        }
    }

    private void proceedWithAppLoading(AccountLoadHandledListener accountLoadHandledListener) {
        if (accountLoadHandledListener != null) {
            accountLoadHandledListener.proceedAfterAccountLoadHandled();
        }
    }

    public static Application getApplication() {
        return application;
    }
}
