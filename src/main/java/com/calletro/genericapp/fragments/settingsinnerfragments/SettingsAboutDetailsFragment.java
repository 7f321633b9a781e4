/*
 * Shows the app version and an about text. The description from the arguments, or the shared
 * static value when there are no arguments, is shown as given, and an empty one falls back to the
 * about_summary text rendered as HTML. In debug mode, repeated taps on the version label set the
 * member flag in APDebugUtil and show a toast.
 */
package com.calletro.genericapp.fragments.settingsinnerfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.util.APDebugUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

public class SettingsAboutDetailsFragment extends Fragment {

    private static final String CALLETRO_MEMBER_MESSAGE = "Calletro member!!!";
    /**
     * Taps on the version label needed before the member flag is set.
     */
    private static final int NUMBER_OF_CLICKED_TO_BE_CALLETRO_MEMBER = 7;
    private static final String ARG_DESCRIPTION = "description";

    /**
     * This is static, so every instance shares it and the latest newInstance call wins. Each
     * instance reads its own description from the arguments when they are present.
     */
    private static String mDescription;

    /**
     * Kept per fragment instance and never reset, so the 7th tap and every tap after it set the
     * flag and show the toast again.
     */
    private int versionViewClickedCounter = 0;

    public static SettingsAboutDetailsFragment newInstance(String description) {
        SettingsAboutDetailsFragment fragment = new SettingsAboutDetailsFragment();
        mDescription = description;
        Bundle args = new Bundle();
        args.putString(ARG_DESCRIPTION, description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view;
        
        // A right-to-left layout is used when AppData.isRTL() is true.
        view = inflater.inflate(AppData.isRTL()? R.layout.settings_about_details_fragment_rtl : R.layout.settings_about_details_fragment, container, false);
        
        TextView versionLabel = (TextView) view.findViewById(R.id.tvVersionLabel);
        TextView aboutTextView = (TextView) view.findViewById(R.id.tvAboutTextView);

        String appVersionName = OSUtil.getAppVersion(getActivity());
        versionLabel.setText(appVersionName);

        String description = getArguments() != null ? getArguments().getString(ARG_DESCRIPTION) : mDescription;
        // Html.fromHtml is applied only to the fallback text; a supplied description is shown as
        // plain text.
        aboutTextView.setText((StringUtil.isEmpty(description) ? Html.fromHtml(StringUtil.getTextFromKey("about_summary")) : description));

        TextView companyLabel = (TextView)view.findViewById(R.id.tvCompanyLabel);
        companyLabel.setVisibility(GenericAppConfigurationUtil.showCompanyLabel()? View.VISIBLE : View.GONE);

        // The tap listener is attached only in debug mode and only while the flag is not yet set;
        // otherwise taps on the version label do nothing.
        if(APDebugUtil.getIsInDebugMode() && !APDebugUtil.isCalletroMember()) {
            versionLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    versionViewClickedCounter ++;
                    if(versionViewClickedCounter >= NUMBER_OF_CLICKED_TO_BE_CALLETRO_MEMBER) {
                        APDebugUtil.setCalletroMember();
                        Toast.makeText(v.getContext(), CALLETRO_MEMBER_MESSAGE, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the screen view each time the fragment resumes, not only when it is first created.
        AnalyticsAgentUtil.setScreenView("Setting - About");
    }
}
