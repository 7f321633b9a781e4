/*
 * Support-library FragmentActivity counterpart of the base activity. Each lifecycle, result, focus
 * and saved-state callback calls the framework first and then APBaseActivityBehaviour. The
 * per-activity state is held in fields exposed through APBaseActivityI. It also sets up Chromecast
 * in onStart and removes the Chromecast callback in onDestroy. Activity results are routed to the
 * store front view handler set through onUpdateStoreFrontViewHandler, and permission results go to
 * PermissionsUtil.
 */
package com.calletro.activities.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.google.cast.ChromecastManager;
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;
import com.calletro.util.PermissionsUtil;
import com.facebook.CallbackManager;

public class APBaseFragmentActivity extends FragmentActivity implements APBaseActivityI {

    /**
     * Stays null until getFBCallBackManager first creates it.
     */
    protected CallbackManager mCallbackManager;
    protected StoreFrontViewHandlerI storeFrontHandler;
    /**
     * Holds whatever initInAppEPGRemiderReceiver last stored; null before that.
     */
    protected BroadcastReceiver EPGReminderReceiver;
    protected boolean mParentLockPassed;
    protected boolean isActivityRestored = false;
    protected long backgroundDuration = 0;
    /**
     * Not changed in this class; passed as is to the behaviour's focus handler.
     */
    protected boolean gotFocused = false;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The behaviour handles the result after the framework and before the store front handler.
        APBaseActivityBehaviour.onActivityResult(this, requestCode, resultCode, data);
        // The store front's results (request 2021) go to the handler the behaviour installed.
        storeFrontHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public long getBackgroundDuration() {
        return backgroundDuration;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, so the behaviour sees an activity the framework has already
        // set up.
        APBaseActivityBehaviour.onCreate(this, savedInstanceState);
    }

    @Override
    public CallbackManager getFBCallBackManager() {
        if (mCallbackManager == null) {
            // Created once and cached, so every later call returns the same manager.
            mCallbackManager = CallbackManager.Factory.create();
        }

        return mCallbackManager;
    }

    @Override
    public BroadcastReceiver getInAppEPGReceiver() {
        return EPGReminderReceiver;
    }

    @Override
    public boolean getParentLockPassed() {
        return mParentLockPassed;
    }

    @Override
    public BroadcastReceiver initInAppEPGRemiderReceiver() {
        // Each call replaces the stored receiver with the one the behaviour returns.
        EPGReminderReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(this);
        return EPGReminderReceiver;
    }

    @Override
    public boolean isActivityRestored() {
        return isActivityRestored;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart to the initChromecast call made in onStart.
        ChromecastManager.removeCallBack();
    }

    @Override
    public void onPause() {
        super.onPause();
        APBaseActivityBehaviour.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is dropped, and super is not called; only the permissions and grant
        // results are forwarded.
        PermissionsUtil.handlePermissionResponse(this, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        APBaseActivityBehaviour.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        APBaseActivityBehaviour.onSaveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        APBaseActivityBehaviour.onStart(this);
        // Chromecast is set up after the behaviour's onStart, on every start of the activity.
        ChromecastManager.initChromecast(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        APBaseActivityBehaviour.onStop(this);
    }

    @Override
    public void onUpdateStoreFrontViewHandler(final StoreFrontViewHandlerI storeFrontViewHandler) {
        storeFrontHandler = storeFrontViewHandler;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards the stored gotFocused flag together with hasFocus.
        APBaseActivityBehaviour.onWindowFocusChanged(this, hasFocus, gotFocused);
    }

    @Override
    public void setBackgroundDuration(final long mBackgroundDuration) {
        backgroundDuration = mBackgroundDuration;
    }

    @Override
    public void setIsActivityRestored(final boolean mRestored) {
        isActivityRestored = mRestored;
    }

    @Override
    public void setParentLockPassed(boolean passed) {
        mParentLockPassed = passed;
    }

    @Override
    public void showAchivementNotifications() {
        APBaseActivityBehaviour.showAchievementNotifications(this);
    }

}
