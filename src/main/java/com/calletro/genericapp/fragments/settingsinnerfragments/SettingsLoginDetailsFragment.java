/*
 * Shows a login status label and a login/logout button for the token stored in the shared
 * preferences named by the "app_name" text. updateState reads the token on every onResume, so the
 * row reflects a login completed in MALoginWebViewActivity when the user comes back. Logging out
 * removes the token and refreshes the row at once.
 */
package com.calletro.genericapp.fragments.settingsinnerfragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.MALoginWebViewActivity;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

/**
 * The account login row: shows whether a login token is stored (the one MALoginWebViewActivity
 * keeps) and logs in through that web page ("ma_login_url") or out by dropping the token.
 */
public class SettingsLoginDetailsFragment extends Fragment {

    private TextView mStatus;
    private TextView mButton;

    public static SettingsLoginDetailsFragment newInstance() {
        return new SettingsLoginDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_login_details_fragment, container, false);
        mStatus = (TextView) view.findViewById(R.id.tvLoginStatus);
        mButton = (TextView) view.findViewById(R.id.btnLogin);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No token means logged out, so the click opens the login page and passes the
                // "ma_login_url" property as the "button_clicked" extra.
                if (getToken() == null) {
                    Intent intent = new Intent(getActivity(), MALoginWebViewActivity.class);
                    intent.putExtra("button_clicked", AppData.getProperty("ma_login_url"));
                    startActivity(intent);
                    AnalyticsAgentUtil.logEvent("Settings: Login Clicked");
                } else {
                    // commit() writes synchronously, so the updateState call right after it
                    // already sees the token as gone.
                    getPreferences().edit().remove("token").commit();
                    AnalyticsAgentUtil.logEvent("Settings: Logout Clicked");
                    updateState();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including from the login page, which may have stored
        // a token in the meantime.
        updateState();
    }

    private void updateState() {
        boolean loggedIn = getToken() != null;
        mStatus.setText(StringUtil.getTextFromKey(loggedIn ? "settings_logged_in" : "settings_logged_out"));
        mButton.setText(StringUtil.getTextFromKey(loggedIn ? "settings_logout" : "settings_login"));
    }

    private String getToken() {
        return getPreferences().getString("token", null);
    }

    /**
     * The preferences file MALoginWebViewActivity writes the token to.
     */
    private SharedPreferences getPreferences() {
        // Goes through getActivity(), so this must only run while the fragment is attached.
        return getActivity().getSharedPreferences(StringUtil.getTextFromKey("app_name"), Context.MODE_PRIVATE);
    }
}
