/*
 * Opens the atom entry named by a link, in up to two background loads. loadAtomCategory fetches a
 * category by id, using the account and broadcaster ids from AppData, and passes its link URL to
 * loadAtomFeed. loadAtomFeed fetches that feed and hands it to an AtomLoadedListener built from
 * the link data. The listener finds the entry whose id equals item_id and opens it through an
 * AtomTypeHandler as an article, photo gallery or video. Load failures are only logged, so nothing
 * opens when a load fails.
 */
package com.calletro.genericapp.configuration.urlscheme;

import android.content.Context;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.activities.ArticleAtomActivity;
import com.calletro.genericapp.activities.PhotoGalleryAtomActivity;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.model.APCategory;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.UrlScheme.UrlSchemeAtomHandlerI;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.util.Map;

public class UrlSchemeAtomHandler implements UrlSchemeAtomHandlerI {

    static String TAG = UrlSchemeAtomHandler.class.getSimpleName();

    @Override
    public void loadAtomCategory(final Context context, final Map<String, String> data, final String categoryId) {

        APCategoryLoader categoryLoader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APCategory category) {
                // The category's link URL is the atom feed address, so a category link and a
                // direct dsurl link end up in the same feed loader.
                String dataSourceUrl = category.getLink_url();
                loadAtomFeed(context, data, dataSourceUrl);
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error(TAG, "handlePresentAtom, error=" + e.getMessage());
            }
        }, categoryId, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));

        categoryLoader.loadBean();
    }

    /**
     * Type-specific openers, which each listener can swap through setAtomTypeHandler.
     */
    interface AtomTypeHandler {
        void handleArticle(Context context, String dataSourceJson, String title);

        void handlePhotoGallery(Context context, String dataSourceJson, String title, String screenName);

        void handleVideo(Context context, APAtomEntry entry, String title);
    }


    @Override
    public void loadAtomFeed(final Context context, final Map<String, String> data, String dataSourceUrl) {
        AtomLoadedListener listener = new AtomLoadedListener(context, data);
        APAtomFeedLoader loader = new APAtomFeedLoader(listener, dataSourceUrl);
        loader.loadBean();
    }


    /**
     * Default openers: articles and galleries receive the entry serialized to JSON, while videos
     * receive the entry's playable directly.
     */
    public class DefaultUrlSchemeAtomTypeHandler implements AtomTypeHandler {

        @Override
        public void handleArticle(Context context, String dataSourceJson, String title) {
            ArticleAtomActivity.launchArticleAtomActivity(context, dataSourceJson, title);
        }

        @Override
        public void handlePhotoGallery(Context context, String dataSourceJson, String title, String screenName) {
            PhotoGalleryAtomActivity.launchPhotoGalleryActivity(context, dataSourceJson, title, screenName);
        }

        @Override
        public void handleVideo(Context context, APAtomEntry entry, String title) {
            APAtomEntry.APAtomEntryPlayable playable = entry.getPlayable();
            AdsConfiguration adsConfiguration = new AdsConfiguration();
            // Ads get a fixed screen type and the link title as analytics screen name; no ad unit
            // is set here, unlike launchPlayer.
            adsConfiguration.setScreenType("ATOM Video Article");
            adsConfiguration.setAnalyticsScreenName(title);
            // -777 is the same request code launchPlayer uses for non-fullscreen playback.
            VideoAdsUtil.playAdVideo(context, playable, -777, adsConfiguration);
        }
    }


    /**
     * Copies title, screenname and item_id from the link data when the load starts, so the map is
     * not read again when the feed arrives. It holds mContext until the callback runs.
     */
    public class AtomLoadedListener implements AsyncTaskListener<APAtomFeed> {

        Context mContext;
        String title;
        String screenName;
        String itemId;
        AtomTypeHandler atomTypeHandler = new DefaultUrlSchemeAtomTypeHandler();

        public AtomLoadedListener(Context context, Map<String, String> data) {
            mContext = context;
            title = data.get(GenericURLSchemePolicy.TITLE_PARAM_KEY);
            screenName = data.get(GenericURLSchemePolicy.SCREEN_NAME_KEY);
            itemId = data.get(GenericURLSchemePolicy.DATA_SOURCE_ITEM_ID_KEY);
        }

        public void setAtomTypeHandler(AtomTypeHandler handler) {
            this.atomTypeHandler = handler;
        }

        @Override
        public void onTaskStart() {
            APLogger.error(TAG, "AtomLoadedListener, onTaskStart");
        }

        @Override
        public void onTaskComplete(APAtomFeed feed) {
            // Only the first entry whose id matches opens. With no match, or a missing item_id,
            // nothing happens, and the case-sensitive equals means ids must match exactly.
            for (APAtomEntry entry : feed.getEntries()) {
                if (entry.getId().equals(itemId)) {
                    openAtomByType(entry);
                    break;
                }
            }
        }

        void openAtomByType(APAtomEntry entry) {
            // The JSON form is passed on only for articles and galleries; video receives the entry
            // itself.
            String dataSourceJson = SerializationUtils.toJson(entry);
            switch (entry.getType()) {
                case ARTICLE:
                    atomTypeHandler.handleArticle(mContext, dataSourceJson, screenName);
                    break;
                case IMAGE_GALLERY:
                    atomTypeHandler.handlePhotoGallery(mContext, dataSourceJson, title, screenName);
                    break;
                case VIDEO:
                    atomTypeHandler.handleVideo(mContext, entry, title);
                    break;
                // Any other entry type is ignored.
                default:
                    break;
            }
        }

        @Override
        public void handleException(Exception e) {
            APLogger.error(TAG, "AtomLoadedListener, error= " + e.getMessage());
        }

    }
}
