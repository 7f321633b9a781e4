/*
 * Base class for expandable-list screens, with the same contract as the tab base activity. Each
 * lifecycle override first calls the framework implementation and then passes `this` to
 * APBaseActivityBehaviour, which does the shared work. The fields hold the per-screen state that
 * APBaseActivityI exposes (parent-lock flag, restored flag, background duration, store-front
 * handler, EPG reminder receiver, Facebook callback manager), so the behaviour class reads and
 * changes it through the interface accessors.
 */
package com.calletro.activities.base;

import android.app.ExpandableListActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;
import com.facebook.CallbackManager;

public class APExpandableListActivity extends ExpandableListActivity implements APBaseActivityI {

    /**
     * Null until initInAppEPGRemiderReceiver stores the receiver built by the behaviour class.
     */
    protected  BroadcastReceiver EPGReminderReceiver;
    protected boolean mParentLockPassed;
    protected StoreFrontViewHandlerI storeFrontHandler;
    protected CallbackManager mCallbackManager;
    protected boolean isActivityRestored=false;
    /**
     * Starts at 0 and is changed only through setBackgroundDuration.
     */
    protected long backgroundDuration =0;


    @Override
    public long getBackgroundDuration() {
        return backgroundDuration;
    }

    @Override
    public CallbackManager getFBCallBackManager() {
        // Lazy creation keeps one CallbackManager per activity instance, built on first use.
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
        // Each call builds a fresh receiver and overwrites the stored reference.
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
        // Runs after super so the framework's result dispatch happens first.
        APBaseActivityBehaviour.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APBaseActivityBehaviour.onCreate(this, savedInstanceState);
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
        // The behaviour receives the focus change together with hasHandledFocus, which starts
        // false.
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
