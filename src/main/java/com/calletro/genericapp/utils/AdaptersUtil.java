package com.calletro.genericapp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.listeners.FavoritesButtonClickListener;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.util.AppData;
import com.calletro.util.FavoritesClientUtil;
import com.calletro.util.OSUtil;

/**
 * Cell helpers shared by the component adapters.
 */
public class AdaptersUtil {

    /**
     * The key of the screen configuration that sub-category (season) screens use.
     */
    public static final String SUBCATEGORY_JSON_KEY_NAME = "subcategory";

    /**
     * Shows the favorites star with the holder's state and toggles it on click.
     */
    public static void handleVodFavoritesButton(Context context, ImageView button, ImageLoader.ImageHolder holder, boolean calledFromPromotion) {
        button.setVisibility(View.VISIBLE);
        button.setImageDrawable(getCorrectFavoritesButton(holder));
        button.setOnClickListener(new FavoritesButtonClickListener(context, holder, calledFromPromotion));
    }

    public static Drawable getCorrectFavoritesButton(ImageLoader.ImageHolder holder) {
        String name = FavoritesClientUtil.isInFavorites(holder.getImageId()) ? "favorites_button_on" : "favorites_button_off";
        return CustomApplication.getAppContext().getResources().getDrawable(OSUtil.getDrawableResourceIdentifier(name));
    }

    /**
     * The name of the account's channel with that id, or null.
     */
    public static String getChannelName(String channelId) {
        APChannel channel = channelId == null || AppData.getAPAccount() == null ? null : AppData.getAPAccount().getChannel(channelId);
        return channel != null ? channel.getName() : null;
    }

    /**
     * Opens the sub-category as a generic set screen of its category.
     */
    public static void launchSubCategoryActivity(Context context, String categoryId, String title, String color, String bannerId, String screenName) {
        GenericSetActivity.launchGenericSetActivity(context, SUBCATEGORY_JSON_KEY_NAME,
                new GenericFragmentUtil.DataSourceHolder(ComponentMetaData.DataSourceType.CATEGORY.name(), categoryId, "", SUBCATEGORY_JSON_KEY_NAME),
                new GenericSetActivity.GenericSetActivityOptions(screenName, "Sub Category", title));
    }
}
