/*
 * Builds view holders for navigation menu items and routes clicks on those items to fragments,
 * activities, the browser or the audio player. A click first goes through a handler that treats
 * FEED, CROSSMATES, LIVE and SEARCH the same from any context. Other types fall through to one of
 * two paths: a main-activity path that mostly swaps fragments and then sets the title, or an
 * inner-activity path that launches separate activities. Generic set screens are opened with a
 * data source holder whose id can be remapped to a collection through AppData properties before
 * launch. Two nested button views start hidden and change their visibility from broker events,
 * reaching themselves only through weak references held by their listeners.
 */
package com.calletro.genericapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import com.calletro.activities.OrientedWebView;
import com.calletro.crossmates.activities.PrimaryInboxActivity;
import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.ui.CrossmateButtonView;
import com.calletro.crossmates.utils.CrossmatesFeatureController;
import com.calletro.crossmates.utils.CrossmatesUtil;
import com.calletro.feed.util.CombinedFeedActivityUtil;
import com.calletro.feed.util.EpisodeUtil;
import com.calletro.feed.util.FeedLoadingUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.AudioPlayerActivity;
import com.calletro.genericapp.activities.AudioPlaylistActivity;
import com.calletro.genericapp.activities.AudioPlaylistContainerActivity;
import com.calletro.genericapp.activities.GenericMainFragmentActivity;
import com.calletro.genericapp.activities.GenericSearchActivity;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.LiveDrawerActivity;
import com.calletro.genericapp.activities.ShowComponentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.configuration.urlscheme.GenericURLSchemePolicy;
import com.calletro.genericapp.configuration.urlscheme.SpecialUrlScheme;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

public class NavigationUtils {
    /**
     * Metadata JSON name passed by launchTlcActivity for top-level category screens, in place of a
     * name derived from a ui tag.
     */
    public static String TLC_JSON_KEY_NAME = "tlc";
    public static String ITEM_LIST_JSON_KEY_NAME = "item_list";
    public static String ATOM_FEED_JSON_KEY_NAME = "atom_feed";

    /**
     * A custom view is attached only for FEED and CROSSMATES items; an image holder is attached
     * from the item's category or collection when the getter returns one, and is left unset
     * otherwise.
     */
    public static NavigationMenuViewHolder getNavigationMenuViewHolder(final Context context,
                                                                       NavigationMenuItem navigationMenuItem) {
        NavigationMenuViewHolder navigationMenuViewHolder = new NavigationMenuViewHolder();
        // There is no default case, so every other type leaves customView as the new holder had
        // it.
        switch (navigationMenuItem.type) {
            case FEED:
                // When the HIDE_FEED_BUTTON property is true, no button is created and customView
                // stays unset even for a FEED item.
                if (!AppData.getBooleanProperty(FeedLoadingUtil.HIDE_FEED_BUTTON)) {
                    navigationMenuViewHolder.customView = new FeedButton(context);
                }
                break;
            case CROSSMATES:
                navigationMenuViewHolder.customView = new CrossmatesButton(context);
                break;
        }

        if (navigationMenuItem.isAPCategory()) {
            APCategory apCategory = navigationMenuItem.getCategory();
            if (apCategory != null) {
                ImageLoader.ImageHolder categoryHolder = ImageHoldersUtil.createCategoryHolder(apCategory, null);
                // The promotion name replaces the title only when it is non-empty; otherwise the
                // holder keeps whatever createCategoryHolder gave it.
                if (!StringUtil.isEmpty(apCategory.getPromotionName())) {
                    categoryHolder.setTitle(apCategory.getPromotionName());
                }
                navigationMenuViewHolder.defaultImageHolder = categoryHolder;
            }
        } else {
            APCollection apCollection = navigationMenuItem.getCollection();
            if (apCollection != null) {
                ImageLoader.ImageHolder collectionHolder = ImageHoldersUtil.createCollectionHolder(apCollection);
                if (!StringUtil.isEmpty(apCollection.getPromotionName())) {
                    collectionHolder.setTitle(apCollection.getPromotionName());
                }
                navigationMenuViewHolder.defaultImageHolder = collectionHolder;
            }
        }
        return navigationMenuViewHolder;
    }

    public static void handleNavigationClick(final Context context, NavigationMenuItem navigationMenuItem) {
        //handle those type can be used from any place
        boolean result = tryCommonHandleNavigationClick(context, navigationMenuItem);
        if (!result) {
            // Only the main activity can host the fragments that the first path adds; any other
            // context gets separate activities instead.
            if (context instanceof GenericMainFragmentActivity) {
                handleNavigationClickFromMainActivity((GenericMainFragmentActivity) context, navigationMenuItem);
            } else {
                handleNavigationClickFromInnerActivity(context, navigationMenuItem);
            }
        }
    }

    /**
     * Returns true exactly for FEED, CROSSMATES, LIVE and SEARCH, and false for every other type
     * without doing anything.
     */
    private static boolean tryCommonHandleNavigationClick(Context context, NavigationMenuItem navigationMenuItem) {
        boolean needToLaunchActivity = true;
        switch (navigationMenuItem.type) {
            case FEED:
                // The same feed id picks both the timeline to open and its current episode.
                String feedId = FeedUtil.getFeedFirstTimeLine().getId();

                CombinedFeedActivityUtil.launchCombinedFeedActivity(context, feedId, EpisodeUtil.getCurrentEpisode(feedId), "feed_button");
                break;
            case CROSSMATES:
                CrossmatesUtil.launchCrossmates(context, SelectFeedActivity.class, PrimaryInboxActivity.class, FeedUtil.getCrossmatesFirstTimeLine().getId());
                break;
            case LIVE:
                context.startActivity(new Intent(context, LiveDrawerActivity.class));
                break;
            case SEARCH:
                GenericSearchActivity.launchGenericSearchActivity(context);
                break;
            default:
                needToLaunchActivity = false;
        }
        return needToLaunchActivity;
    }

    /**
     * After the switch the activity title becomes the item title unless a case cleared
     * needToChangeTitle; that happens for URL_SCHEME and unlisted types, while cases that open the
     * browser, an audio screen or add nothing still change the title.
     */
    private static void handleNavigationClickFromMainActivity(GenericMainFragmentActivity activity, NavigationMenuItem navigationMenuItem) {
        boolean needToChangeTitle = true;

        switch (navigationMenuItem.type) {
            case SHOW:
                activity.addShowFragment(navigationMenuItem.getCategory());
                break;
            case ALL_SHOWS:
                activity.addAllShowsFragment(navigationMenuItem.getCategory());
                break;
            case HOME:
                activity.addHomeFragment();
                break;
            case EPG:
                activity.addEpgFragment();
                break;
            case FAVORITES:
                activity.addFavoritesFragment();
                break;
            case SETTINGS:
                activity.addSettingFragment();
                break;
            case URL_SCHEME:
                APCategory apCategory = navigationMenuItem.getCategory();
                String schemeUrl = apCategory.getLink().getUrl();
                // Example: a scheme URL containing PRESENT_LAYOUT and not "validation_flow_type"
                // opens a generic set activity built from the URL's parameters; a URL that
                // contains "validation_flow_type" goes to UrlSchemeUtil even when it also contains
                // PRESENT_LAYOUT.
                boolean launchAsFragment = !schemeUrl.contains("validation_flow_type") && schemeUrl.contains(GenericURLSchemePolicy.PRESENT_LAYOUT);
                if (launchAsFragment) {
                    launchGenericSetActivityFromScheme(activity, schemeUrl, navigationMenuItem.getCategory().getPromotionName());
                    needToChangeTitle = false;
                } else {
                    UrlSchemeUtil.handleInternalUrlScheme(activity, schemeUrl);
                    needToChangeTitle = false;
                }

                break;
            case TOP_LEVEL_CATEGORY:
                activity.addTopLevelFragment(navigationMenuItem.getCategory(), navigationMenuItem.type);
                break;
            case EXTERNAL_LINK:
                APCategory apCategoryTest = navigationMenuItem.getCategory();
                String externalLink = apCategoryTest.getLink().getUrl();
                // Public pages leave the app for the external browser; any other link is shown in
                // a link fragment inside the main activity.
                if (APModel.isPublicPage(externalLink)) {
                    OSUtil.launchBrowser(activity, externalLink);
                } else {
                    activity.addLinkFragment(navigationMenuItem.getCategory());
                }
                break;
            case CUSTOMIZATION:
                activity.addCustomizationFragment();
                break;
            case COLLECTION:
                APCollection apCollection = navigationMenuItem.getCollection();
                // The collection's ui tag yields the metadata name; when the tag is empty or the
                // derived name is empty, nothing is added but the title still changes.
                String ui_tag = apCollection.getUi_tag();
                if (!StringUtil.isEmpty(ui_tag)) {
                    String metaDataJSONName = getMetaDataJSONNameFromUITag(ui_tag);
                    if (!StringUtil.isEmpty(metaDataJSONName)) {
                        activity.addGenericFragment(apCollection, metaDataJSONName, navigationMenuItem.type);
                    }
                }
                break;
            case GENERIC_SET:
                // The audio branch needs both the resource flag and an atom category; tablets get
                // the container activity, other devices the plain playlist activity.
                if (activity.getResources().getBoolean(R.bool.audio_player_enabled_for_atom)
                        && navigationMenuItem.getCategory().isAtomCategory()) {
                    if (OSUtil.isTablet()) {
                        AudioPlaylistContainerActivity.launchActivity(activity, navigationMenuItem.getCategory());
                    } else {
                        AudioPlaylistActivity.launchActivity(activity, navigationMenuItem.getCategory());
                    }
                } else {
                    APCategory tmpapCategory = navigationMenuItem.getCategory();
                    String category_ui_tag = tmpapCategory.getUi_tag();
                    // Here only the tag is checked, so a tag of exactly 8 characters passes an
                    // empty metadata name to addGenericFragment.
                    if (!StringUtil.isEmpty(category_ui_tag)) {
                        String jsonName = getMetaDataJSONNameFromUITag(category_ui_tag);
                        activity.addGenericFragment(navigationMenuItem.getCategory(), jsonName, navigationMenuItem.type);
                    }
                }
                break;
            case LIVE_AUDIO:
            case PODCAST:
                APCategory audioCategory = navigationMenuItem.getCategory();
                // LIVE_AUDIO and PODCAST share this path; the last constructor argument is true
                // only for LIVE_AUDIO, so it is the one value that tells them apart.
                String image_json_value = audioCategory.getImage_json("audio_player");
                MediaItem item = new MediaItem(audioCategory.getName(),
                        null,
                        null,
                        audioCategory.getDescription(),
                        audioCategory.getLink_url(),
                        image_json_value,
                        true,
                        NavigationMenuItem.Type.LIVE_AUDIO.equals(navigationMenuItem.type));
                AudioPlayerActivity.launchActivity(activity, item);
                break;
            default:
                needToChangeTitle = false;
        }

        if (needToChangeTitle) {
            activity.setTitle(navigationMenuItem.title);
        }
    }

    /**
     * Drops the first 8 characters of the tag. Example: "12345678demo" gives "demo"; an empty tag
     * or one of 8 or fewer characters gives "".
     */
    private static String getMetaDataJSONNameFromUITag(String ui_tag) {
        return !StringUtil.isEmpty(ui_tag) && ui_tag.length() > 8
                ? ui_tag.substring(8) : "";
    }

    /**
     * Handles only SHOW, URL_SCHEME, EXTERNAL_LINK, GENERIC_SET and TOP_LEVEL_CATEGORY; other
     * types do nothing. The category is read once up front and used by every handled case.
     */
    private static void handleNavigationClickFromInnerActivity(Context context, NavigationMenuItem navigationMenuItem) {
        APCategory apCategory = navigationMenuItem.getCategory();

        switch (navigationMenuItem.type) {
            case SHOW:
                ShowComponentActivity.launchComponentCategoryActivity(context,
                        apCategory.getPromotionName(),
                        apCategory.getId(),
                        apCategory.getColor(),
                        navigationMenuItem.title);
                break;
            case URL_SCHEME:
                // Outside the main activity URL_SCHEME behaves the same as EXTERNAL_LINK: public
                // pages go to the browser, anything else to OrientedWebView with the whole
                // category.
                String urlStr = apCategory.getLink().getUrl();
                if (APModel.isPublicPage(urlStr)) {
                    OSUtil.launchBrowser(context, urlStr);
                } else {
                    OrientedWebView.launchOrientedWebView(context, apCategory);
                }
                break;
            case EXTERNAL_LINK:
                String externalLinkUrl = apCategory.getLink().getUrl();
                if (APModel.isPublicPage(externalLinkUrl)) {
                    OSUtil.launchBrowser(context, externalLinkUrl);
                } else {
                    OrientedWebView.launchOrientedWebView(context, apCategory);
                }
                break;
            case GENERIC_SET:
                // The derived name is passed on even when it is empty.
                String metaDataJSONName = getMetaDataJSONNameFromUITag(apCategory.getUi_tag());
                launchGenericSetActivity(context,
                        apCategory, metaDataJSONName);
                break;
            case TOP_LEVEL_CATEGORY:
                launchTlcActivity(context, apCategory);
                break;
        }
    }

    /**
     * Top-level categories use the fixed TLC key as metadata name rather than one derived from
     * their ui tag.
     */
    private static void launchTlcActivity(Context context, APCategory apCategory) {
        launchGenericSetActivity(context,
                apCategory, TLC_JSON_KEY_NAME);
    }

    /**
     * Reads source type, source id and screen name from the scheme URL's data and leaves the ui
     * tag empty. The screen name serves both as the holder's last field and as the metadata name
     * at launch. No collection remapping is applied here, unlike launchGenericSetActivity.
     */
    public static void launchGenericSetActivityFromScheme(Context context,
                                                          String schemeUrl, String title) {
        SpecialUrlScheme specialUrlScheme = SpecialUrlScheme.parseData(Uri.parse(schemeUrl));
        GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(
                specialUrlScheme.data.get(GenericURLSchemePolicy.DATA_SOURCE_TYPE_KEY),
                specialUrlScheme.data.get(GenericURLSchemePolicy.DATA_SOURCE_ID_KEY),
                "",
                specialUrlScheme.data.get(GenericURLSchemePolicy.SCREEN_NAME_KEY));

        GenericSetActivity.GenericSetActivityOptions options = new GenericSetActivity.GenericSetActivityOptions(title,
                "N/A", title);

        GenericSetActivity.launchGenericSetActivity(context,
                specialUrlScheme.data.get(GenericURLSchemePolicy.SCREEN_NAME_KEY), holder, options);

    }

    private static void launchGenericSetActivity(Context context, APCategory apCategory,
                                                 String metaDataJSONName) {
        // The holder starts as a CATEGORY source with the category id and may be switched to
        // COLLECTION by the next call.
        GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(
                ComponentMetaData.DataSourceType.CATEGORY.name(), apCategory.getId(), apCategory.getUi_tag(),
                metaDataJSONName);
        setIdIfCollectionExist(holder);

        // Built after the remapping so that holder.sourceType.name() reports the final type,
        // CATEGORY or COLLECTION.
        GenericSetActivity.GenericSetActivityOptions options =
                new GenericSetActivity.GenericSetActivityOptions(
                        apCategory.getPromotionName(),
                        holder.sourceType.name(),
                        apCategory.getPromotionName());

        GenericSetActivity.launchGenericSetActivity(context,
                metaDataJSONName, holder, options);
    }

    /**
     * Mutates the holder in place. If the id is non-empty and AppData has a non-empty property
     * under that id, the value becomes the new id; otherwise the property named screenName plus
     * "_collection" is tried. Example: id "42" mapped to "c9" gives id "c9"; with no mapping and
     * screenName "news", the "news_collection" property is used if set. On either match the source
     * type becomes COLLECTION; with no match the holder is unchanged.
     */
    public static void setIdIfCollectionExist(GenericFragmentUtil.DataSourceHolder holder) {
        //check id collection mapping
        if (!StringUtil.isEmpty(holder.id)
                && !StringUtil.isEmpty(AppData.getProperty(holder.id))) {
            holder.id = AppData.getProperty(holder.id);
            holder.sourceType = ComponentMetaData.DataSourceType.COLLECTION;
        } else {
            //check screen key collection mapping
            if (!StringUtil.isEmpty(AppData.getProperty(holder.screenName + "_collection"))) {
                holder.id = AppData.getProperty(holder.screenName + "_collection");
                holder.sourceType = ComponentMetaData.DataSourceType.COLLECTION;
            }
        }
    }

    static public class CrossmatesButton extends CrossmateButtonView {
        private CrossmatesStateListener crossmatesStateHandler;

        public CrossmatesButton(Context context) {
            super(context, null);
            // Starts hidden; only the broker event handled below makes it visible.
            setVisibility(View.GONE);
            // The field keeps the listener reachable for as long as the button is, while the
            // listener refers back only weakly, so registering it does not by itself keep the
            // button alive.
            crossmatesStateHandler = new CrossmatesStateListener(this);
            CrossmatesFeatureController.registerToListeners(crossmatesStateHandler);
        }

        private static class CrossmatesStateListener implements IAPBrokerListener {
            private final WeakReference<CrossmatesButton> buttonRef;

            CrossmatesStateListener(CrossmatesButton button) {
                buttonRef = new WeakReference<CrossmatesButton>(button);
            }

            @Override
            public void onBrokerEventOccurred(Integer eventCode, Object eventData) {
                // Once the button has been collected, events are ignored.
                CrossmatesButton button = buttonRef.get();
                if (button == null) {
                    return;
                }
                // One event code shows the button and two others hide it; any other code leaves
                // its visibility unchanged.
                if (eventCode == 268435586) {
                    button.setVisibility(View.VISIBLE);
                } else if (eventCode == 268435587
                        || eventCode == 268435589) {
                    button.setVisibility(View.GONE);
                }
            }
        }
    }

    static public class FeedButton extends ImageView {
        private FeedStateListener feedStateHandler;

        public FeedButton(Context context) {
            super(context);
            // Hidden until a broker event passed to the listener shows it.
            setVisibility(View.GONE);
            feedStateHandler = new FeedStateListener(this);
            // The listener is handed to FeedLoadingUtil.initFeedLoading, and this button reacts
            // only through it.
            FeedLoadingUtil.initFeedLoading(feedStateHandler);
        }

        private static class FeedStateListener implements IAPBrokerListener {
            private final WeakReference<FeedButton> buttonRef;

            FeedStateListener(FeedButton button) {
                buttonRef = new WeakReference<FeedButton>(button);
            }

            @Override
            public void onBrokerEventOccurred(Integer eventCode, Object eventData) {
                FeedButton button = buttonRef.get();
                if (button == null) {
                    return;
                }
                // One code shows and enables the button. Another disables it and keeps it visible
                // only while the first feed timeline exists and is live, hiding it otherwise;
                // other codes change nothing.
                if (eventCode == 268435488) {
                    button.setVisibility(View.VISIBLE);
                    button.setEnabled(true);
                } else if (eventCode == 268435498) {
                    button.setEnabled(false);
                    if (FeedUtil.getFeedFirstTimeLine() != null && FeedUtil.getFeedFirstTimeLine().isLive()) {
                        button.setVisibility(View.VISIBLE);
                    } else {
                        button.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
