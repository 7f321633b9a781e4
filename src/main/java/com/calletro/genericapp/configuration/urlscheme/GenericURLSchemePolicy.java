/*
 * Routes app URL-scheme links to screens and players. Special links are recognised by the URI
 * host: presentEPG opens the programme guide, PlayAll builds a playback queue from favourites
 * and/or listed VOD ids, and hosts that SpecialUrlScheme resolves to presentlayout or audioPlayer
 * open a layout screen, the atom flow or the audio player. isSpecialUrlScheme and
 * handleSpecialScheme apply the same host tests, so a link accepted by the first reaches a branch
 * in the second. Atom links go to the replaceable atomUrlSchemeHandler, which loads the feed in
 * the background. The category, player and web-view overrides serve links already parsed into
 * UrlSchemeUtil.UrlScheme.
 */
package com.calletro.genericapp.configuration.urlscheme;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.calletro.genericapp.activities.AudioPlayerActivity;
import com.calletro.genericapp.activities.GenericEPGFragmentActivity;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.GenericWebFragmentActivity;
import com.calletro.genericapp.activities.ShowComponentActivity;
import com.calletro.genericapp.ads.GenericAdsUtil;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.podcast.manager.TrackManager;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APVodItem;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.util.AppData;
import com.calletro.util.FavoritesClientUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy;
import com.calletro.util.UrlScheme.UrlSchemeAtomHandlerI;
import com.calletro.util.UrlSchemeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GenericURLSchemePolicy extends DefaultUrlSchemePolicy {

    private static final String TAG = GenericURLSchemePolicy.class.getSimpleName();

    /**
     * Compared case-insensitively against the URI host, so PRESENT_LAYOUT also matches the
     * Presentlayout action by its name.
     */
    public static String PRESENT_LAYOUT = "presentlayout";
    public static String PRESENT_EPG = "presentEPG";

    public static String SCREEN_NAME_KEY = "screenname";
    public static String DATA_SOURCE_TYPE_KEY = "dstype";
    public static String DATA_SOURCE_ITEM_ID_KEY = "item_id";

    public static String DATA_SOURCE_ID_KEY = "dsid";
    public static String DATA_SOURCE_URL = "dsurl";

    public static String TITLE_PARAM_KEY = "title";
    /**
     * Value of dstype that sends a presentlayout link to the atom flow instead of a generic set
     * screen.
     */
    public static String DATA_SOURCE_TYPE_ATOM = "atom_entry";

    /**
     * Its value is read with Boolean.parseBoolean, so a missing key or any value other than "true"
     * (in any case) keeps ads on.
     */
    public static String SKIP_ADS = "skip_ads";

    /**
     * Screen name that opens the storefront instead of a generic set screen.
     */
    public static String SCREEN_NAME_OPEN_STOREFRONT = "subscription_root";

    /**
     * Defaults to UrlSchemeAtomHandler; setAtomHandler replaces it for every later atom link
     * handled by this policy.
     */
    UrlSchemeAtomHandlerI atomUrlSchemeHandler = new UrlSchemeAtomHandler();

    public void setAtomHandler(UrlSchemeAtomHandlerI handler) {
        this.atomUrlSchemeHandler = handler;
    }


    /**
     * Builds the queue from favourites (when favorites=true) followed by the ids in voditemids,
     * shuffles the combined list when asked, and starts fullscreen playback. When both sources
     * yield nothing it launches nothing and returns false, which becomes handleSpecialScheme's
     * result. Boolean.valueOf reads a missing flag as false.
     */
    public boolean handlePlayAll(Context context, SpecialUrlScheme specialUrlScheme) {
        boolean isLaunched = false;
        boolean isFavorites = Boolean.valueOf(specialUrlScheme.data.get("favorites"));
        boolean isShuffle = Boolean.valueOf(specialUrlScheme.data.get("shuffle"));
        String idsString = specialUrlScheme.data.get("voditemids");
        List<Playable> playables = new ArrayList<>();
        if (isFavorites) {
            // Replaces the empty list with a fresh mutable list, so the addAll below still works.
            playables = getFavoritesPlayableArray();
        }
        if (StringUtil.isNotEmpty(idsString)) {
            playables.addAll(getVodsByIds(idsString));
        }
        if (playables.size() > 0) {
            isLaunched = true;
            if (isShuffle) {
                // Shuffling runs after both sources are joined, so favourites and listed ids end
                // up mixed together.
                Collections.shuffle(playables);
            }
            PlayersManager.getInstance().createPlayer(playables, context).playInFullscreen(null, 333, context);
        }
        return isLaunched;
    }

    /**
     * Each comma-separated id becomes an APVodItem carrying only its id. For "12,34," split drops
     * the trailing empty piece and gives two items, while an empty piece in the middle, as in
     * "12,,34", stays as an item with an empty id.
     */
    private List<Playable> getVodsByIds(String idsString) {
        List<Playable> playables = new ArrayList<>();
        String[] ids = idsString.split(",");
        for (String id : ids) {
            APVodItem apVodItem = new APVodItem();
            apVodItem.setId(id);
            playables.add(apVodItem);
        }
        return playables;
    }

    /**
     * Reads each favourite holder's serialized model under "model_key" as an APVodItem, keeping
     * the favourites' order. A null or empty favourites list gives an empty queue.
     */
    private List<Playable> getFavoritesPlayableArray() {
        List<Playable> playables = new ArrayList<>();
        ArrayList<ImageLoader.ImageHolder> holders = FavoritesClientUtil.getFavorites();
        if (holders != null && holders.size() > 0) {
            for (ImageLoader.ImageHolder holder : holders) {
                APVodItem vodItem = (APVodItem) holder.getSerializable("model_key");
                playables.add(vodItem);
            }
        }
        return playables;
    }

    /**
     * Accepts a link when its host is presentEPG or PlayAll, or when SpecialUrlScheme resolves it
     * to Presentlayout or audioPlayer. Any other host, including one that leaves action null, is
     * rejected.
     */
    @Override
    public boolean isSpecialUrlScheme(String scheme) {
        Uri schemaUri = Uri.parse(scheme);
        SpecialUrlScheme specialUrlScheme = SpecialUrlScheme.parseData(schemaUri);

        return !(schemaUri == null || !(isPresentEPGURLScheme(schemaUri)
                || isPlayAllURLSceheme(schemaUri)
                || (specialUrlScheme != null &&
                specialUrlScheme.action != null &&
                (PRESENT_LAYOUT.equalsIgnoreCase(specialUrlScheme.action.name())
                        || SpecialUrlScheme.SpecialAction.audioPlayer.equals(specialUrlScheme.action)))));
    }

    @Override
    public boolean handleSpecialScheme(Context context, String scheme) {

        // Starts true, so only the PlayAll branch can report failure; a link that matches no
        // branch still returns true.
        boolean isHandled = true;
        Uri schemaUri = Uri.parse(scheme);
        SpecialUrlScheme specialUrlScheme = SpecialUrlScheme.parseData(schemaUri);

        if (schemaUri != null) {
            // EPG and PlayAll are tested before the parsed action because neither host is a
            // SpecialAction value.
            if (isPresentEPGURLScheme(schemaUri)) {
                handlePresentEPG(context, schemaUri);

            } else if (isPlayAllURLSceheme(schemaUri)) {
                isHandled = handlePlayAll(context, specialUrlScheme);

            } else if (specialUrlScheme != null && specialUrlScheme.data != null) {
                if (PRESENT_LAYOUT.equalsIgnoreCase(specialUrlScheme.action.name())) {
                    String screenName = specialUrlScheme.data.get(SCREEN_NAME_KEY);

                    // dstype=atom_entry wins over the storefront screen name. Anything else opens
                    // a generic set screen built from title, dstype, dsid and screenname.
                    if (DATA_SOURCE_TYPE_ATOM.equalsIgnoreCase(specialUrlScheme.data.get(DATA_SOURCE_TYPE_KEY))) {
                        handlePresentAtom(context, specialUrlScheme);

                    } else if (SCREEN_NAME_OPEN_STOREFRONT.equals(screenName)) {
                        launchStoreFrontActivity(context);

                    } else {
                        GenericSetActivity.GenericSetActivityOptions options = new GenericSetActivity.GenericSetActivityOptions(specialUrlScheme.data.get(TITLE_PARAM_KEY), "Generic", specialUrlScheme.data.get(TITLE_PARAM_KEY));
                        GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(specialUrlScheme.data.get(DATA_SOURCE_TYPE_KEY), specialUrlScheme.data.get(DATA_SOURCE_ID_KEY), "", screenName);
                        GenericSetActivity.launchGenericSetActivity(context, screenName, holder, options);
                    }
                } else if (SpecialUrlScheme.SpecialAction.audioPlayer.equals(specialUrlScheme.action)) {

                    String title = specialUrlScheme.data.get("title");
                    String date = specialUrlScheme.data.get("date");
                    String parentTitle = specialUrlScheme.data.get("parentTitle");
                    String summary = specialUrlScheme.data.get("summary");
                    String sourceUrl = specialUrlScheme.data.get("mediaUrl");
                    String imageUrl = specialUrlScheme.data.get("imageUrl");
                    boolean isLive = Boolean.valueOf(specialUrlScheme.data.get("isLive"));

                    MediaItem mediaitem = new MediaItem(title, date, parentTitle, summary, sourceUrl, imageUrl, true, isLive);

                    AudioPlayerActivity.launchActivity(context, mediaitem);

                }
            }
        }

        return isHandled;
    }

    @Override
    public boolean launchCategory(Context context, UrlSchemeUtil.UrlScheme urlScheme) {
        ShowComponentActivity.launchComponentCategoryActivity(context, null, urlScheme.itemId, null, null);
        return true;
    }

    @Override
    public boolean launchPlayer(Context context, UrlSchemeUtil.UrlScheme urlScheme, boolean shouldOpenInFullscreen) {

        String preRollAdUnit = null;
        boolean isLaunched = false;

        APVodItem vodItem = null;

        if (UrlSchemeUtil.UrlScheme.ItemType.Channel.equals(urlScheme.itemType)) {
            preRollAdUnit = GenericAdsUtil.getPreRollAdUnit(urlScheme.itemId);
            vodItem = AppData.getAPAccount().getChannel(urlScheme.itemId);

        } else if (UrlSchemeUtil.UrlScheme.ItemType.Vod.equals(urlScheme.itemType)) {
            preRollAdUnit = GenericAdsUtil.getPreRollAdUnit(urlScheme.itemId);
            vodItem = new APVodItem(urlScheme.itemId, null, null, urlScheme.itemExternalID);
        }

        // -777 is used when not fullscreen, and fullscreen uses the player request code instead.
        int requestCode = -777;
        if (shouldOpenInFullscreen) {
            requestCode = UrlSchemeUtil.PLAYER_REQUEST_CODE;
        }

        if (vodItem != null) {
            // Closes the shared TrackManager before any video starts.
            TrackManager.getSharedInstance().forceClose();
            // Snippet mode applies only to Vod links and plays the start-to-end segment without
            // the ad configuration. It casts context to Activity, so the caller must pass an
            // Activity here.
            if (UrlSchemeUtil.UrlScheme.ItemType.Vod.equals(urlScheme.itemType) && urlScheme.isSnippestMode) {
                VideoAdsUtil.startPlayerSegment((Activity)context, vodItem, requestCode, urlScheme.startPosition, urlScheme.endPosition);
                isLaunched = true;
            } else {
                // start preRoll addUnit
                AdsConfiguration adsConfiguration = new AdsConfiguration();
                adsConfiguration.setUnitId(preRollAdUnit);
                adsConfiguration.setSkipAd(Boolean.parseBoolean(urlScheme.data.get(SKIP_ADS)));
                VideoAdsUtil.playAdVideo(context, vodItem, requestCode, adsConfiguration);
                isLaunched = true;
            }
        }

        return isLaunched;
    }

    @Override
    public void launchWebViewActivity(Context context, String url, boolean shouldOpenInBrowser, boolean hasBackButton, String widgetTitle) {
        Log.d("GenericURLSchemePolicy", "urlToOpenInWebActicivity =" + url);

        if (shouldOpenInBrowser) {
            OSUtil.launchBrowser(context, url);

        } else {
            GenericWebFragmentActivity.launchGenericWebFragmentActivity(context, widgetTitle, url, hasBackButton);
        }
    }

    private boolean isPresentEPGURLScheme(Uri schemaUri) {
        String action = getAction(schemaUri);
        return PRESENT_EPG.equalsIgnoreCase(action);
    }

    private boolean isPlayAllURLSceheme(Uri schemaUri) {
        String action = getAction(schemaUri);
        return UrlSchemeUtil.UrlScheme.Action.PlayAll.toString().equalsIgnoreCase(action);
    }

    private void handlePresentEPG(Context context, Uri schemaUri) {
        String title = schemaUri.getQueryParameter(TITLE_PARAM_KEY);
        GenericEPGFragmentActivity.launchGenericEPGActivity(context, title);
    }

    private String getAction(Uri schemaUri) {
        return schemaUri != null ? schemaUri.getHost() : null;
    }

    /**
     * A non-empty dsid takes priority, and the category is loaded first to find the feed URL.
     * Otherwise dsurl is loaded directly, and with neither of them nothing opens.
     */
    public void handlePresentAtom(Context context, SpecialUrlScheme specialUrlScheme) {
        Map<String, String> data = specialUrlScheme.data;
        if (data != null) {
            String dataSourceUrl = data.get(DATA_SOURCE_URL);
            String categoryId = data.get(DATA_SOURCE_ID_KEY);
            if (StringUtil.isNotEmpty(categoryId)) {
                atomUrlSchemeHandler.loadAtomCategory(context, data, categoryId);
            } else if (StringUtil.isNotEmpty(dataSourceUrl)) {
                atomUrlSchemeHandler.loadAtomFeed(context, data, dataSourceUrl);
            }
        }
    }
}
