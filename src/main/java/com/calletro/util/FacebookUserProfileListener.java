/*
 * Turns a loaded Facebook profile picture model into an APUser, saves it as JSON under the
 * "facebook_user" preference, then hands the user to the wrapped listener. Exceptions pass
 * straight through, while the task-start callback is swallowed.
 */
package com.calletro.util;

import com.calletro.model.APUser;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.model.FBProfilePic;
import com.calletro.util.serialization.SerializationUtils;

final class FacebookUserProfileListener
    implements AsyncTaskListener
{
    final AsyncTaskListener listener;

    FacebookUserProfileListener(AsyncTaskListener listener)
    {
        this.listener = listener;
    }

    public void onProfileLoaded(FBModel model)
    {
        // Expects the loader to deliver an FBProfilePic; any other FBModel type throws
        // ClassCastException before anything is saved or forwarded.
        FBProfilePic profilePic = (FBProfilePic)model;
        APUser user = new APUser();
        user.setId(String.valueOf(profilePic.getId()));
        user.setName(profilePic.getName());
        user.setProfile_picture_url(profilePic.getUrl());
        PreferenceUtil.getInstance().setStringPref("facebook_user", SerializationUtils.toJson(user));
        this.listener.onTaskComplete(user);
    }

    public void handleException(Exception e)
    {
        this.listener.handleException(e);
    }

    public void onTaskComplete(Object result)
    {
        onProfileLoaded((FBModel)result);
    }

    public void onTaskStart()
    {
    }
}
