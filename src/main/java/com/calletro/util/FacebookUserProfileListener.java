package com.calletro.util;

import com.calletro.model.APUser;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.model.FBProfilePic;
import com.calletro.util.serialization.SerializationUtils;

/**
 * Turns a loaded profile into an APUser, saves it as JSON under "facebook_user", then hands it to
 * the listener.
 */
final class FacebookUserProfileListener
    implements AsyncTaskListener
{
    final AsyncTaskListener listener;

    FacebookUserProfileListener(AsyncTaskListener paramAsyncTaskListener)
    {
        this.listener = paramAsyncTaskListener;
    }

    public void onProfileLoaded(FBModel paramFBModel)
    {
        // Only FBProfilePic results are accepted; any other FBModel throws ClassCastException.
        FBProfilePic localFBProfilePic = (FBProfilePic)paramFBModel;
        APUser localAPUser = new APUser();
        localAPUser.setId(String.valueOf(localFBProfilePic.getId()));
        localAPUser.setName(localFBProfilePic.getName());
        localAPUser.setProfile_picture_url(localFBProfilePic.getUrl());
        // Saved before onTaskComplete, so the stored user is already in place when the listener
        // runs.
        PreferenceUtil.getInstance().setStringPref("facebook_user", SerializationUtils.toJson(localAPUser));
        this.listener.onTaskComplete(localAPUser);
    }

    public void handleException(Exception paramException)
    {
        this.listener.handleException(paramException);
    }

    public void onTaskComplete(Object paramObject)
    {
        onProfileLoaded((FBModel)paramObject);
    }

    /**
     * Task start is not forwarded to the wrapped listener.
     */
    public void onTaskStart()
    {
    }
}
