/*
 * Binds a settings switch and a name label to the Facebook login. The switch and the name are set
 * from the current login state before the listener is attached, so this setup triggers no login or
 * logout. After that, checking the switch fetches the user profile and unchecking it logs out.
 * Each toggle logs an analytics event with the new status.
 */
package com.calletro.genericapp.fragments.settingsinnerfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.util.FacebookUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.model.APUser;

import java.util.HashMap;
import java.util.Map;

/**
 * A switch that mirrors the Facebook login state, like the Twitter row: on logs in and shows the
 * user's name, off logs out.
 */
public class SettingsFacebookDetailsFragment extends Fragment {

    /**
     * Kept as a field so that the failure path can detach and then reattach the same listener.
     */
    private CompoundButton.OnCheckedChangeListener mListener;

    public static SettingsFacebookDetailsFragment newInstance() {
        return new SettingsFacebookDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_facebook_details_fragment, container, false);
        final CompoundButton switchView = (CompoundButton) view.findViewById(R.id.settings_switch_button);
        final TextView name = (TextView) view.findViewById(R.id.tvFacebookUserName);
        // Set before the listener is attached below, so it fires nothing.
        switchView.setChecked(FacebookUtil.isLoggedIn());
        // The profile loaded at login is kept as the "facebook_user" pref.
        String user = PreferenceUtil.getInstance().getStringPref("facebook_user", null);
        // Shows the stored name only when logged in and the pref exists; otherwise it shows the
        // default name text.
        name.setText(FacebookUtil.isLoggedIn() && user != null ? SerializationUtils.fromJson(user, APUser.class).getName() : StringUtil.getTextFromKey("default_user_name"));

        mListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, String> map = new HashMap<String, String>();
                if (isChecked) {
                    // The name is updated only when the profile arrives. If the request fails, the
                    // switch goes back to off.
                    FacebookUtil.getUserProfile(getActivity(), new AsyncTaskListener<APUser>() {
                        @Override
                        public void onTaskStart() {
                        }

                        @Override
                        public void onTaskComplete(APUser user) {
                            name.setText(user.getName());
                        }

                        @Override
                        public void handleException(Exception e) {
                            // Unchecking without the listener keeps it from logging out.
                            switchView.setOnCheckedChangeListener(null);
                            switchView.setChecked(false);
                            switchView.setOnCheckedChangeListener(mListener);
                        }
                    });
                    // Logged as soon as the switch is toggled, so "ON" is recorded even if the
                    // profile request later fails.
                    map.put("New Status", "ON");
                } else {
                    FacebookUtil.logOut();
                    // The name resets at once, without waiting for anything.
                    name.setText(StringUtil.getTextFromKey("default_user_name"));
                    map.put("New Status", "OFF");
                }
                AnalyticsAgentUtil.logEvent("Settings: Facebook Login Button Switched", map);
            }
        };
        switchView.setOnCheckedChangeListener(mListener);
        return view;
    }
}
