/*
 * Binds content items to reusable list cells and provides helpers for component sizing,
 * backgrounds, image loading and inline video. An item arrives as an ImageLoader.ImageHolder that
 * carries string extensions and a serialized model under "model_key". populateCellData is the
 * entry point: it reads the item's "cell type", reuses or replaces the CellViewHolder cached on
 * the root view, and shows the matching ViewStub section. updateViewHolder then fills each view
 * the holder found and skips the null ones. Per-view state lives in view tags: the holder on the
 * cell root, a Timer on the broadcast progress bar, a layout listener on image views and the
 * inline player on the video container. Each tag is cleared before a new value is set, so a
 * recycled view does not carry work over from its previous item.
 */
package com.calletro.genericapp.components.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calletro.app.CustomApplication;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.ShowComponentActivity;
import com.calletro.genericapp.analytics.GenericAnalyticsUtils;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.views.ComponentLayout;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.interfaces.OnReminderSetListener;
import com.calletro.genericapp.loaders.CustomImageLoader;
import com.calletro.genericapp.utils.AdaptersUtil;
import com.calletro.genericapp.utils.ColorUtil;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.genericapp.utils.GenericDateUtil;
import com.calletro.genericapp.utils.GenericShareUtils;
import com.calletro.genericapp.utils.ProgramReminderUtil;
import com.calletro.genericapp.views.CustomProgressBar;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APProgram;
import com.calletro.model.APVodItem;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.ui.CustomTextView;
import com.calletro.util.ui.DateTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Static helpers only. Nothing here keeps state of its own; all per-cell state is stored in view
 * tags or in the CellViewHolder.
 */
public class ComponentsUtil {

    public static final String AUDIO_IMAGE_KEY = "audio_player";
    /**
     * Tag string that marks views inside a cell as tintable. populateCellData collects those views
     * once per cell type and then colors them on every bind.
     */
    public static final String CMS_COLOR_1 = "CMS_color_1";
    /**
     * Period of the broadcast progress timer in milliseconds (7 * 1000 = 7000). The first tick
     * runs at once because the schedule delay is 0, so the bar moves every seven seconds after
     * that.
     */
    public static final int PROGRESS_BAR_DELAY = 7 * 1000;


    /**
     * Cached view references for one cell root. initViewHolder fills them for the current cell
     * type and sets to null the fields a type has no view for. updateViewHolder relies on that and
     * treats a null field as "this cell type has no such view".
     */
    public static class CellViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView primaryTextView, secondaryTextView, channelName, durationTextView, promotionTextView, programTimeView, authorTextView;
        public ImageView liveIcon, favoritesButton, infoButton, actionButton_0, actionButton_1, actionButton_2, programReminderButton, programPlayButton;
        public ImageView secondCellImage, thirdCellImage, topLevelCategoryImage;
        public CustomTextView description;
        public ImageView freeRibbonImage, lockedRibbonImage;
        public View cellView;
        public ImageView nativeShareButton;
        public RelativeLayout videoContainerView;
        public GenericAppConstants.CellItemType cellType;
        public DateTextView broadcastDateTextView;
        public CustomProgressBar broadcastTimeProgressBar;

        /**
         * Views tagged CMS_COLOR_1, keyed by cell type. Each list is built the first time the
         * holder takes that type, and the holder is reused for as long as the root view lives.
         */
        Map<GenericAppConstants.CellItemType, ArrayList<View>> colorableViews = new HashMap<GenericAppConstants.CellItemType, ArrayList<View>>();

        /**
         * Keeps the root view so later code can reach the whole cell, not just the inflated
         * section.
         */
        public CellViewHolder(View cellView) {
            super(cellView);
            this.cellView = cellView;
        }

    }

    /**
     * Key under which the progress bar's running Timer is stored. The next bind can then find and
     * cancel that Timer before it starts another.
     */
    private final static int BROADCASTER_TIME_PROGRESS_BAR_TAG = 82827771;

    /**
     * Entry point for binding one item. The cell holder is read from the root view's tag, not from
     * the holder argument, so the cache stays with the view across recycling. The holder's views
     * are rebuilt only when the tag is missing or the item's cell type differs from the cached
     * one. After that, the click listener, the content and the CMS tint are applied on every call.
     */
    public static void populateCellData(ImageLoader.ImageHolder imageHolder, CellViewHolder holder,
                                        View rootView, boolean isModal, String newPlaceHolderImageName) {

        // Enum.valueOf throws if the "cell type" extension is null or not an exact constant name.
        // Every item bound here therefore needs a valid type string.
        GenericAppConstants.CellItemType currentCellType = GenericAppConstants.CellItemType.valueOf(imageHolder.getExtension("cell type"));
        // The tag key is a string resource id looked up by name, so the same key is used wherever
        // this helper runs.
        int viewHolderTagResId = OSUtil.getStringResourceIdentifier("converted_cell_view_holder");

        CellViewHolder viewHolder = (CellViewHolder) rootView.getTag(viewHolderTagResId);

        // Two cases skip the rebuild: a rebind with the same type, or a holder whose cellType is
        // still null after an earlier lookup found nothing. In both, the references stored before
        // are used as they are.
        if (viewHolder == null || (viewHolder.cellType != currentCellType)) {

            // First bind of this root: a fresh holder is stored in the tag so later binds can
            // reuse it.
            if (viewHolder == null) {
                viewHolder = new CellViewHolder(rootView);
                rootView.setTag(viewHolderTagResId, viewHolder);
            } else if (viewHolder.cellType != null && viewHolder.cellType != currentCellType) {
                // The previous type's section is hidden, not removed, so it can be shown again if
                // the cell goes back to that type.
                setGoneOldCellView((ViewGroup) rootView, viewHolder.cellType);
            }

            // Returns the section for the new type, either freshly inflated from its stub or found
            // again and made visible. It is null when neither exists.
            ViewGroup cellViewGroup = inflateViewStub(rootView, currentCellType);

            // With no section, initViewHolder is skipped and cellType is not updated. A holder
            // created in this call then stays with a null cellType, and the tint step below is
            // skipped.
            if (cellViewGroup != null) {
                initViewHolder(currentCellType, cellViewGroup, viewHolder);
            }

            if (viewHolder.cellType != null) {
                // The list is gathered from the whole root view, not only the new section, the
                // first time this holder sees the type.
                if (!viewHolder.colorableViews.containsKey(viewHolder.cellType)) {
                    viewHolder.colorableViews.put(viewHolder.cellType, GenericAppUIUtil.getViewsByTag(rootView, CMS_COLOR_1));
                }
            }
        }

        // A new listener is set on each bind so a tap on a recycled cell opens the item now shown,
        // not the earlier one.
        rootView.setOnClickListener(new CellClickListener(rootView.getContext(), rootView, imageHolder));
        // Runs after the holder is ready, because updateViewHolder reads the fields initViewHolder
        // just set.
        updateViewHolder(rootView, imageHolder, viewHolder, isModal, newPlaceHolderImageName);

        // The tint is applied on every bind because the color comes from this item's "generic cms
        // color" extension, not from the cached views. A type without a container has none.
        if (viewHolder.cellType != null) {
            GenericAppUIUtil.setViewColor(viewHolder.colorableViews.get(viewHolder.cellType),
                    ColorUtil.getColorFromString(imageHolder.getExtension("generic cms color")));
        }

    }

    /**
     * Sets cellType first, then looks up views inside the new section by resource name. The six
     * lookups before the switch run for every type and give null where the section lacks that id.
     * Each case then assigns the views its layout has and sets its unused fields to null, so
     * updateViewHolder's null checks skip them.
     */
    private static void initViewHolder(GenericAppConstants.CellItemType cellType, View rootView, CellViewHolder viewHolder) {

        viewHolder.cellType = cellType;
        viewHolder.nativeShareButton = (ImageView) rootView.findViewById(OSUtil.getResourceId("native_share_button"));
        viewHolder.videoContainerView = (RelativeLayout) rootView.findViewById(OSUtil.getResourceId("video_container_view"));
        viewHolder.broadcastDateTextView = (DateTextView) rootView.findViewById(OSUtil.getResourceId("broadcast_date_textview"));
        viewHolder.durationTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("duration_textview"));
        viewHolder.promotionTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("promotion_textview"));
        viewHolder.broadcastTimeProgressBar = (CustomProgressBar) rootView.findViewById(OSUtil.getResourceId("broadcast_time_progress_bar"));

        // PODCAST, LIVE_AUDIO and NONE have no case here and fall to default. These cells keep
        // only the six common views, even though PODCAST and LIVE_AUDIO do get a section in
        // inflateViewStub.
        switch (cellType) {
            // VOD has the fullest set of views, including the favorite star, channel name and the
            // free/locked ribbons. It is the only type that looks up the ribbons, which
            // updateViewHolder uses as a pair.
            case VOD: {
                viewHolder.primaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("vod_item_primary_text"));
                viewHolder.secondaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("vod_item_secondary_text"));
                viewHolder.favoritesButton = (ImageView) rootView.findViewById(OSUtil.getResourceId("vod_favorite_star_button"));
                viewHolder.infoButton = (ImageView) rootView.findViewById(OSUtil.getResourceId("vod_info_button"));
                viewHolder.channelName = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("vod_item_channel_name"));
                viewHolder.liveIcon = null;
                viewHolder.programTimeView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("program_broadcast_time"));
                viewHolder.programPlayButton = null;
                viewHolder.authorTextView = null;
                viewHolder.secondCellImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("vod_item_second_image"));
                viewHolder.thirdCellImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("vod_item_third_image"));
                viewHolder.topLevelCategoryImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("vod_cell_icon_logo"));
                viewHolder.description = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("vod_description"));
                viewHolder.freeRibbonImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("vod_free_ribbon_image"));
                viewHolder.lockedRibbonImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("vod_locked_ribbon_image"));
            }
            break;
            // Article cells take their author from the "atom_author" id, which the photo gallery
            // case uses as well.
            case ATOM_ARTICLE: {
                viewHolder.primaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("atom_article_item_primary_text"));
                viewHolder.secondaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("atom_article_item_secondary_text"));
                viewHolder.favoritesButton = null;
                viewHolder.infoButton = (ImageView) rootView.findViewById(OSUtil.getResourceId("article_info_button"));
                viewHolder.channelName = null;
                viewHolder.liveIcon = null;
                viewHolder.programTimeView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("atom_article_publish_time"));
                viewHolder.programPlayButton = null;
                viewHolder.programReminderButton = null;
                viewHolder.authorTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("atom_author"));
                viewHolder.topLevelCategoryImage = null;
                viewHolder.description = null;
            }
            break;
            case ATOM_VIDEO: {
                viewHolder.primaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("atom_video_primary_text"));
                viewHolder.secondaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("atom_video_secondary_text"));
                viewHolder.favoritesButton = null;
                viewHolder.infoButton = (ImageView) rootView.findViewById(OSUtil.getResourceId("atom_video_info_button"));
                viewHolder.channelName = null;
                viewHolder.liveIcon = null;
                viewHolder.programTimeView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("atom_video_publish_time"));
                viewHolder.programPlayButton = null;
                viewHolder.programReminderButton = null;
                viewHolder.authorTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("atom_video_author"));
                viewHolder.topLevelCategoryImage = null;
                viewHolder.description = null;
            }
            break;
            case ATOM_PHOTO_GALLERY: {
                viewHolder.primaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("atom_photo_gallery_item_primary_text"));
                viewHolder.secondaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("atom_photo_gallery_item_secondary_text"));
                viewHolder.favoritesButton = null;
                viewHolder.infoButton = null;
                viewHolder.channelName = null;
                viewHolder.liveIcon = null;
                viewHolder.programTimeView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("atom_photo_gallery_published_at"));
                viewHolder.programPlayButton = null;
                viewHolder.programReminderButton = null;
                viewHolder.authorTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("atom_author"));
                viewHolder.topLevelCategoryImage = null;
                viewHolder.description = null;
            }
            break;
            // PROGRAM is the only type that finds a live icon, a play button and a reminder
            // button. handleProgramPlayButton needs the play button and treats the reminder button
            // as optional.
            case PROGRAM: {
                viewHolder.primaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("program_item_primary_text"));
                viewHolder.secondaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("program_item_secondary_text"));
                viewHolder.liveIcon = (ImageView) rootView.findViewById(OSUtil.getResourceId("program_in_app_live_icon"));
                viewHolder.programTimeView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("program_broadcast_time"));
                viewHolder.programPlayButton = (ImageView) rootView.findViewById(OSUtil.getResourceId("program_item_play_button"));
                viewHolder.programReminderButton = (ImageView) rootView.findViewById(OSUtil.getResourceId("program_item_reminder_button"));
                viewHolder.infoButton = (ImageView) rootView.findViewById(OSUtil.getResourceId("program_info_button"));
                viewHolder.favoritesButton = null;
                viewHolder.channelName = null;
                viewHolder.authorTextView = null;
                viewHolder.secondCellImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("program_item_second_image"));
                viewHolder.thirdCellImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("program_item_third_image"));
                viewHolder.topLevelCategoryImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("program_cell_icon_logo"));
                viewHolder.description = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("program_description"));
            }
            break;
            // SHOW is the only type that looks up the three action buttons. updateViewHolder wires
            // them from the "urlscheme_0" to "urlscheme_2" extensions.
            case SHOW: {
                viewHolder.channelName = null;
                viewHolder.primaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("show_item_primary_text"));
                viewHolder.secondaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("show_item_secondary_text"));
                viewHolder.liveIcon = null;
                viewHolder.programTimeView = null;
                viewHolder.favoritesButton = null;
                viewHolder.infoButton = (ImageView) rootView.findViewById(OSUtil.getResourceId("show_info_button"));
                viewHolder.actionButton_0 = (ImageView) rootView.findViewById(OSUtil.getResourceId("show_action_button_0"));
                viewHolder.actionButton_1 = (ImageView) rootView.findViewById(OSUtil.getResourceId("show_action_button_1"));
                viewHolder.actionButton_2 = (ImageView) rootView.findViewById(OSUtil.getResourceId("show_action_button_2"));
                viewHolder.programPlayButton = null;
                viewHolder.programReminderButton = null;
                viewHolder.authorTextView = null;
                viewHolder.secondCellImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("show_item_second_image"));
                viewHolder.thirdCellImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("show_item_third_image"));
                viewHolder.topLevelCategoryImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("show_cell_icon_logo"));
                viewHolder.description = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("show_description"));
            }
            break;
            case SUBCATEGORY: {
                viewHolder.channelName = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("subcategory_item_channel_name"));
                viewHolder.primaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("subcategory_item_primary_text"));
                viewHolder.secondaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("subcategory_item_secondary_text"));
                viewHolder.liveIcon = null;
                viewHolder.programTimeView = null;
                viewHolder.favoritesButton = null;
                viewHolder.infoButton = null;
                viewHolder.programPlayButton = null;
                viewHolder.programReminderButton = null;
                viewHolder.authorTextView = null;
                viewHolder.secondCellImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("subcategory_item_second_image"));
                viewHolder.thirdCellImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("subcategory_item_third_image"));
                viewHolder.topLevelCategoryImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("subcategory_cell_icon_logo"));
                viewHolder.description = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("subcategory_description"));
            }
            break;
            case LINK: {
                viewHolder.primaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("link_item_primary_text"));
                viewHolder.secondaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("link_item_secondary_text"));
                viewHolder.channelName = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("link_item_channel_name"));
                viewHolder.liveIcon = null;
                viewHolder.programTimeView = null;
                viewHolder.favoritesButton = null;
                viewHolder.infoButton = null;
                viewHolder.programPlayButton = null;
                viewHolder.programReminderButton = null;
                viewHolder.authorTextView = null;
                viewHolder.secondCellImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("link_item_second_image"));
                viewHolder.thirdCellImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("link_item_third_image"));
                viewHolder.topLevelCategoryImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("link_cell_icon_logo"));
                viewHolder.description = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("link_description"));
            }
            break;
            // TLC cells have a primary text and images but no secondary text, so updateViewHolder
            // skips getSecondaryText for them.
            case TLC: {
                viewHolder.channelName = null;
                viewHolder.primaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("tlc_item_primary_text"));
                viewHolder.secondaryTextView = null;
                viewHolder.liveIcon = null;
                viewHolder.programTimeView = null;
                viewHolder.favoritesButton = null;
                viewHolder.infoButton = null;
                viewHolder.programPlayButton = null;
                viewHolder.programReminderButton = null;
                viewHolder.authorTextView = null;
                viewHolder.secondCellImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("tlc_item_second_image"));
                viewHolder.thirdCellImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("tlc_item_third_image"));
                viewHolder.topLevelCategoryImage = (ImageView) rootView.findViewById(OSUtil.getResourceId("tlc_cell_icon_logo"));
                viewHolder.description = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("tlc_description"));
            }
            break;
            // ITEM_LIST and ATOM_FEED show only a primary title. All other per-type text and
            // button fields are set to null.
            case ITEM_LIST: {
                viewHolder.primaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("itemlist_item_primary_text"));
                viewHolder.secondaryTextView = null;
                viewHolder.channelName = null;
                viewHolder.liveIcon = null;
                viewHolder.programTimeView = null;
                viewHolder.favoritesButton = null;
                viewHolder.infoButton = null;
                viewHolder.programPlayButton = null;
                viewHolder.programReminderButton = null;
                viewHolder.authorTextView = null;
                viewHolder.topLevelCategoryImage = null;
                viewHolder.description = null;
            }
            break;
            case ATOM_FEED: {
                viewHolder.primaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("atom_feed_item_title"));
                viewHolder.secondaryTextView = null;
                viewHolder.channelName = null;
                viewHolder.liveIcon = null;
                viewHolder.programTimeView = null;
                viewHolder.favoritesButton = null;
                viewHolder.infoButton = null;
                viewHolder.programPlayButton = null;
                viewHolder.programReminderButton = null;
                viewHolder.authorTextView = null;
                viewHolder.topLevelCategoryImage = null;
                viewHolder.description = null;
                break;
            }
            // Broadcaster cells show a title. A broadcast progress bar, if the section has one, is
            // found by the common lookup above the switch.
            case BROADCASTER: {
                viewHolder.primaryTextView = (CustomTextView) rootView.findViewById(OSUtil.getResourceId("broadcaster_item_title"));
                viewHolder.secondaryTextView = null;
                viewHolder.channelName = null;
                viewHolder.liveIcon = null;
                viewHolder.programTimeView = null;
                viewHolder.favoritesButton = null;
                viewHolder.infoButton = null;
                viewHolder.programPlayButton = null;
                viewHolder.programReminderButton = null;
                viewHolder.authorTextView = null;
                viewHolder.topLevelCategoryImage = null;
                viewHolder.description = null;
                break;
            }
            // Types without a case of their own keep only the common views: share, video
            // container, dates, duration, promotion and progress bar.
            default:
                viewHolder.primaryTextView = null;
                viewHolder.secondaryTextView = null;
                viewHolder.channelName = null;
                viewHolder.liveIcon = null;
                viewHolder.programTimeView = null;
                viewHolder.favoritesButton = null;
                viewHolder.infoButton = null;
                viewHolder.programPlayButton = null;
                viewHolder.programReminderButton = null;
                viewHolder.authorTextView = null;
                viewHolder.secondCellImage = null;
                viewHolder.thirdCellImage = null;
                viewHolder.topLevelCategoryImage = null;
                viewHolder.description = null;

                break;
        }
    }

    /**
     * The "cell promotion" extension takes priority over the item title. If both are empty the
     * result is empty, and the caller hides the text view.
     */
    private static String getPrimaryText(ImageLoader.ImageHolder imageHolder) {
        String primaryText = imageHolder.getExtension("cell promotion");

        if (StringUtil.isEmpty(primaryText)) {
            primaryText = imageHolder.getTitle();
        }

        return primaryText;
    }

    /**
     * Tries "cell subpromotion" first, then a fallback chosen by cell type. Program, VOD and
     * subcategory cells use the show name; atom, show and link cells use the description. Other
     * types have no fallback. For example, a PROGRAM item with no subpromotion and show name
     * "News" gives "News". The switch relies on cellType being non-null, which holds whenever a
     * secondary text view was found.
     */
    private static String getSecondaryText(ImageLoader.ImageHolder imageHolder, CellViewHolder holder) {
        String secondaryText = imageHolder.getExtension("cell subpromotion");

        if (StringUtil.isEmpty(secondaryText)) {
            switch (holder.cellType) {
                case PROGRAM:
                case VOD:
                case SUBCATEGORY:
                    secondaryText = imageHolder.getExtension("cell show name");
                    break;
                case ATOM_ARTICLE:
                case ATOM_VIDEO:
                case ATOM_PHOTO_GALLERY:
                case SHOW:
                case LINK:
                    secondaryText = imageHolder.getExtension("cell description");
                    break;
            }
        }

        // Empty or null is returned as "", so the caller gets a non-null string and hides the view
        // on it.
        if (StringUtil.isEmpty(secondaryText)) {
            secondaryText = "";
        }

        return secondaryText;
    }

    /**
     * Fills each view the holder found for this item. The whole body runs inside one catch of
     * Throwable, which prints the error. If one step fails, the steps after it do not run for this
     * bind, and those views keep whatever they showed before.
     */
    private static void updateViewHolder(final View rootView, final ImageLoader.ImageHolder imageHolder,
                                         final CellViewHolder holder, boolean isModal, String newPlaceHolderImageName) {

        try {
            // The main image view is found by a name derived from the item's cell type, not
            // through the holder.
            int imageViewId = getImageViewId(imageHolder);
            ImageView itemImage = (ImageView) rootView.findViewById(imageViewId);
            //  check if we have a new placeholder image name for the image view
            if (newPlaceHolderImageName != null && itemImage != null) {
                int drawableResourceIdentifier = OSUtil.getDrawableResourceIdentifier(newPlaceHolderImageName);
                itemImage.setImageResource(drawableResourceIdentifier);
            }

            if (holder.primaryTextView != null) {
                String textToSet = getPrimaryText(imageHolder);
                // The primary text is hidden when empty, so the cell collapses that row instead of
                // showing a blank line.
                if (StringUtil.isEmpty(textToSet)) {
                    holder.primaryTextView.setVisibility(View.GONE);
                } else {
                    holder.primaryTextView.setVisibility(View.VISIBLE);
                    holder.primaryTextView.setText(textToSet);
                }
            }

            if (holder.secondaryTextView != null) {
                String textToSet = getSecondaryText(imageHolder, holder);
                if (StringUtil.isEmpty(textToSet)) {
                    holder.secondaryTextView.setVisibility(View.GONE);
                } else {
                    holder.secondaryTextView.setVisibility(View.VISIBLE);
                    holder.secondaryTextView.setText(textToSet);
                }
            }

            if (holder.favoritesButton != null) {
                // The star's state and its click handling are handed to AdaptersUtil with this
                // item.
                AdaptersUtil.handleVodFavoritesButton(rootView.getContext(), holder.favoritesButton, imageHolder, false);
            }

            if (holder.infoButton != null) {
                // The info button is shown only when the configuration supports the intermediate
                // screen. Its listener is added only when the cell's context is an Activity,
                // because setInfoButtonListener returns early otherwise.
                if (GenericAppConfigurationUtil.isIntermediateSupported()) {
                    holder.infoButton.setVisibility(View.VISIBLE);
                    setInfoButtonListener(rootView.getContext(), rootView, holder.infoButton, imageHolder);
                } else {
                    holder.infoButton.setVisibility(View.GONE);
                }
            }

            if (holder.nativeShareButton != null) {
                // Visibility follows GenericShareUtils.isShareableItem. The click listener is
                // replaced on every bind, so it always shares the item now shown.
                if (GenericShareUtils.isShareableItem(imageHolder)) {
                    holder.nativeShareButton.setVisibility(View.VISIBLE);
                } else {
                    holder.nativeShareButton.setVisibility(View.GONE);
                }
                holder.nativeShareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GenericShareUtils.shareNative(rootView.getContext(), imageHolder, "Cell", null);
                    }
                });
            }

            // ActionButtons
            String actionButtonUrlScheme;
            // The action buttons are handled on every bind, whatever the cell type.
            // updateActionButton ignores null buttons, so this only has an effect on cells that
            // found them.
            actionButtonUrlScheme = imageHolder.getExtension("urlscheme_0");
            updateActionButton(rootView.getContext(), holder.actionButton_0, actionButtonUrlScheme);

            actionButtonUrlScheme = imageHolder.getExtension("urlscheme_1");
            updateActionButton(rootView.getContext(), holder.actionButton_1, actionButtonUrlScheme);

            actionButtonUrlScheme = imageHolder.getExtension("urlscheme_2");
            updateActionButton(rootView.getContext(), holder.actionButton_2, actionButtonUrlScheme);

            if (holder.programTimeView != null) {
                // The time text is chosen by cell type. Atom items format their update date;
                // programs show a string already prepared in an extension. Other types leave the
                // view as it is.
                switch (holder.cellType) {
                    case ATOM_ARTICLE:
                    case ATOM_VIDEO:
                    case ATOM_PHOTO_GALLERY:
                        String inputString = imageHolder.getExtension("cell_atom_updated_date");
                        String duration_string;
                        DateFormat mDF;

                        // If the date is missing or unparseable, the time view is cleared and the
                        // rest of this bind goes on.
                        Date entryDate;
                        try {
                            // The atom date is parsed with DateUtil.internetDF. A null string or
                            // an unparseable one lands in the catch.
                            entryDate = DateUtil.internetDF.parse(inputString);
                        } catch (Exception e) {
                            holder.programTimeView.setText("");
                            break;
                        }

                        // An entry dated today uses the "today" format, and any other date uses
                        // the past-date format. Which fields each format prints is decided in
                        // GenericDateUtil.
                        if (DateUtil.isDateToday(entryDate)) {
                            mDF = GenericDateUtil.getAtomCellTodayDateFormat();
                        } else {
                            mDF = GenericDateUtil.getAtomCellPastDateFormat();
                        }

                        duration_string = mDF.format(entryDate);
                        holder.programTimeView.setText(duration_string);
                        break;
                    case PROGRAM:
                        // For programs the broadcast time is used exactly as given in the "cell
                        // program time" extension.
                        holder.programTimeView.setText(imageHolder.getExtension("cell program time"));
                        break;
                }
            }

            if (holder.broadcastDateTextView != null) {
                // The list holds zero, one or two dates, depending on the model type and which
                // date strings are present.
                holder.broadcastDateTextView.setDates(getBroadcastDates(imageHolder));
            }

            if (holder.durationTextView != null) {
                // getDurationString returns null for anything other than a VOD item with a
                // duration, and null is what the view is given.
                holder.durationTextView.setText(getDurationString(imageHolder));
            }

            if (holder.promotionTextView != null) {
                // The promotion text comes from the program's air state. It is null for
                // non-program items.
                holder.promotionTextView.setText(getPromotionString(imageHolder));
            }

            if (holder.liveIcon != null) {
            }

            if (holder.programPlayButton != null) {
                // The play button is only found for PROGRAM cells, so only they reach
                // handleProgramPlayButton.
                handleProgramPlayButton(imageHolder, rootView, holder, isModal);
            }

            if (holder.channelName != null) {
                // The channel name is the top-level category name from the item's extensions.
                holder.channelName.setText(imageHolder.getExtension("cell top level category name"));
            }

            // The category icon is shown only when the configuration allows model icons in cells.
            // Otherwise its visibility is left as it was.
            if (holder.topLevelCategoryImage != null && GenericAppConfigurationUtil.displayModelIconsInCells()) {
                handleTopLevelCategoryImage(rootView.getContext(), imageHolder, holder);
            }

            if (holder.secondCellImage != null) {
                handleSecondCellImage(imageHolder, holder);
            }

            if (holder.thirdCellImage != null) {
                handleThirdCellImage(imageHolder, holder);
            }

            if (holder.description != null) {
                holder.description.setText(imageHolder.getExtension("cell description"));
            }

            if (holder.freeRibbonImage != null) {
                // Boolean.parseBoolean gives false for null and for anything other than "true" in
                // any letter case, so such items show the locked ribbon. A free item keeps the
                // locked ribbon's space by making it INVISIBLE, while a locked item removes the
                // free ribbon with GONE.
                boolean isFreeVod = Boolean.parseBoolean(imageHolder.getExtension("vod_free_indicator_key"));
                if (isFreeVod) {
                    holder.freeRibbonImage.setVisibility(View.VISIBLE);
                    // The locked ribbon is used without its own null check. Only VOD cells set the
                    // free ribbon, and they look up both ribbons at the same time.
                    holder.lockedRibbonImage.setVisibility(View.INVISIBLE);
                } else {
                    holder.freeRibbonImage.setVisibility(View.GONE);
                    holder.lockedRibbonImage.setVisibility(View.VISIBLE);
                }
            }

            if (holder.videoContainerView != null) {
                // Adds, keeps or removes an inline player in the container, depending on whether
                // the item has something playable.
                updateInlinePlayer(imageHolder, holder, holder.videoContainerView);
            }

            if (holder.broadcastTimeProgressBar != null) {
                // Updates the bar from the program's start and end times and restarts its Timer.
                handleBroadcastTimeProgressBar(imageHolder, holder.broadcastTimeProgressBar);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the program's start date and then its end date, or the VOD item's order date. The
     * order follows which strings are not empty, so a program with no start string gives a list
     * whose only entry is its end date. Other model types give an empty list.
     */
    private static List<Date> getBroadcastDates(ImageLoader.ImageHolder imageHolder) {
        List<Date> dateList = new ArrayList<Date>(2);
        Date date;

        Serializable models = imageHolder.getSerializable("model_key");

        if (models instanceof APProgram) {
            APProgram program = (APProgram) models;
            String startString = program.getStarts_at();

            if (StringUtil.isNotEmpty(startString)) {
                date = DateUtil.getOrderDate(startString);
                dateList.add(date);
            }

            String endString = program.getEnds_at();
            if (StringUtil.isNotEmpty(endString)) {
                date = DateUtil.getOrderDate(endString);
                dateList.add(date);
            }
        } else if (models instanceof APVodItem) {
            APVodItem item = (APVodItem) models;
            String dateString = item.getOrder_date();
            if (StringUtil.isNotEmpty(dateString)) {
                date = DateUtil.getOrderDate(dateString);
                dateList.add(date);
            }
        }

        return dateList;
    }

    /**
     * Only VOD items with a non-empty duration string get text. StringUtil.parseDuration turns
     * that string into what the cell shows.
     */
    private static String getDurationString(ImageLoader.ImageHolder imageHolder) {
        Serializable models = imageHolder.getSerializable("model_key");
        if (models instanceof APVodItem) {
            APVodItem item = (APVodItem) models;
            String durationString = item.getDuration();
            if (StringUtil.isNotEmpty(durationString)) {
                return StringUtil.parseDuration(durationString, false);
            }
        }

        return null;
    }

    /**
     * Maps the program's air state to a localized text key: past for ENDED, now for ON_AIR, future
     * for FUTURE. It returns null for any other state and for non-program models.
     */
    private static String getPromotionString(ImageLoader.ImageHolder imageHolder) {
        Serializable models = imageHolder.getSerializable("model_key");
        if (models instanceof APProgram) {
            APProgram program = (APProgram) models;
            DateUtil.ProgramState programState = DateUtil.getProgramState(program);

            switch (programState) {
                case ENDED:
                    return StringUtil.getTextFromKey("promotion_past");
                case ON_AIR:
                    return StringUtil.getTextFromKey("promotion_now");
                case FUTURE:
                    return StringUtil.getTextFromKey("promotion_future");
            }
        }

        return null;
    }


    /**
     * Shows the button and wires it when the URL scheme is not empty, and hides it otherwise. A
     * null button is ignored, which lets callers pass holder fields without checking them.
     */
    public static void updateActionButton(final Context context, ImageView actionButton, String actionButtonUrlScheme) {
        if (actionButton != null) {
            if (!StringUtil.isEmpty(actionButtonUrlScheme)) {
                actionButton.setVisibility(View.VISIBLE);
                setActionButtonListener(context, actionButton, actionButtonUrlScheme);
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listener keeps the scheme string for the time it is set, and on tap hands it to
     * UrlSchemeUtil with the given context.
     */
    private static void setActionButtonListener(final Context context, ImageView actionButton, final String actionButtonUrlScheme) {

        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UrlSchemeUtil.handleInternalUrlScheme(context, actionButtonUrlScheme);
            }
        });
    }


    /**
     * Loads the URL from "cell_second_image_url" into the second image view using the application
     * context. The URL is not checked here; loadScaledImage decides what an empty URL does.
     */
    public static void handleSecondCellImage(ImageLoader.ImageHolder imageHolder, CellViewHolder holder) {
        String imageUrl = imageHolder.getExtension("cell_second_image_url");
        ImageLoader.ImageHolder secondImageHolder = new ImageLoader.ImageHolder(imageUrl);
        loadScaledImage(CustomApplication.getAppContext(), holder.secondCellImage, secondImageHolder);
    }

    /**
     * Same as the second image, but reads "cell_third_image_url" and fills the third image view.
     */
    public static void handleThirdCellImage(ImageLoader.ImageHolder imageHolder, CellViewHolder holder) {
        String imageUrl = imageHolder.getExtension("cell_third_image_url");
        ImageLoader.ImageHolder thirdImageHolder = new ImageLoader.ImageHolder(imageUrl);
        loadScaledImage(CustomApplication.getAppContext(), holder.thirdCellImage, thirdImageHolder);
    }

    /**
     * The icon is loaded and shown when "icon logo image" holds a URL, and hidden when it is
     * empty, so a recycled cell does not keep the previous icon.
     */
    public static void handleTopLevelCategoryImage(Context context, ImageLoader.ImageHolder imageHolder, CellViewHolder holder) {

        String topLevelCategoryImage = imageHolder.getExtension("icon logo image");

        if (!StringUtil.isEmpty(topLevelCategoryImage)) {
            ImageLoader.ImageHolder categoryImageHolder = new ImageLoader.ImageHolder(topLevelCategoryImage);
            loadScaledImage(context, holder.topLevelCategoryImage, categoryImageHolder);
            holder.topLevelCategoryImage.setVisibility(View.VISIBLE);
        } else {
            holder.topLevelCategoryImage.setVisibility(View.GONE);
        }
    }

    /**
     * The earlier Timer stored on this bar is cancelled first, so each bar has at most one Timer
     * from this code. For a program with both dates, the maximum is the program length in
     * milliseconds: a one-hour show gives 3,600,000. The bar's visibility is left unchanged for
     * non-program items and for programs with no start string; only the old Timer is stopped for
     * them.
     */
    public static void handleBroadcastTimeProgressBar(ImageLoader.ImageHolder imageHolder, CustomProgressBar progressBar) {

        Serializable models = imageHolder.getSerializable("model_key");
        String startTimeString;
        Date startTime = null, endTime = null;
        Timer timer = (Timer) progressBar.getTag(BROADCASTER_TIME_PROGRESS_BAR_TAG);
        clearBroadcastProgressBarTimer(timer);

        if (models instanceof APProgram) {
            APProgram program = (APProgram) models;

            String endTimeString = program.getEnds_at();

            if (StringUtil.isNotEmpty(endTimeString)) {
                endTime = DateUtil.getOrderDate(endTimeString);
            }

            startTimeString = program.getStarts_at();

            if (StringUtil.isNotEmpty(startTimeString)) {
                startTime = DateUtil.getOrderDate(startTimeString);

                if (startTime != null && endTime != null) {
                    // The (int) cast limits the maximum to Integer.MAX_VALUE milliseconds, which
                    // is about 24.8 days of program length.
                    progressBar.setMax((int) (endTime.getTime() - startTime.getTime()));
                    progressBar.setVisibility(View.VISIBLE);
                    setBroadcastProgressBarTimer(progressBar, startTime);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Accepts null so callers can pass whatever the tag held. Cancel stops future runs, and purge
     * removes the cancelled tasks from the Timer's queue.
     */
    private static void clearBroadcastProgressBarTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * The Timer is stored on the bar before it is scheduled, so the next bind can find and cancel
     * it. The task holds the bar and the Timer through weak references, so a scheduled task does
     * not keep a discarded bar in memory. Once the bar has been collected, the next tick cancels
     * its own Timer.
     */
    private static void setBroadcastProgressBarTimer(final CustomProgressBar progressBar, final Date startTime) {
        final Timer broadcastTimer = new Timer();

        if (progressBar != null) {
            progressBar.setTag(BROADCASTER_TIME_PROGRESS_BAR_TAG, broadcastTimer);

            final WeakReference weakCustomProgressBar = new WeakReference(progressBar);
            final WeakReference weakTimer = new WeakReference(broadcastTimer);

            broadcastTimer.scheduleAtFixedRate(new TimerTask() {
                                                   @Override
                                                   public void run() {
                                                       CustomProgressBar action = (CustomProgressBar) weakCustomProgressBar.get();

                                                       if (action != null) {
                                                           // Progress is the time since the start in
                                                           // milliseconds. For a show that started ten minutes
                                                           // ago, that is 600,000 of a 3,600,000 maximum, one
                                                           // sixth of the bar.
                                                           action.setProgress((int) ((new Date()).getTime() - startTime.getTime()));
                                                       } else {
                                                           Timer timer = (Timer) weakTimer.get();

                                                           if (timer != null) {
                                                               ComponentsUtil.clearBroadcastProgressBarTimer(timer);
                                                           }
                                                       }
                                                   }
                                               }
                    , 0, PROGRESS_BAR_DELAY
            );

        }
    }

    /**
     * Chooses the play and reminder buttons from the "cell program state" extension, which must be
     * an exact ProgramState name for valueOf. The caller has already checked that the play button
     * is not null; the reminder button may be null. An ENDED program hides both buttons. An ON_AIR
     * program shows play only when shouldOpenPlayer allows it. A FUTURE program offers a reminder.
     */
    public static void handleProgramPlayButton(ImageLoader.ImageHolder imageHolder, View rootView, CellViewHolder holder, boolean isModal) {

        DateUtil.ProgramState programState = DateUtil.ProgramState.valueOf(imageHolder.getExtension("cell program state"));
        Context context;

        switch (programState) {

            case ENDED:

                holder.programPlayButton.setVisibility(View.GONE);

                if (holder.programReminderButton != null) {
                    holder.programReminderButton.setVisibility(View.GONE);
                }

                break;

            case ON_AIR:

                if (shouldOpenPlayer(imageHolder)) {
                    holder.programPlayButton.setVisibility(View.VISIBLE);
                } else {
                    holder.programPlayButton.setVisibility(View.GONE);
                }
                // A recycled cell's play button may still hold the reminder tap of a program to
                // come; on air the tap goes to the cell, as on a new cell.
                holder.programPlayButton.setOnClickListener(null);
                holder.programPlayButton.setClickable(false);

                if (holder.programReminderButton != null) {
                    holder.programReminderButton.setVisibility(View.GONE);
                }

                break;

            case FUTURE:

                // In a modal the root view's context is unwrapped one level with getBaseContext,
                // and that context is handed to the reminder listener. The cast requires the
                // view's context to be a ContextWrapper.
                if (isModal) {
                    context = ((ContextWrapper) rootView.getContext()).getBaseContext();
                } else {
                    context = rootView.getContext();
                }

                // When the cell has its own reminder button, the play button is hidden and the
                // reminder button shows the reminder state.
                if (holder.programReminderButton != null) {

                    holder.programPlayButton.setVisibility(View.GONE);
                    holder.programReminderButton.setVisibility(View.VISIBLE);

                    final LevelListDrawable reminderBackground = (LevelListDrawable) holder.programReminderButton.getDrawable();
                    // Level 2 selects the "reminder set" drawable and level 0 the "not set" one.
                    // The cast requires the button's drawable to be a LevelListDrawable.
                    int reminderLevel = ProgramReminderUtil.isReminderSetForProgram(imageHolder) ? 2 : 0;
                    reminderBackground.setLevel(reminderLevel);
                    // The listener is rebuilt on each bind so it acts on this item. Its callback
                    // does nothing, so nothing else in the cell changes after a tap.
                    holder.programReminderButton.setOnClickListener(ProgramReminderUtil.getReminderButtonClickListener(context, imageHolder, new OnReminderSetListener() {
                        @Override
                        public void onClicked(boolean result) {
                        }
                    }, false, GenericAppConstants.ReminderScreenType.DEFAULT));

                } else {
                    // With no separate reminder button, the play button serves as the reminder
                    // toggle. Its image switches between the "set" and "not set" selectors.
                    holder.programPlayButton.setVisibility(View.VISIBLE);
                    if (ProgramReminderUtil.isReminderSetForProgram(imageHolder)) {
                        holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("program_reminder_set_button_selector"));
                    } else {
                        holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("program_reminder_not_set_button_selector"));
                    }
                    holder.programPlayButton.setOnClickListener(ProgramReminderUtil.getReminderButtonClickListener(context, imageHolder, new OnReminderSetListener() {
                        @Override
                        public void onClicked(boolean result) {
                        }
                    }, false, GenericAppConstants.ReminderScreenType.DEFAULT));
                }

                break;
        }
    }

    /**
     * Hides the section of the type the cell showed before. ATOM_FEED, PODCAST and LIVE_AUDIO
     * share one container name, and NONE or any unmapped type maps to the "none" container. If no
     * view has that id, nothing is hidden.
     */
    private static void setGoneOldCellView(ViewGroup rootView, GenericAppConstants.CellItemType oldCellType) {

        String viewGroupResName = "none_cell_viewgroup_container";
        ViewGroup cellViewGroup = null;

        switch (oldCellType) {
            case VOD:
                viewGroupResName = "vod_cell_viewgroup_container";
                break;
            case ATOM_ARTICLE:
                viewGroupResName = "atom_article_cell_viewgroup_container";
                break;
            case ATOM_VIDEO:
                viewGroupResName = "atom_video_cell_viewgroup_container";
                break;
            case ATOM_PHOTO_GALLERY:
                viewGroupResName = "atom_photo_gallery_cell_viewgroup_container";
                break;
            case PROGRAM:
                viewGroupResName = "program_cell_viewgroup_container";
                break;
            case SHOW:
                viewGroupResName = "show_cell_viewgroup_container";
                break;
            case SUBCATEGORY:
                viewGroupResName = "subcategory_cell_viewgroup_container";
                break;
            case LINK:
                viewGroupResName = "link_cell_viewgroup_container";
                break;
            case TLC:
                viewGroupResName = "tlc_cell_viewgroup_container";
                break;
            case ITEM_LIST:
                viewGroupResName = "itemlist_cell_viewgroup_container";
                break;
            case ATOM_FEED:
            case PODCAST:
            case LIVE_AUDIO:
                viewGroupResName = "atom_feed_cell_viewgroup_container";
                break;
            case BROADCASTER:
                viewGroupResName = "broadcaster_cell_viewgroup_container";
                break;
            case NONE:
            default:
                viewGroupResName = "none_cell_viewgroup_container";
                break;
        }

        if (!StringUtil.isEmpty(viewGroupResName)) {
            cellViewGroup = (ViewGroup) rootView.findViewById(OSUtil.getResourceId(viewGroupResName));
        }

        if (cellViewGroup != null) {
            cellViewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a cell type to its stub name and its container name. On the first bind for a type, the
     * stub is inflated and its root is returned. ViewStub.inflate replaces the stub in the tree,
     * so on later binds of the same root the stub is not found, and the section is looked up by
     * its container id and made visible. Types with no mapping here, such as ATOM_PHOTO, get null.
     */
    private static ViewGroup inflateViewStub(View rootView, GenericAppConstants.CellItemType currentCellType) {

        String viewGroupResName = null;
        String viewStubResName = null;
        ViewGroup cellViewGroup = null;
        ViewStub viewStub = null;

        switch (currentCellType) {
            case VOD:
                viewGroupResName = "vod_cell_viewgroup_container";
                viewStubResName = "vod_cell_stub_container";
                break;
            case ATOM_ARTICLE:
                viewGroupResName = "atom_article_cell_viewgroup_container";
                viewStubResName = "atom_article_cell_stub_container";
                break;
            case ATOM_VIDEO:
                viewGroupResName = "atom_video_cell_viewgroup_container";
                viewStubResName = "atom_video_cell_stub_container";
                break;
            case ATOM_PHOTO_GALLERY:
                viewGroupResName = "atom_photo_gallery_cell_viewgroup_container";
                viewStubResName = "atom_photo_gallery_cell_stub_container";
                break;
            case PROGRAM:
                viewGroupResName = "program_cell_viewgroup_container";
                viewStubResName = "program_cell_stub_container";
                break;
            case SHOW:
                viewGroupResName = "show_cell_viewgroup_container";
                viewStubResName = "show_cell_stub_container";
                break;
            case SUBCATEGORY:
                viewGroupResName = "subcategory_cell_viewgroup_container";
                viewStubResName = "subcategory_cell_stub_container";
                break;
            case LINK:
                viewGroupResName = "link_cell_viewgroup_container";
                viewStubResName = "link_cell_stub_container";
                break;
            case TLC:
                viewGroupResName = "tlc_cell_viewgroup_container";
                viewStubResName = "tlc_cell_stub_container";
                break;
            case ITEM_LIST:
                viewGroupResName = "itemlist_cell_viewgroup_container";
                viewStubResName = "itemlist_cell_stub_container";
                break;
            case ATOM_FEED:
            case PODCAST:
            case LIVE_AUDIO:
                viewGroupResName = "atom_feed_cell_viewgroup_container";
                viewStubResName = "atom_feed_cell_stub_container";
                break;
            case BROADCASTER:
                viewGroupResName = "broadcaster_cell_viewgroup_container";
                viewStubResName = "broadcaster_cell_stub_container";
                break;
            case NONE:
                viewGroupResName = "none_cell_viewgroup_container";
                viewStubResName = "none_cell_stub_container";
                break;
            default:
                viewGroupResName = null;
                viewStubResName = null;
                break;
        }

        if (viewGroupResName != null && viewStubResName != null) {
            viewStub = (ViewStub) rootView.findViewById(OSUtil.getResourceId(viewStubResName));
            // The "border" view is shown for every mapped type, whether the section is new or
            // reused.
            RelativeLayout cellBorder = (RelativeLayout) rootView.findViewById(OSUtil.getResourceId("border"));
            if (cellBorder != null) {
                cellBorder.setVisibility(View.VISIBLE);
            }
            if (viewStub != null) {
                cellViewGroup = (ViewGroup) viewStub.inflate();
            } else {
                cellViewGroup = (ViewGroup) rootView.findViewById(OSUtil.getResourceId(viewGroupResName));

                if (cellViewGroup != null) {
                    cellViewGroup.setVisibility(View.VISIBLE);
                }
            }
        }

        return cellViewGroup;
    }

    /**
     * A listener is added only when the context is an Activity, because the intermediate dialog
     * needs one. A tap opens the dialog for this item and sends a "Tap Intermediate Button"
     * analytics event.
     */
    private static void setInfoButtonListener(final Context context, final View rootView, ImageView imageView, final ImageLoader.ImageHolder imageHolder) {

        if (!(context instanceof android.app.Activity)) {
            return;
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenericAppUIUtil.showNewIntermediateDialog((android.app.Activity) context, rootView, v, imageHolder, null, GenericAppConstants.ReminderScreenType.DEFAULT);
                GenericAnalyticsUtils.sendGeneralAnalytics("Tap Intermediate Button", imageHolder, null);
            }
        });
    }

    /**
     * The view must be a ComponentLayout. Nothing changes when it has no metadata.
     */
    public static void setComponentLayoutHeightSize(View root) {
        ComponentMetaData metaData = ((ComponentLayout) root).getComponentMetaData();
        if (metaData != null) {
            setComponentLayoutHeightSize(root, ((ComponentLayout) root).getComponentMetaData().getAspectRatio());
        }
    }

    /**
     * Sets the height to width times the aspect ratio. A MATCH_PARENT width is measured from
     * baseView, or from the activity's display width when there is no baseView; that case needs
     * the view's context to be an Activity. Any other width is read from the layout params as is.
     * For example, a width of 1080 with ratio 0.5625 gives 607.5, which the cast truncates to 607.
     * A ratio of zero or less leaves the size unchanged.
     */
    public static void setComponentLayoutHeightSize(View root, double aspectRatio, View baseView) {
        if (aspectRatio <= 0) {
            return;
        }

        int width = -1;

        ViewGroup.LayoutParams params = root.getLayoutParams();
        if (params.width == RelativeLayout.LayoutParams.MATCH_PARENT) {

            if (baseView == null) {
                width = OSUtil.getActivityDisplayWidth((Activity) root.getContext());
            } else {
                width = baseView.getWidth();
            }
        } else {
            width = params.width;
        }

        // The height is written into the existing LayoutParams object, so it applies at the view's
        // next layout pass.
        root.getLayoutParams().height = (int) (width * aspectRatio);
    }

    /**
     * Overload with no base view, so a MATCH_PARENT width falls back to the display width.
     */
    public static void setComponentLayoutHeightSize(View root, double aspectRatio) {
        setComponentLayoutHeightSize(root, aspectRatio, null);
    }

    /**
     * Reads the aspect ratio from the ComponentLayout's metadata and derives the width from the
     * height.
     */
    public static void setComponentLayoutWidhtSize(View root) {
        setComponentLayoutWidhtSize(root, ((ComponentLayout) root).getComponentMetaData().getAspectRatio());
    }

    public static void setComponentLayoutWidhtSize(View root, double aspectRatio) {
        setComponentLayoutWidhtSize(root, aspectRatio, null);
    }


    /**
     * Mirror of the height helper: width = height * ratio. A height of 300 with ratio 1.5 gives a
     * width of 450. A MATCH_PARENT height comes from baseView, or from the activity's display
     * height. A ratio of zero or less changes nothing.
     */
    public static void setComponentLayoutWidhtSize(View root, double aspectRatio, View baseView) {
        if (aspectRatio <= 0) {
            return;
        }

        int height = -1;

        ViewGroup.LayoutParams params = root.getLayoutParams();
        if (params.height == RecyclerView.LayoutParams.MATCH_PARENT) {

            if (baseView != null) {
                height = baseView.getHeight();
            } else {
                height = OSUtil.getActivityDisplayHeight((Activity) root.getContext());
            }
        } else {
            height = params.height;
        }

        root.getLayoutParams().width = (int) (height * aspectRatio);

    }

    /**
     * Resolves the main image view's name for this item's cell type to a resource id.
     */
    public static int getImageViewId(ImageLoader.ImageHolder imageHolder) {
        String imageId = getImageViewName(imageHolder);
        return OSUtil.getResourceId(imageId);
    }

    /**
     * Each type has its own image view name. Types not listed, such as PODCAST, LIVE_AUDIO and
     * BROADCASTER, keep the default "item_image". valueOf has the same precondition as in
     * populateCellData: the "cell type" extension must be an exact constant name.
     */
    public static String getImageViewName(ImageLoader.ImageHolder imageHolder) {
        GenericAppConstants.CellItemType currentCellType = GenericAppConstants.CellItemType.valueOf(imageHolder.getExtension("cell type"));
        String imageId = "item_image";
        switch (currentCellType) {
            case VOD:
                imageId = "vod_item_image";
                break;
            case ATOM_ARTICLE:
                imageId = "atom_article_item_image";
                break;
            case ATOM_VIDEO:
                imageId = "atom_video_image";
                break;
            case ATOM_PHOTO_GALLERY:
                imageId = "atom_photo_gallery_item_image";
                break;
            case PROGRAM:
                imageId = "program_item_image";
                break;
            case SHOW:
                imageId = "show_item_image";
                break;
            case SUBCATEGORY:
                imageId = "subcategory_item_image";
                break;
            case LINK:
                imageId = "link_item_image";
                break;
            case TLC:
                imageId = "tlc_item_image";
                break;
            case ITEM_LIST:
                imageId = "itemlist_item_image";
                break;
            case ATOM_FEED:
                imageId = "atom_feed_item_image";
                break;
            case NONE:
                imageId = "item_image";
                break;

            case ATOM_PHOTO:
                imageId = "atom_photo_item_image";
                break;
        }
        return imageId;
    }

    /**
     * Picks one URL out of the item's JSON image map, stored in "images_json_hashmap_key", using
     * the metadata's image key. For example, the key "image_base" with a map holding image_base →
     * u returns u. The result is null when the metadata key is empty, when the JSON parses to
     * null, or when the key is not in the map.
     */
    public static String getImageUrlFromMetadata(ImageLoader.ImageHolder holder, ComponentMetaData metaData) {
        String holderImageKeyFromJson = metaData.getImageJsonKey();
        if (!StringUtil.isEmpty(holderImageKeyFromJson)) {
            Map<String, String> imagesFromJson = (Map<String, String>) SerializationUtils.fromJson(holder.getExtension("images_json_hashmap_key"), new TypeToken<Map<String, String>>() {
            }.getType());

            if (imagesFromJson != null) {
                return imagesFromJson.get(holderImageKeyFromJson);
            }
            return null;
        }
        return null;
    }

    /**
     * Key order is: the per-type key from the metadata's images map, then the component-wide image
     * key, then "image_base". A VOD cell whose map has VOD → "thumb" gets "thumb". getImagesKeys
     * must not return null, because get is called on it directly.
     */
    public static String getComponentImageJsonKey(GenericAppConstants.CellItemType currentCellType, ComponentMetaData metaData) {
        String componentImageJsonKeyFallback = "image_base";
        Map<String, String> imagesKeys = metaData.getImagesKeys();
        String cellImageJsonKey = imagesKeys.get(currentCellType.name());

        if (!StringUtil.isEmpty(cellImageJsonKey)) {
            componentImageJsonKeyFallback = imagesKeys.get(currentCellType.name());
        } else if (!StringUtil.isEmpty(metaData.getImageJsonKey())) {
            componentImageJsonKeyFallback = metaData.getImageJsonKey();
        }

        return componentImageJsonKeyFallback;
    }

    /**
     * Returns the metadata's second-image key, or "" when it is empty, so callers never get null.
     * The cell type is not used.
     */
    public static String getSecondImageJsonKey(GenericAppConstants.CellItemType currentCellType, ComponentMetaData metaData) {
        String secondImageJsonKeyFallback = "";
        String secondImageJsonKey = metaData.getSecondImageJsonKey();

        if (!StringUtil.isEmpty(secondImageJsonKey)) {
            secondImageJsonKeyFallback = metaData.getSecondImageJsonKey();
        }
        return secondImageJsonKeyFallback;
    }

    /**
     * Same rule as the second-image key, for the third image.
     */
    public static String getThirdImageJsonKey(GenericAppConstants.CellItemType currentCellType, ComponentMetaData metaData) {
        String thirdImageJsonKeyFallback = "";
        String thirdImageJsonKey = metaData.getThirdImageJsonKey();

        if (!StringUtil.isEmpty(thirdImageJsonKey)) {
            thirdImageJsonKeyFallback = metaData.getThirdImageJsonKey();
        }
        return thirdImageJsonKeyFallback;
    }

    /**
     * Removes ended programs from the given list in place and returns that same list. The
     * comparisons ignore letter case. Every holder needs a non-null "cell type", and every PROGRAM
     * holder a non-null "cell program state", since equalsIgnoreCase is called on each.
     */
    public static ArrayList<ImageLoader.ImageHolder> filterPastPrograms(ArrayList<ImageLoader.ImageHolder> holders) {
        Iterator<ImageLoader.ImageHolder> iterator = holders.iterator();
        while (iterator.hasNext()) {
            ImageLoader.ImageHolder holder = iterator.next();
            if (holder.getExtension("cell type").equalsIgnoreCase("PROGRAM")) {
                String programStateString = holder.getExtension("cell program state");
                if (programStateString.equalsIgnoreCase("ENDED")) {
                    iterator.remove();
                }
            }
        }
        return holders;
    }

    /**
     * Decides whether the play button is shown for an on-air program in handleProgramPlayButton.
     */
    public static boolean shouldOpenPlayer(ImageLoader.ImageHolder imageHolder) {
        // && binds tighter than ||. FULL mode therefore opens the player for every item, and
        // PARTIAL only when "cell program is set as live" is "true".
        boolean shouldOpenPlayer =
                "true".equals(imageHolder.getExtension("cell program is set as live")) &&
                        GenericAppConfigurationUtil.getLiveMode().toString().equals("PARTIAL") ||
                        (GenericAppConfigurationUtil.getLiveMode().toString().equals("FULL"));
        return shouldOpenPlayer;
    }

    /**
     * When the metadata asks for a full-screen background and the context is an Activity, the
     * activity's content view replaces the given view. The CMS color wins when the metadata allows
     * it and cmsColor1 is not empty. Otherwise the metadata's named color resource is used; a
     * failed lookup is printed and the background is left unchanged.
     */
    public static void setComponentBackgroundColor(Context context, ComponentMetaData metaData, String cmsColor1, View backgroundView) {
        if (metaData.isBackgroundFullScreen() && context instanceof Activity) {
            backgroundView = ((Activity) context).findViewById(android.R.id.content);
        }

        if (backgroundView == null) {
            return;
        }

        if (shouldUseCmsColor(metaData, cmsColor1)) {
            backgroundView.setBackgroundColor(ColorUtil.getColorFromString(cmsColor1));
        } else if (!StringUtil.isEmpty(metaData.getBackgroundColor())) {
            try {
                backgroundView.setBackgroundColor(backgroundView.getContext()
                        .getResources()
                        .getColor(OSUtil.getColorResourceIdentifier(metaData.getBackgroundColor())));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the drawable named by the metadata's background image key. For full-screen backgrounds
     * it goes onto the activity's content view; with a non-Activity context nothing is set. Any
     * failure, such as an unknown name, is caught and the background stays as it was.
     */
    public static void setBackgroundImageFromResources(Context context, ComponentMetaData componentMetaData, View backgroundView) {
        if (!StringUtil.isEmpty(componentMetaData.getBackgroundImageKey())) {
            try {
                int backgroundResID = OSUtil.getDrawableResourceIdentifier(componentMetaData.getBackgroundImageKey());
                Drawable drawable = context.getResources().getDrawable(backgroundResID);

                if (drawable != null) {
                    if (componentMetaData.isBackgroundFullScreen()) {
                        if (context instanceof Activity) {
                            backgroundView = ((Activity) context).findViewById(android.R.id.content);
                        } else {
                            backgroundView = null;
                        }
                    }

                    if (backgroundView != null) {
                        // Build.VERSION_CODES.JELLY_BEAN is API 16, where setBackground was added;
                        // older systems use setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            backgroundView.setBackground(drawable);
                        } else {
                            backgroundView.setBackgroundDrawable(drawable);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The CMS color is used only when the metadata allows coloring and a color string is present.
     */
    public static boolean shouldUseCmsColor(ComponentMetaData metaData, String cmsColor1) {
        return metaData.isCmsColored() && !StringUtil.isEmpty(cmsColor1);
    }

    /**
     * Loads the image in the background with ImageLoader and sets the first result as the view's
     * background. Nothing happens for a null view or an empty URL. A failed or empty load leaves
     * the background unchanged, since the exception and empty-result paths do nothing.
     */
    public static void loadBackgroundImage(String imageUrl, final View backgroundView) {
        if (backgroundView == null || StringUtil.isEmpty(imageUrl)) {
            return;
        }

        ImageLoader.APImageListener apImageListener = new ImageLoader.APImageListener() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onRequestSent(ImageLoader.ImageHolder imageHolder) {

            }

            @Override
            public void onTaskComplete(ImageLoader.ImageHolder[] data) {

                // Only the first loaded holder is used, because a single URL was requested.
                if (data == null || data.length <= 0) return;
                Drawable drawable = data[0].getDrawable();
                if (drawable != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        backgroundView.setBackground(drawable);
                    } else {
                        backgroundView.setBackgroundDrawable(drawable);
                    }
                }
            }

            @Override
            public void handleException(Exception exception) {

            }
        };

        new ImageLoader(apImageListener, new ImageLoader.ImageHolder[]{new ImageLoader.ImageHolder(imageUrl)}).loadImages();
    }

    /**
     * Zero sizes make loadScaledImage ask CustomImageLoader for an unscaled load. Unlike the
     * three-argument loadScaledImage, this path adds no layout listener.
     */
    public static void loadImage(Context context, ImageView imageView, ImageLoader.ImageHolder imageHolder) {
        loadScaledImage(context, imageView, imageHolder, 0, 0, null);
    }

    /**
     * Any pending Glide or custom load and any stored layout listener are cleared first, so a
     * recycled ImageView cannot receive a late image for an earlier item. A URL containing ".gif"
     * anywhere goes to Glide through a drawable target, which can play animated images. Any other
     * URL goes to CustomImageLoader, sized only when both dimensions are positive.
     */
    public static void loadScaledImage(Context context, ImageView imageView, ImageLoader.ImageHolder imageHolder, int width, int height, String placeholderImage) {
        clearImageLoadRequest(imageView);
        String imageUrl = imageHolder.getUrl();

        if (!StringUtil.isEmpty(imageUrl) && imageUrl.contains(".gif")) {
            GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(imageView);
            Glide.with(context).load(imageUrl).into(target);
        } else {
            CustomImageLoader customImageLoader = new CustomImageLoader(imageView, imageHolder, null, placeholderImage);
            if (width > 0 && height > 0) {
                customImageLoader.loadImage(width, height);
            } else {
                customImageLoader.loadImage();
            }
        }
    }

    public static void loadScaledImage(final Context context, final ImageView imageView, final ImageLoader.ImageHolder imageHolder) {
        loadScaledImage(context, imageView, imageHolder, null);
    }

    /**
     * If the view already has a size, the load runs at that size. Otherwise the image loads now
     * without a size, and a layout listener reloads it once the view has real dimensions. For
     * example, a new cell measuring 0 by 0 loads at once, and after layout at 320 by 180 it
     * reloads at 320 by 180.
     */
    public static void loadScaledImage(final Context context, final ImageView imageView, final ImageLoader.ImageHolder imageHolder, final String placeholderImage) {
        clearImageLoadRequest(imageView);
        int width = imageView.getWidth();
        int height = imageView.getHeight();

        if (width > 0 && height > 0) {
            loadScaledImage(context, imageView, imageHolder, width, height, placeholderImage);
        } else {
            loadScaledImage(context, imageView, imageHolder, width, height, placeholderImage);
            // The weak references let a pending listener skip its work once the view or the
            // context is gone.
            final WeakReference weakImageView = new WeakReference(imageView);
            final WeakReference weakContext = new WeakReference(context);

            // reload at the real size once the view has been laid out
            View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Context weakContextRef = ((Context) weakContext.get());
                    ImageView weakImageViewRef = (ImageView) weakImageView.get();

                    if (weakImageViewRef != null && weakContextRef != null) {

                        int width = weakImageViewRef.getWidth();
                        int height = weakImageViewRef.getHeight();

                        if (width > 0 && height > 0) {
                            // Clearing removes this listener as well, so only the first layout
                            // with a positive size triggers the reload.
                            clearImageLoadRequest(imageView);
                            loadScaledImage(weakContextRef, weakImageViewRef, imageHolder, width, height, placeholderImage);
                        }
                    }
                }
            };

            // The listener is added only after the load above, because that load clears any stored
            // listener. It is kept in a tag so clearImageLoadRequest can find and remove it.
            imageView.addOnLayoutChangeListener(layoutChangeListener);
            imageView.setTag(getOnLayoutChangeListenerResourceID(), layoutChangeListener);

        }
    }

    /**
     * Cancels both loaders on this view and removes the stored layout listener. After that, no
     * earlier request can write into the view.
     */
    private static void clearImageLoadRequest(ImageView imageView) {
        Glide.clear(imageView);
        CustomImageLoader.clear(imageView);

        int resId = getOnLayoutChangeListenerResourceID();
        View.OnLayoutChangeListener resIdLayoutChangeListener = (View.OnLayoutChangeListener) imageView.getTag(resId);

        if (resIdLayoutChangeListener != null) {
            imageView.removeOnLayoutChangeListener(resIdLayoutChangeListener);
            imageView.setTag(resId, null);
        }
    }

    /**
     * A string resource id used only as a tag key, which keeps it apart from other tags set on the
     * same view.
     */
    private static int getOnLayoutChangeListenerResourceID() {
        return R.string.imageview_on_layout_change_listener;
    }

    /**
     * Removes the player when the item has nothing playable. A player that is already playing the
     * same Playable is kept, so rebinding the same item does not restart it. Otherwise the old
     * player is removed and a new one is added.
     */
    private static void updateInlinePlayer(ImageLoader.ImageHolder holder, CellViewHolder cellViewHolder,
                                           ViewGroup videoContainer) {
        if (!isInlinePlayerAvailable(holder, cellViewHolder)) {
            removeInline(videoContainer);
            return;
        }

        boolean isAlreadyAdded = false;
        int playerTarget = getPlayerAdapterTag();
        // The tag is read only when the key resolves to a positive id; otherwise a new player is
        // added each time.
        if (playerTarget > 0) {
            PlayerContract player = (PlayerContract) videoContainer.getTag(playerTarget);
            Playable modelPlayable = getPlayableForHolder(holder);

            isAlreadyAdded = player != null && player.getFirstPlayable().isEqualToPlayable(modelPlayable);
        }

        if (!isAlreadyAdded) {
            removeInline(videoContainer);
            addInlinePlayer(holder, videoContainer);
        }
    }

    /**
     * Needs both a video container in the cell and a Playable derived from the item's model.
     */
    private static boolean isInlinePlayerAvailable(ImageLoader.ImageHolder model, CellViewHolder cellViewHolder) {
        Serializable modelSerializable = model.getSerializable("model_key");
        boolean hasTargetView = cellViewHolder.videoContainerView != null;
        return hasTargetView && getPlayableForModel(modelSerializable) != null;
    }

    /**
     * Clears any old player, then asks PlayersManager for a player for this item. If none is
     * created, the container stays hidden from the removal. On success the player is attached,
     * stored in the container's tag, shown and started inline.
     */
    private static void addInlinePlayer(ImageLoader.ImageHolder model, ViewGroup videoContainer) {
        removeInline(videoContainer);

        Playable playable = getPlayableForHolder(model);
        Context context = videoContainer.getContext();
        PlayerContract player = PlayersManager.getInstance().createPlayer(playable, context);
        if (player == null) {
            return;
        }

        player.attachInline(videoContainer);

        int playerAdapterTag = getPlayerAdapterTag();
        if (playerAdapterTag > 0) {
            videoContainer.setTag(playerAdapterTag, player);
        }

        videoContainer.setVisibility(View.VISIBLE);
        player.playInline();
    }

    private static Playable getPlayableForHolder(ImageLoader.ImageHolder model) {
        Serializable modelSerializable = model.getSerializable("model_key");
        return getPlayableForModel(modelSerializable);
    }

    /**
     * Stops and detaches the stored player, clears the tag so a later bind does not reuse it, and
     * hides the container.
     */
    private static void removeInline(ViewGroup container) {
        int playerAdapterTag = getPlayerAdapterTag();
        if (playerAdapterTag > 0) {
            PlayerContract player = (PlayerContract) container.getTag(playerAdapterTag);
            if (player != null) {
                player.stopInline();
                player.removeInline(container);
            }

            container.setTag(playerAdapterTag, null);
        }

        container.setVisibility(View.GONE);
    }

    /**
     * The container's view id name also serves as the tag key under which the player is stored.
     */
    private static int getPlayerAdapterTag() {
        return OSUtil.getResourceId("video_container_view");
    }

    /**
     * A model that is itself Playable is used as is, and an atom entry gives its own Playable. A
     * program gives its channel from the account only while ON_AIR. A future or ended program, or
     * any other model, gives null, so no inline player is shown.
     */
    private static Playable getPlayableForModel(Serializable modelSerializable) {
        Playable playable = null;

        if (modelSerializable instanceof Playable) {
            playable = (Playable) modelSerializable;
        } else if (modelSerializable instanceof APAtomEntry) {
            playable = ((APAtomEntry) modelSerializable).getPlayable();
        } else if (modelSerializable instanceof APProgram) {
            APProgram program = (APProgram) modelSerializable;

            if (DateUtil.getProgramState(program) == DateUtil.ProgramState.ON_AIR) {
                playable = AppData.getAPAccount().getChannel(program.getChannel_id());
            }
        }

        return playable;
    }

    /**
     * Returns false inside ShowComponentActivity and true for any other context.
     */
    public static boolean shouldUpdateScreenTitle(Context rootContext) {
        return !(rootContext instanceof ShowComponentActivity);
    }


}
