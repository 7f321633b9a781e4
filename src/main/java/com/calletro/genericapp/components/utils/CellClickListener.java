/*
 * Handles taps on content cells: on each tap it logs an analytics event, then opens a screen,
 * starts a player, shows a web page, toggles a program reminder or changes the app language,
 * depending on the cell type. The constructor reads the type from the holder's "cell type"
 * extension. A "category ui_tag" starting with "generic_" replaces that type with GENERIC, and a
 * tag containing "unclickable" turns off every tap. reportCellClickEvent parses the raw "cell
 * type" again, so analytics follow the stored type while navigation follows the type after any
 * GENERIC override. Link cells open either inside the hosting activity's fragment container,
 * through openWebViewInActivity, or in a separate OrientedWebView activity.
 */
package com.calletro.genericapp.components.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.calletro.activities.OrientedWebView;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.CustomApplication;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.ArticleAtomActivity;
import com.calletro.genericapp.activities.AudioPlayerActivity;
import com.calletro.genericapp.activities.GenericMainFragmentActivity;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.PhotoGalleryAtomActivity;
import com.calletro.genericapp.activities.ShowComponentActivity;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.ads.GenericAdsUtil;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.fragments.WebViewFragment;
import com.calletro.genericapp.interfaces.OnReminderSetListener;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.podcast.manager.TrackManager;
import com.calletro.genericapp.utils.AdaptersUtil;
import com.calletro.genericapp.utils.BrokerEventData;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.utils.GenericShareUtils;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.genericapp.utils.ProgramReminderUtil;
import com.calletro.genericapp.utils.TopLevelCategoryUtils;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APChannel;
import com.calletro.model.APVodItem;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance is built for one cell view and its holder and keeps both, so the listener has to
 * be rebuilt when a view is rebound to another holder.
 */
public class CellClickListener implements View.OnClickListener {

    /**
     * Used as the launch context for most screens, and also checked with instanceof to choose
     * in-fragment links, reminder toggling and the intermediate dialog.
     */
    private Context mContext;
    /**
     * Source of all cell data: the title, the image id, the position, string extensions looked up
     * by key, and a serialized model stored under "model_key".
     */
    private ImageLoader.ImageHolder mHolder;
    /**
     * The cell's root view, searched for the reminder icon, used as the playback context for VOD
     * and atom video, and passed to the intermediate dialog.
     */
    private View view;

    /**
     * Set in the constructor from the "cell type" extension and possibly overridden to GENERIC; it
     * drives the branch taken in onClick.
     */
    private GenericAppConstants.CellItemType cellType;
    /**
     * Written in the LINK and VOD branches and read at once to fill the broker event.
     */
    private String topLevelCategoryName;
    /**
     * Raw "category ui_tag" extension; in the GENERIC branch the text after its "generic_" prefix
     * becomes the configuration key.
     */
    private String uiTag;

    /**
     * When true, onClick returns at once, so no navigation happens and no analytics event is
     * logged.
     */
    private boolean unclickable;

    public CellClickListener(Context context, View view, ImageLoader.ImageHolder holder) {
        mContext = context;
        this.view = view;
        mHolder = holder;
        // Enum valueOf throws when the extension is not the exact name of a constant, so a holder
        // with an unknown or missing type cannot produce a listener.
        cellType = GenericAppConstants.CellItemType.valueOf(holder.getExtension("cell type"));
        uiTag = holder.getExtension("category ui_tag");
        // Example: a ui tag "generic_news" forces GENERIC whatever the stored type is. The stored
        // type is still read later to choose between an atom-feed source and a category source.
        if (!StringUtil.isEmpty(uiTag) && uiTag.startsWith("generic_")) {
            cellType = GenericAppConstants.CellItemType.GENERIC;
        }
        // Uses contains rather than startsWith, so "unclickable" may appear anywhere in the tag,
        // including in a tag that is also "generic_".
        unclickable = !StringUtil.isEmpty(uiTag) && uiTag.contains("unclickable");
    }

    @Override
    public void onClick(final View v) {
        if(unclickable) {
            return;
        }

        // Reporting comes before navigation, so a FUTURE program's reminder state is read for
        // analytics before this method toggles it, and the logged new state matches the toggle.
        reportCellClickEvent(mContext, mHolder);

        String prerollExtensionName;
        // Only the VOD and ATOM_VIDEO branches use this extension name for their preroll ad
        // configuration.
        if (GenericAppConfigurationUtil.shouldUseTabletBehavior()) {
            prerollExtensionName = "preroll_android_tablet";
        }
        else {
            prerollExtensionName = "preroll_android_phone";
        }

        // There is no default case, so a cell type without a branch here gets only the analytics
        // call.
        switch (cellType) {
            case GENERIC:
                // Strip the "generic_" prefix to get the configuration key
                String tag = uiTag.substring(8);

                // substring(8) removes the eight-character "generic_" prefix, e.g. "generic_news"
                // becomes "news"; the same key names both the set screen and its data source.
                GenericSetActivity.GenericSetActivityOptions options =
                        new GenericSetActivity.GenericSetActivityOptions(AnalyticsAgentUtil.getScreenName(mHolder),
                                "Generic", mHolder.getTitle());

                // If AppData has a non-empty property named by the key, that property's value is
                // used as a COLLECTION source. Otherwise the stored type picks an ATOM_FEED source
                // from the "cell link url type" extension or a CATEGORY source from the image id.
                if(StringUtil.isEmpty(AppData.getProperty(tag))) {
                    if (GenericAppConstants.CellItemType.ATOM_FEED.name().equals(mHolder.getExtension("cell type"))) {
                        GenericSetActivity.launchGenericSetActivity(mContext, tag, new GenericFragmentUtil.DataSourceHolder(
                                ComponentMetaData.DataSourceType.ATOM_FEED.name(),
                                mHolder.getExtension("cell link url type"), "", tag), options);
                    } else {
                        GenericSetActivity.launchGenericSetActivity(mContext, tag, new GenericFragmentUtil.DataSourceHolder(
                                ComponentMetaData.DataSourceType.CATEGORY.name(),
                                mHolder.getImageId(), "", tag), options);
                    }
                } else {
                    GenericSetActivity.launchGenericSetActivity(mContext, tag, new GenericFragmentUtil.DataSourceHolder(
                            ComponentMetaData.DataSourceType.COLLECTION.name(),
                            AppData.getProperty(tag), "", tag), options);
                }
                break;
            case LINK:
                // The category model is cast from "model_key" and given to both web view paths.
                APCategory model = (APCategory) mHolder.getSerializable("model_key");
                OrientedWebView.Orientation orientation = OrientedWebView.Orientation.getTypeByName(mHolder.getExtension("cell link orientation"));
                // Boolean.parseBoolean gives false for null or any text other than "true" (case
                // ignored), so zoom is off unless the extension says true.
                boolean isZoomEnabled = Boolean.parseBoolean(mHolder.getExtension("is_zoom_enabled"));
                OrientedWebView.OrientedWebViewOptions orientedWebViewOptions = new OrientedWebView.OrientedWebViewOptions(orientation, isZoomEnabled, -1, "");
                // This one string decides whether the link opens in a fragment and is also the
                // URL, or scheme URL, given to openWebViewInActivity.
                String openURLWithType = mHolder.getExtension("cell link url type");


                // The fragment path needs both a hosting activity with a fragment container and a
                // URL type that GenericAppUIUtil accepts. The fallback activity gets only the
                // model, not the orientation or zoom options.
                if(isActvitySupportLinkInFragment() && GenericAppUIUtil.shouldOpenLinkInFragments(openURLWithType)) {
                    openWebViewInActivity(mContext, openURLWithType, orientedWebViewOptions, model);
                } else {
                    OrientedWebView.launchOrientedWebView(mContext, model);
                }

                // The broker event fires after the web view is launched, whichever path was taken,
                // and carries the top-level category name, the show name and the cell title.
                topLevelCategoryName =
                        TopLevelCategoryUtils.getTopLevelCategoryName(mHolder.getExtension("cell top level category id"));
                BrokerEventData linkEvent = new BrokerEventData();
                linkEvent.setChannelName(topLevelCategoryName);
                linkEvent.setShowTitle(mHolder.getExtension("cell show name"));
                linkEvent.setShowActivityTitle(mHolder.getTitle());
                APMessageBroker.getInstance().fireNotificationsByType(android.R.attr.manageSpaceActivity, linkEvent);

                break;

            case TLC:
                // The TLC screen is fed by a CATEGORY source whose id is the holder's image id,
                // under the shared TLC JSON key.
                GenericSetActivity.GenericSetActivityOptions tlcActivityOptions =
                        new GenericSetActivity.GenericSetActivityOptions(AnalyticsAgentUtil.getScreenName(mHolder),
                                "TLC Category", mHolder.getTitle());

                GenericSetActivity.launchGenericSetActivity(mContext,
                        NavigationUtils.TLC_JSON_KEY_NAME, new GenericFragmentUtil.DataSourceHolder(
                                ComponentMetaData.DataSourceType.CATEGORY.name(),
                                mHolder.getImageId(), "", NavigationUtils.TLC_JSON_KEY_NAME),
                        tlcActivityOptions);
                break;
            case BROADCASTER:
                // Set Language to broadcaster.
                CustomApplication.changeAppLanguage(mHolder.getImageId());
                break;
            case ITEM_LIST:
                // Item lists reuse the "TLC Category" screen label but load an ITEM_LIST source
                // from the image id.
                GenericSetActivity.GenericSetActivityOptions itemListActivityOptions =
                        new GenericSetActivity.GenericSetActivityOptions(AnalyticsAgentUtil.getScreenName(mHolder),
                                "TLC Category", mHolder.getTitle());
                GenericSetActivity.launchGenericSetActivity(mContext,
                        NavigationUtils.ITEM_LIST_JSON_KEY_NAME, new GenericFragmentUtil.DataSourceHolder(
                                ComponentMetaData.DataSourceType.ITEM_LIST.name(),
                                mHolder.getImageId(), "", NavigationUtils.ITEM_LIST_JSON_KEY_NAME),
                        itemListActivityOptions);
                break;
            case PROGRAM:
                // The program state is compared with case ignored: ON_AIR plays live, ENDED may
                // show the intermediate dialog, FUTURE toggles a reminder, and any other state
                // does nothing.
                if (mHolder.getExtension("cell program state").equalsIgnoreCase("ON_AIR")) {
                    //Go live
                    if (ComponentsUtil.shouldOpenPlayer(mHolder)) {
                        // The channel id gives both the preroll ad unit and the APChannel that is
                        // played.
                        String channelId = mHolder.getExtension("cell program channel id");
                        String mAdTag = GenericAdsUtil.getPreRollAdUnit(channelId);

                        APChannel channel = AppData.getAPAccount().getChannel(channelId);

                        // Any audio track held by TrackManager is force-closed before the live
                        // video and its ad start.
                        TrackManager.getSharedInstance().forceClose();

						// Live ads are set up by ad unit id, while VOD and atom video ads are set
						// up by category id and preroll extension name.
						AdsConfiguration adsConfiguration = new AdsConfiguration();
						adsConfiguration.setUnitId(mAdTag);
						adsConfiguration.setAnalyticsScreenName(AnalyticsAgentUtil.getScreenName(mHolder));

                        VideoAdsUtil.playAdVideo(mContext,
                                channel,
                                -777,
								adsConfiguration);
                    }
                } else if (mHolder.getExtension("cell program state").equalsIgnoreCase("ENDED")) {

                    // The dialog needs an Activity and the intermediate feature flag; both the
                    // stored cell view and the clicked view are passed.
                    if (mContext instanceof Activity) {
                        if (GenericAppConfigurationUtil.isIntermediateSupported()) {
                            Activity activity = (Activity) mContext;
                            GenericAppUIUtil.showNewIntermediateDialog(activity, this.view, v, mHolder, null, GenericAppConstants.ReminderScreenType.DEFAULT);
                        }
                    }
                } else if (mHolder.getExtension("cell program state").equalsIgnoreCase("FUTURE")) {
                    //Reminder
                    if (mContext instanceof Activity) {

                        OnReminderSetListener onReminderSetListener = new OnReminderSetListener() {

                            @Override
                            public void onClicked(boolean isSet) {
                            }
                        };

                        // Toggle: an existing reminder is removed and a missing one is created.
                        // The analytics call earlier in onClick has already logged the resulting
                        // state.
                        if(ProgramReminderUtil.isReminderSetForProgram(mHolder)) {
                            // Remove reminder.
                            if(onReminderSetListener != null) {
                                onReminderSetListener.onClicked(false);
                            }

                            ProgramReminderUtil.removeReminderForProgram(mContext, mHolder);
                        } else {
                            // Create reminder.
                            if(onReminderSetListener != null) {
                                onReminderSetListener.onClicked(true);
                            }

                            ProgramReminderUtil.createReminderForProgram(mContext, mHolder);
                        }

                        // After the toggle, the icon is refreshed from the new reminder state.
                        // Layouts without a reminder button use the play button instead, and if
                        // neither is found the icon is left as it was.
                        int imageResId = OSUtil.getResourceId("program_item_reminder_button");
                        ImageView imageViewReminder = (ImageView) view.findViewById(imageResId);

                        if(imageViewReminder == null) {
                            imageViewReminder = (ImageView) view.findViewById(OSUtil.getResourceId("program_item_play_button"));
                        }

                        if (imageViewReminder != null) {
                            imageViewReminder.setImageDrawable(ProgramReminderUtil.getReminderStateImage(mHolder, GenericAppConstants.ReminderScreenType.DEFAULT));
                        }
                    }
                }
                break;
            case SHOW:
                // Opens the show screen with the show id, the CMS color and the analytics screen
                // name taken from the holder.
                ShowComponentActivity.launchComponentCategoryActivity(mContext, mHolder.getTitle(),
                        mHolder.getExtension("cell show id"), mHolder.getExtension("generic cms color"),
                        AnalyticsAgentUtil.getScreenName(mHolder));
                break;
            case SUBCATEGORY:
                // Season and Generic natures launch the same sub-category screen with the same
                // arguments; any other or missing nature does nothing.
                String natureString = mHolder.getExtension("category_nature");
                if (APCategory.Natures.Season.name().equals(natureString)) {
                    AdaptersUtil.launchSubCategoryActivity(mContext, mHolder.getImageId(), mHolder.getTitle(),
                            mHolder.getExtension("generic cms color"),
                            mHolder.getExtension("generic banner id"), AnalyticsAgentUtil.getScreenName(mHolder));
                } else if (APCategory.Natures.Generic.name().equals(natureString)) {
                    AdaptersUtil.launchSubCategoryActivity(mContext, mHolder.getImageId(), mHolder.getTitle(),
                            mHolder.getExtension("generic cms color"),
                            mHolder.getExtension("generic banner id"), AnalyticsAgentUtil.getScreenName(mHolder));
                }
                break;
            case VOD:
                APVodItem vodItem;

                BrokerEventData event = new BrokerEventData();
                String categoryId;
                String showName;
                String title;
                String showCategoryId;

                // The serialized model is preferred. Without it, the fields come from holder
                // extensions and an APVodItem is built from the image id, title, show name and
                // external id, so the player always gets an item.
                vodItem = (APVodItem) mHolder.getSerializable("model_key");
                if (vodItem != null) {
                    categoryId = vodItem.getTopLevelCategoryId();
                    showName = vodItem.getShow_name();
                    title = vodItem.getTitle();
                    showCategoryId = vodItem.getShow_category_id();
                } else {
                    categoryId = mHolder.getExtension("cell top level category id");
                    showName = mHolder.getExtension("cell show name");
                    title = mHolder.getTitle();
                    vodItem = new APVodItem(
                            mHolder.getImageId(),
                            mHolder.getTitle(),
                            mHolder.getExtension("cell show name"),
                            mHolder.getExtension("vod_external_id_key")
                    );
                    showCategoryId = mHolder.getExtension("cell show id");
                }
                // The top-level category id is resolved to a display name for the broker event
                // sent just below.
                topLevelCategoryName = TopLevelCategoryUtils.getTopLevelCategoryName(categoryId);

                event.setChannelName(topLevelCategoryName);
                event.setShowTitle(showName);
                event.setVodTitle(title);
                APMessageBroker.getInstance().fireNotificationsByType(android.R.attr.permission, event);

				TrackManager.getSharedInstance().forceClose();

				// The VOD ad configuration is keyed by the show's category id, which comes from
				// the model or from the "cell show id" extension.
				AdsConfiguration adsConfiguration = new AdsConfiguration();
				adsConfiguration.setCategoryId(showCategoryId);
				adsConfiguration.setExtensionName(prerollExtensionName);
				adsConfiguration.setScreenType("Video Loading Screen");
				adsConfiguration.setAnalyticsScreenName(AnalyticsAgentUtil.getScreenName(mHolder));

                // Playback uses the cell view's context rather than mContext.
                VideoAdsUtil.playAdVideo(view.getContext(),
                        vodItem,
                        -777,
						adsConfiguration);
                break;
            case ATOM_FEED:
                GenericSetActivity.GenericSetActivityOptions activityOptions =
                        new GenericSetActivity.GenericSetActivityOptions(AnalyticsAgentUtil.getScreenName(mHolder),
                                "ATOM Feed", mHolder.getTitle());
                GenericSetActivity.launchGenericSetActivity(mContext,
                        NavigationUtils.ATOM_FEED_JSON_KEY_NAME, new GenericFragmentUtil.DataSourceHolder(
                                ComponentMetaData.DataSourceType.ATOM_FEED.name(),
                                mHolder.getExtension("cell link url type"), "", NavigationUtils.ATOM_FEED_JSON_KEY_NAME),
                        activityOptions);
                break;
            case ATOM_VIDEO:

                // Atom video plays the entry's playable with ads only when a model was stored;
                // without one the tap does nothing beyond analytics.
                APAtomEntry atomEntry = (APAtomEntry) mHolder.getSerializable("model_key");
                if (atomEntry != null) {

					AdsConfiguration configuration = new AdsConfiguration();
					configuration.setCategoryId(mHolder.getExtension("cell show id"));
					configuration.setExtensionName(prerollExtensionName);
					configuration.setScreenType("ATOM Video Article");
					configuration.setAnalyticsScreenName(AnalyticsAgentUtil.getScreenName(mHolder));

                    VideoAdsUtil.playAdVideo(view.getContext(),
                            atomEntry.getPlayable(),
                            -777,
							configuration);
                }
                break;
            case ATOM_ARTICLE:
                // The atom entry arrives as JSON text. It is parsed to check for audio, and the
                // original text is what the article screen receives.
                String entryJsonString = mHolder.getExtension("atom entry key");
                APAtomEntry media = SerializationUtils.fromJson(entryJsonString, APAtomEntry.class);
                if (media.isAudio()) {
                    MediaItem mediaItem = new MediaItem(media, true, false);
                    // The holder's list position is copied into the media item's playlist position
                    // before the audio player opens.
                    mediaItem.setPositionInPlayList(mHolder.getPosition());
                    AudioPlayerActivity.launchActivity(mContext, mediaItem);
                } else {
                    ArticleAtomActivity.launchArticleAtomActivity(mContext, entryJsonString, AnalyticsAgentUtil.getScreenName(mHolder));
                }
                break;
            case ATOM_PHOTO_GALLERY:
                // The gallery screen gets the raw entry JSON and the feed name, both taken from
                // holder extensions.
                PhotoGalleryAtomActivity.launchPhotoGalleryActivity(mContext, mHolder.getExtension("atom entry key"),
                        mHolder.getExtension("atom_feed_name_key"), AnalyticsAgentUtil.getScreenName(mHolder));
                break;
        }
    }

	/**
	 * The three activity types match the three hosts that openWebViewInActivity can present a
	 * fragment in; the LINK branch checks this before calling it.
	 */
	private boolean isActvitySupportLinkInFragment() {
		return mContext instanceof GenericMainFragmentActivity || mContext instanceof GenericSetActivity || mContext instanceof ShowComponentActivity;
	}

	/**
	 * The title comes from the URL type. For a known scheme, the real link URL is taken from the
	 * scheme data, and if the first title was empty the title is read from that link instead. The
	 * activity title is updated before the fragment is built. The container passed depends on the
	 * host: 0 for the main activity, and a specific frame id for the set screen and the show
	 * screen.
	 */
	public static void openWebViewInActivity(Context context,
											 String urlType,
											 OrientedWebView.OrientedWebViewOptions options,
											 APCategory model) {
		String title = UrlSchemeUtil.getTitleFromURL(urlType);
		String url = urlType;
		if (OrientedWebView.isKnownScheme(urlType)) {
			url = UrlSchemeUtil.parseData(Uri.parse(urlType)).linkUrl;
			if( StringUtil.isEmpty(title) ) {
				title = UrlSchemeUtil.getTitleFromURL(url);
			}
		}
		updateTitleIfNeeded(context, title);
		WebViewFragment fragment = WebViewFragment.newInstance(url, options.isZoomEnabled(), model);

		if(context instanceof GenericMainFragmentActivity) {
			((GenericMainFragmentActivity) context).getGenericAppFragmentManager().presentFragment(fragment, 0, true, NavigationMenuItem.Type.EXTERNAL_LINK);

		} else if(context instanceof GenericSetActivity) {
			((GenericSetActivity) context).getGenericAppFragmentManager().presentFragment(fragment, R.id.generic_set_fragment_frame, true, NavigationMenuItem.Type.EXTERNAL_LINK);

		} else if(context instanceof ShowComponentActivity) {
			((ShowComponentActivity) context).getGenericAppFragmentManager().presentFragment(fragment, R.id.show_fragment_frame, true, NavigationMenuItem.Type.EXTERNAL_LINK);
		}
	}

	/**
	 * The title changes only when it is non-empty and the context is a
	 * GenericBaseFragmentActivity, so an empty parsed title keeps the current one.
	 */
	private static void updateTitleIfNeeded(Context context, String title) {
		if (StringUtil.isNotEmpty(title) && context instanceof GenericBaseFragmentActivity) {
			((GenericBaseFragmentActivity) context).setTitle(title);
		}
	}

    /**
     * Parses the stored "cell type" again rather than using any instance state, so a "generic_"
     * tagged cell is reported under its stored type. Each call fills one new map, and only one
     * event is logged.
     */
    public static void reportCellClickEvent(Context context, ImageLoader.ImageHolder holder) {
        String tlName;
        String showName;
        String season;
        String generalCategoryName;

        Map<String, String> paramsMap = new HashMap<>();


        GenericAppConstants.CellItemType cellType = GenericAppConstants.CellItemType.valueOf(holder.getExtension("cell type"));
        switch (cellType) {
            case SUBCATEGORY:
                String natureString = holder.getExtension("category_nature");

                // Season and Generic natures log different event names and name keys but share the
                // show and TLC keys; other natures log nothing.
                if (APCategory.Natures.Season.name().equals(natureString)) {
                    season = holder.getTitle();
                    showName = holder.getExtension("cell show name");
                    tlName = holder.getExtension("cell top level category name");

                    paramsMap.put("Season Name", season);
                    paramsMap.put("Show Name", showName);
                    paramsMap.put("TLC Name", tlName);
                    AnalyticsAgentUtil.logEvent("Season Was Clicked", paramsMap);
                } else if (APCategory.Natures.Generic.name().equals(natureString)) {
                    generalCategoryName = holder.getTitle();
                    showName = holder.getExtension("cell show name");
                    tlName = holder.getExtension("cell top level category name");

                    paramsMap.put("Generic Category Name", generalCategoryName);
                    paramsMap.put("Show Name", showName);
                    paramsMap.put("TLC Name", tlName);
                    AnalyticsAgentUtil.logEvent("Category Was Clicked", paramsMap);
                }
                break;
            case LINK:
                // The shareable flag is logged as the text "true" or "false".
                boolean isShareAble = GenericShareUtils.isShareableItem(holder);

                String seasonName;
                paramsMap.put("Shareable", isShareAble + "");
                paramsMap.put("Link Category Item Name", holder.getTitle());
                paramsMap.put("Show Name", holder.getExtension("cell show name"));

                // A missing or empty season name is logged as "Promoted Items"; the ATOM_FEED case
                // below uses the same default.
                seasonName = StringUtil.isEmpty(holder.getExtension("cell Season Name")) ? "Promoted Items" : holder.getExtension("cell Season Name");
                paramsMap.put("Season Name", seasonName);

                paramsMap.put("TLC Name", holder.getExtension("cell top level category name"));

                AnalyticsAgentUtil.logEvent("Link Category Was Clicked", paramsMap);
                break;
            case TLC:
                tlName = holder.getTitle();

                paramsMap.put("TLC Name", tlName);
                AnalyticsAgentUtil.logEvent("Category Was Clicked", paramsMap);
                break;

            case PROGRAM:
                // Only ON_AIR and FUTURE programs are logged; ENDED and other states produce no
                // event.
                if (holder.getExtension("cell program state").equalsIgnoreCase("ON_AIR")) {
                    paramsMap.put("Name of Program", holder.getTitle());
                    paramsMap.put("Show Name", holder.getExtension("cell show name", "Unlinked"));
                    paramsMap.put("Channel Name", AdaptersUtil.getChannelName(holder.getExtension("cell program channel id")));

                    AnalyticsAgentUtil.logEvent("Program: Play Live Was Triggered from Cell", paramsMap);
                } else if (holder.getExtension("cell program state").equalsIgnoreCase("FUTURE")) {
                    //Reminder
                    if (context instanceof Activity) {
                        // The state is read before onClick toggles it, so an existing reminder is
                        // logged as "OFF" because this tap removes it.
                        final String eventName;
                        if(ProgramReminderUtil.isReminderSetForProgram(holder)) {
                            eventName = "OFF";
                        } else {
                           eventName = "ON";
                        }

                        paramsMap.put("New State", eventName);
                        String channelId = holder.getExtension("cell program channel id");
                        paramsMap.put("Program Name", holder.getTitle());
                        paramsMap.put("Channel Name", AdaptersUtil.getChannelName(channelId));

                        // An empty or missing show name is logged as "N/A".
                        if (StringUtil.isEmpty(holder.getExtension("cell show name"))) {
                            paramsMap.put("Show Name", "N/A");
                        } else {
                            paramsMap.put("Show Name", holder.getExtension("cell show name"));
                        }

                        AnalyticsAgentUtil.logEvent("Program: Personal Reminder Turned On/Off", paramsMap);
                    }
                }
                break;
            case ATOM_ARTICLE:
                paramsMap.put("Article Name", holder.getTitle());
                AnalyticsAgentUtil.logEvent("Article Clicked", paramsMap);
                break;
            case ATOM_FEED:
                paramsMap.put("Name of Atom Feed", holder.getTitle());
                paramsMap.put("Show Name", holder.getExtension("cell show name"));
                seasonName = StringUtil.isEmpty(holder.getExtension("cell Season Name")) ? "Promoted Items" : holder.getExtension("cell Season Name");
                paramsMap.put("Season Name", seasonName);

                paramsMap.put("TLC Name", holder.getExtension("cell top level category name"));
                AnalyticsAgentUtil.logEvent("Tap Atom Feed", paramsMap);
                break;
            case ATOM_PHOTO_GALLERY:
                paramsMap.put("Photo Gallery Name", holder.getTitle());
                AnalyticsAgentUtil.logEvent("Photo Album Clicked", paramsMap);
                break;
            case ATOM_VIDEO:
                // Atom video is logged under the same event name as VOD play, using the playable's
                // analytics parameters plus the cell title; without a model nothing is logged.
                APAtomEntry atomEntry = (APAtomEntry) holder.getSerializable("model_key");
                if (atomEntry != null) {
                    Map<String, String> params = atomEntry.getPlayable().getAnalyticsParams();
                    params.put("Atom Video Name", holder.getTitle());
                    AnalyticsAgentUtil.logEvent("VOD Item: Play Was Triggered", params);
                }
                break;
            case VOD:
                // Unlike onClick, which builds a VOD item when no model is stored, a holder
                // without a model logs nothing here.
                APVodItem vodItem = (APVodItem) holder.getSerializable("model_key");
                if (vodItem != null) {
                    AnalyticsAgentUtil.logEvent("VOD Item: Play Was Triggered", vodItem.getAnalyticsParams());
                }
                break;
        }
    }
}
