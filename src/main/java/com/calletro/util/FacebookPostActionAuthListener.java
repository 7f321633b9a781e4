/*
 * Bridges Facebook authorization to posting an action. On success it calls FacebookUtil.postAction
 * with the stored activity, share and listener. Cancel and error are passed straight to that same
 * FBActionListener, so the caller is told when authorization is cancelled or fails.
 */
package com.calletro.util;

import android.app.Activity;

import com.calletro.util.facebook.listeners.FBActionListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.share.model.FBShare;

final class FacebookPostActionAuthListener
  implements FBAuthoriziationListener
{
  final FBActionListener listener;
  final Activity activity;
  final FBShare share;

  FacebookPostActionAuthListener(FBActionListener listener, Activity activity, FBShare share)
  {
    this.listener = listener;
    this.activity = activity;
    this.share = share;
  }

  public void onCancel()
  {
    this.listener.onCancel();
  }

  public void onError(Exception e) {
    this.listener.onError(e);
  }

  public void onSuccess()
  {
    FacebookUtil.postAction(this.activity, this.share, this.listener);
  }
}
