/*
 * Runs a share only after Facebook authorization succeeds, by calling FacebookUtil.handleSharePost
 * with the stored activity, share and listener. Cancel and error are forwarded to that
 * FBActionListener's onCancel and onError, so the caller learns when no share was attempted.
 */
package com.calletro.util;

import android.app.Activity;

import com.calletro.util.facebook.listeners.FBActionListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.share.model.FBShare;

final class FacebookShareAuthListener
    implements FBAuthoriziationListener
{
    final FBActionListener listener;
    final Activity activity;
    final FBShare share;

    FacebookShareAuthListener(FBActionListener listener, Activity activity, FBShare share)
    {
        this.listener = listener;
        this.activity = activity;
        this.share = share;
    }

    public void onCancel()
    {
        this.listener.onCancel();
    }

    public void onError(Exception e)
    {
        this.listener.onError(e);
    }

    public void onSuccess()
    {
        FacebookUtil.handleSharePost(this.activity, this.share, this.listener);
    }
}
