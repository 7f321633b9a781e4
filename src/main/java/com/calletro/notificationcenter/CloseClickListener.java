/*
 * Closes the hosting activity, and with it the notification center, when the close button is
 * tapped.
 */
package com.calletro.notificationcenter;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    final NotificationCenterFragment fragment;

    CloseClickListener(NotificationCenterFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
