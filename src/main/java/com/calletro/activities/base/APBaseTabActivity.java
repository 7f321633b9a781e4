/*
 * Base class for tab-based screens. Each lifecycle override first runs the framework's own
 * handling and then passes the activity to APBaseActivityBehaviour, which does the shared work.
 * The per-screen state that APBaseActivityI exposes lives in the fields here: the parent-lock
 * flag, the restored flag, the background duration, the store-front handler, the EPG reminder
 * receiver and the Facebook callback manager. The behaviour class receives `this`, so it reads and
 * changes that state only through the interface getters and setters.
 */
package com.calletro.activities.base;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;
import com.facebook.CallbackManager;

public class APBaseTabActivity extends TabActivity implements APBaseActivityI{

    /**
     * Stays null until initInAppEPGRemiderReceiver runs, so getInAppEPGReceiver returns null
     * before that call.
     */
    protected  BroadcastReceiver EPGReminderReceiver;
    protected boolean mParentLockPassed;
    protected StoreFrontViewHandlerI storeFrontHandler;
    protected CallbackManager mCallbackManager;
    protected boolean isActivityRestored=false;
    /**
     * Starts at 0 and holds whatever setBackgroundDuration last stored.
     */
    protected long backgroundDuration =0;

    @Override
    public long getBackgroundDuration() {
        return backgroundDuration;
    }

    @Override
    public CallbackManager getFBCallBackManager() {
        // Created lazily on the first request and kept, so every caller on this activity gets the
        // same CallbackManager.
        if (mCallbackManager==null){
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
        // Replaces any receiver stored by an earlier call, and returns the new one.
        EPGReminderReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(this);
        return EPGReminderReceiver;
    }

    @Override
    public boolean isActivityRestored() {
        return isActivityRestored;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The behaviour sees the result only after the framework has dispatched it to this
        // activity.
        APBaseActivityBehaviour.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APBaseActivityBehaviour.onCreate(this,savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        APBaseActivityBehaviour.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        APBaseActivityBehaviour.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle){
        super.onSaveInstanceState(bundle);
        APBaseActivityBehaviour.onSaveInstanceState(this,bundle);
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
    public void onUpdateStoreFrontViewHandler(StoreFrontViewHandlerI handler) {
        storeFrontHandler = handler;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes hasHandledFocus, which starts false, along with the new focus state.
        APBaseActivityBehaviour.onWindowFocusChanged(this,hasFocus,hasHandledFocus);
    }

    @Override
    public void setBackgroundDuration(long duration) {
        backgroundDuration = duration;
    }

    @Override
    public void setIsActivityRestored(boolean restored) {
        isActivityRestored = restored;
    }

    @Override
    public void setParentLockPassed(boolean value) {
        mParentLockPassed = value;
    }

    @Override
    public void showAchivementNotifications() {
        APBaseActivityBehaviour.showAchievementNotifications(this);
    }

    boolean hasHandledFocus =false;
}
