/*
 * Offers two email actions, reporting a problem and sending feedback. Each logs an analytics event
 * with its email type, resolves the recipient address, and opens a support mail whose subject and
 * body come from text keys, with three newlines added after the body.
 */
package com.calletro.genericapp.fragments.settingsinnerfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingsContactUsDetailsFragment extends Fragment {

    public static SettingsContactUsDetailsFragment newInstance() {
        SettingsContactUsDetailsFragment fragment = new SettingsContactUsDetailsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view;
        
        view = inflater.inflate(R.layout.settings_contact_us_details_fragment, container, false);

        // One map is shared by both listeners; each click overwrites the single Email Type entry
        // before logging, so every event carries the type of the button that was pressed.
        final Map<String, String> map = new HashMap();

        view.findViewById(R.id.llReportContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.put("Email Type", "Problem");
                AnalyticsAgentUtil.logEvent("Settings: Email Button Clicked", map);

                // Starts with the default support address from the text keys. The account's
                // feedback_email extension replaces it when set, and any exception while reading it (for
                // example, no account) keeps the default.
                String emailAddress = StringUtil.getTextFromKey("feedback_default_support_email");
                try {
                    String extension = (String) AppData.getAPAccount().getExtension("feedback_email");
                    if (extension != null) emailAddress = extension;
                } catch (Exception e) { }

                OSUtil.launchSupportMail(getActivity(), emailAddress, StringUtil.getTextFromKey("reportaproblem_subject"), StringUtil.getTextFromKey("reportaproblem_body")+"\n\n\n");
            }
        });

        view.findViewById(R.id.llSendFeedBackContainer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                map.put("Email Type", "Feedback");
                AnalyticsAgentUtil.logEvent("Settings: Email Button Clicked", map);
                
                // Resolved the same way as for a problem report: a non-null feedback_email
                // extension wins, and any failure keeps the default key.
                String emailAddress = StringUtil.getTextFromKey("feedback_default_support_email");
                try {
                    String extension = (String) AppData.getAPAccount().getExtension("feedback_email");
                    if (extension != null) emailAddress = extension;
                } catch (Exception e) { }

                // Differs from the report action only in the feedback subject and body keys.
                OSUtil.launchSupportMail(getActivity(), emailAddress, StringUtil.getTextFromKey("feedback_subject"), StringUtil.getTextFromKey("feedback_body")+"\n\n\n");
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the screen view on every resume.
        AnalyticsAgentUtil.setScreenView("Setting - Contactus");
    }
}
