/*
 * Base plain Activity that passes its lifecycle, result, focus and saved-state callbacks to
 * APBaseActivityBehaviour, always after the framework call. It keeps the per-activity state that
 * the behaviour reads and writes through the APBaseActivityI getters and setters. Permission
 * results go to PermissionsUtil. Activity results also go to the store front view handler set
 * through onUpdateStoreFrontViewHandler. The Facebook callback manager is created on first request
 * and then reused.
 */
package com.calletro.activities.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;
import com.calletro.util.PermissionsUtil;
import com.facebook.CallbackManager;

public class APBaseActivity extends Activity implements APBaseActivityI {

    /**
     * Stays null until getFBCallBackManager first asks for it.
     */
    protected CallbackManager mCallbackManager;
    protected StoreFrontViewHandlerI storeFrontHandler;
    /**
     * Null until initInAppEPGRemiderReceiver stores the receiver returned by the behaviour.
     */
    protected BroadcastReceiver EPGReminderReceiver;
    protected boolean mParentLockPassed;
    protected boolean isActivityRestored = false;
    /**
     * Stored and returned exactly as given; this class never computes it.
     */
    protected long backgroundDuration = 0;
    /**
     * Not changed in this class; its current value is passed to the behaviour's focus handler.
     */
    protected boolean gotFocused = false;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The behaviour sees the result after the framework's handling and before the store front
        // handler.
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
        // super.onCreate runs first, so the behaviour works on an activity the framework has
        // already set up.
        APBaseActivityBehaviour.onCreate(this, savedInstanceState);
    }

    @Override
    public CallbackManager getFBCallBackManager() {
        if (mCallbackManager == null) {
            // The created manager is cached, so repeated calls return the same instance.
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
        // Replaces any stored receiver with the one the behaviour returns, and hands that same
        // receiver back.
        EPGReminderReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(this);
        return EPGReminderReceiver;
    }

    @Override
    public boolean isActivityRestored() {
        return isActivityRestored;
    }

    @Override
    public void onPause() {
        super.onPause();
        APBaseActivityBehaviour.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the permissions and grant results reach PermissionsUtil; the request code is not
        // passed on, and super is not called.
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
        // Passes the stored gotFocused value along with the new focus state.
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
