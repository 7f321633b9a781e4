/*
 * Shows the settings screen: a header list fragment always goes into the titles area, and the
 * detail area depends on the device class. On tablets the screen is forced to landscape, the
 * detail container and divider are shown, and a first detail is loaded without a click. On phones
 * these are hidden, and a picked row opens its detail in the titles area with a back-stack entry.
 * Each detail request resolves a SettingsCategory, picks the matching fragment, logs analytics for
 * some categories and delegates display to the activity's fragment manager.
 */
package com.calletro.genericapp.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.adapters.SettingsHeaderAdapter;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsAboutDetailsFragment;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsContactUsDetailsFragment;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsFacebookDetailsFragment;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsLoginDetailsFragment;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsTwitterDetailsFragment;
import com.calletro.genericapp.helpers.HeaderTemplate;
import com.calletro.model.APCategory;
import com.calletro.model.APLink;
import com.calletro.zapproot.datatype.NavigationMenuItem;

public class GenericSettingsPreferenceFragment extends Fragment {

    private View view;
    /**
     * Shared across instances; its ui_tag decides the category whenever the view given to
     * setCurrentContentFragment has no tag, and while it is null such requests show nothing.
     */
    public static APCategory firstSettingsItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.generic_settings_fragment, container, false);

        setContent(view);
        AnalyticsAgentUtil.setScreenView("Setting");

        return view;
    }

    private void setContent(View view) {

        //--- Set the Header for all sizes
        SettingsHeaderFragment settingsHeaderFragment = new SettingsHeaderFragment();
        // The header is presented without a back-stack entry in both layouts.
        presentFragment(settingsHeaderFragment,
                R.id.titles,false);

        //--- Set the Body Depends on size
        if (GenericAppConfigurationUtil.shouldUseTabletBehavior()) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            showDetails(view, settingsHeaderFragment);
        } else {
            openDetailScreen(view, settingsHeaderFragment);
        }
    }

    private void openDetailScreen(View view, final SettingsHeaderFragment settingsHeaderFragment) {

        View container = view.findViewById(R.id.cont);
        View divider = view.findViewById(R.id.divider);
        // The phone layout hides the detail pane and divider; details go into R.id.titles instead.
        container.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        settingsHeaderFragment.setClickListeners(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ListAdapter adapter = settingsHeaderFragment.getListView().getAdapter();
                HeaderTemplate nextTabObject = (HeaderTemplate) adapter.getItem(position);

                // Rows flagged as categories open nothing. For other rows the clicked row view is
                // passed, so its tag picks the category, and true requests a back-stack entry.
                if (!nextTabObject.isCategoty()) {
                    setCurrentContentFragment(R.id.titles, view,
                            nextTabObject,true);
                }

            }
        });
    }

    private void showDetails(View view, final SettingsHeaderFragment settingsHeaderFragment) {
        View container = view.findViewById(R.id.cont);
        View divider = view.findViewById(R.id.divider);
        container.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);

        // Loaded with the fragment's root view and no header object, so on first display the
        // category comes from the root view's tag or else from firstSettingsItem.
        setCurrentContentFragment(R.id.cont, view, null,false);
        settingsHeaderFragment.setMultiPaneMode(true);
        settingsHeaderFragment.setClickListeners(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                SettingsHeaderAdapter adapter = settingsHeaderFragment.getSettingsHeaderAdapter();
                HeaderTemplate nextTabObject = adapter.getItem(position);

                setCurrentContentFragment(R.id.cont, view,
                        nextTabObject,false);
                // Every click loads a detail, but only non-category rows become the highlighted
                // selection.
                if (!nextTabObject.isCategoty()) {
                    adapter.setSelectedIndex(position);
                }
            }
        });
    }

    /**
     * The isMobile flag is passed straight on as the back-stack choice. A tag on the view wins;
     * otherwise getTag matches firstSettingsItem's ui_tag rather than the clicked object's, and
     * the clicked object supplies only a description or link. No category means nothing is
     * presented.
     */
    private void setCurrentContentFragment(final int idOfView, final View view,
                                           final HeaderTemplate settingsTabObject,boolean isMobile) {


            final Fragment fragment;
            GenericAppConstants.SettingsCategory type = (GenericAppConstants.SettingsCategory) view.getTag();
            type = type == null && firstSettingsItem != null ? getTag(settingsTabObject,firstSettingsItem.getUi_tag()) : type;
            if (type == null) {
                return;
            }
            switch (type) {
                case LOGIN:
                    fragment = SettingsLoginDetailsFragment.newInstance();
                    break;
                case FACEBOOK:
                    fragment = SettingsFacebookDetailsFragment.newInstance();
                    AnalyticsAgentUtil.logEvent("Settings: Facebook Area Clicked");
                    break;
                case TWITTER:
                    fragment = SettingsTwitterDetailsFragment.newInstance();
                    AnalyticsAgentUtil.logEvent("Settings: Twitter Area Clicked");
                    break;
                case CONTACTUS:
                    fragment = SettingsContactUsDetailsFragment.newInstance();
                    AnalyticsAgentUtil.logEvent("Settings: Contact Us Area Clicked");
                    break;
                case ABOUT:
                    // ABOUT and HTML take their text from the clicked header and fall back to an
                    // empty string when the request has no header, as in the initial tablet load.
                    final String description = settingsTabObject != null ? settingsTabObject.getDescription() : "";
                    fragment = SettingsAboutDetailsFragment.newInstance(description);
                    AnalyticsAgentUtil.logEvent("Settings: About Area Clicked");
                    break;
                case HTML:
                    fragment = WebViewFragment.newHTMLInstance(settingsTabObject != null ? settingsTabObject.getDescription() : "");
                    break;
                case LINK:
                    // Without a category, this case falls through to default, leaving fragment
                    // null so nothing is presented.
                    if (settingsTabObject.getCategory() != null) {
                        APLink link = settingsTabObject.getCategory().getLink();
                        fragment = WebViewFragment.newInstance(link.getUrl(),link.isZoomEnabled());
                        break;
                    }
                default:
                    fragment = null;
                    break;
            }

            if (fragment != null) {
                presentFragment(fragment, idOfView,isMobile);
            }
    }

    /**
     * Every presentation goes through the hosting activity, which must be a
     * GenericBaseFragmentActivity for the cast to succeed; each request is tagged with the
     * SETTINGS type.
     */
    private void presentFragment(Fragment fragment, int containerId,boolean addToBackStack) {
        ((GenericBaseFragmentActivity) getActivity())
                .getGenericAppFragmentManager().presentFragment(fragment,
                        containerId,addToBackStack,NavigationMenuItem.Type.SETTINGS);
    }

    /**
     * Overloads Fragment's no-argument getTag. Fixed ui_tag values map by exact match, and any
     * ui_tag starting with settings_custom maps to HTML, e.g. settings_custom_terms gives HTML.
     * Otherwise LINK is chosen only when the header carries a category with a link, and null is
     * returned when nothing fits.
     */
    private GenericAppConstants.SettingsCategory getTag(HeaderTemplate settingsTabObject,String ui_tag) {

        GenericAppConstants.SettingsCategory tag = null;

        if (ui_tag.equals("settings_mediaCorp")) {
            tag = GenericAppConstants.SettingsCategory.LOGIN;
        } else if (ui_tag.equals("settings_facebook")) {
            tag = GenericAppConstants.SettingsCategory.FACEBOOK;
        } else if (ui_tag.equals("settings_twitter")) {
            tag = GenericAppConstants.SettingsCategory.TWITTER;
        } else if (ui_tag.equals("settings_contact_us")) {
            tag = GenericAppConstants.SettingsCategory.CONTACTUS;
        } else if (ui_tag.equals("settings_about")) {
            tag = GenericAppConstants.SettingsCategory.ABOUT;
        } else if (ui_tag.startsWith("settings_custom")) {
            tag = GenericAppConstants.SettingsCategory.HTML;
        } else if (settingsTabObject != null && settingsTabObject.getCategory() != null && settingsTabObject.getCategory().getLink() != null){
            tag = GenericAppConstants.SettingsCategory.LINK;
        }
        return tag;
    }
}
