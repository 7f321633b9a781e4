package com.calletro.genericapp.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.fragments.ArticleFragment;
import com.calletro.genericapp.fragments.CompFavoritesFragment;
import com.calletro.genericapp.fragments.ComponentsBuilderFragment;
import com.calletro.genericapp.fragments.PhotoGalleryFragment;
import com.calletro.genericapp.fragments.ShowBaseFragment;
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the app's fragments with their arguments. A screen's layout is described by a metadata
 * JSON (a ComponentMetaData) shipped as the asset metadata/&lt;name&gt;.json.
 */
public class GenericFragmentUtil {

    private static final String TAG = GenericFragmentUtil.class.getSimpleName();

    /**
     * Where a screen takes its data from. Serialized with Gson into intents.
     */
    public static class DataSourceHolder {
        public ComponentMetaData.DataSourceType sourceType;
        public String id;
        public String uiTag;
        public String screenName;

        /**
         * @param sourceType a DataSourceType name, in any case; an unknown name gives null
         */
        public DataSourceHolder(String sourceType, String id, String uiTag, String screenName) {
            this.sourceType = ComponentMetaData.DataSourceType.fromName(sourceType);
            this.id = id;
            this.uiTag = uiTag;
            this.screenName = screenName;
        }
    }

    /**
     * A generic set screen laid out by the metadata named screenId, showing the holder's source.
     * The screen title becomes the analytics screen type and the title the analytics screen name,
     * falling back to the holder's screen name.
     */
    public static Fragment getGenericSetFragment(Context context, String screenId, DataSourceHolder holder, String screenTitle, String title) {
        Bundle args = new Bundle();
        args.putString("metadata_json_key", loadCompositeMetaData(context, screenId));
        if (holder != null) {
            args.putString("source_id", holder.id);
            args.putString("source_type", holder.sourceType != null ? holder.sourceType.name() : null);
        }
        args.putString("analytics_screen_type", screenTitle);
        args.putString("analytics_screen_name", !StringUtil.isEmpty(title) ? title : holder != null ? holder.screenName : screenId);
        return newGenericSetFragment(args);
    }

    /**
     * A generic set screen laid out by the metadata named jsonConfigurationKey. The source is the
     * given one, else the collection mapped to the screen (the collection whose ui tag is the
     * screen's name, or the property jsonConfigurationKey + "_collection"), else the one the
     * metadata names.
     */
    public static Fragment getGenericSetFragment(Context context, String sourceId, String sourceType, String jsonConfigurationKey) {
        DataSourceHolder holder = new DataSourceHolder(sourceType, sourceId, "", jsonConfigurationKey);
        if (sourceId == null && jsonConfigurationKey != null && !StringUtil.isEmpty(AppData.getProperty(jsonConfigurationKey))) {
            holder.id = jsonConfigurationKey;
        }
        NavigationUtils.setIdIfCollectionExist(holder);
        Bundle args = new Bundle();
        args.putString("metadata_json_key", loadCompositeMetaData(context, jsonConfigurationKey));
        args.putString("source_id", holder.id);
        args.putString("source_type", holder.sourceType != null ? holder.sourceType.name() : null);
        args.putString("analytics_screen_name", jsonConfigurationKey);
        return newGenericSetFragment(args);
    }

    /**
     * A components screen for a category, laid out by the metadata jsonName_flavor, or jsonName
     * when no flavor is set.
     */
    public static Fragment getComponentsFragment(Context context, String jsonName, String categoryId, String flavor) {
        String key = StringUtil.isEmpty(flavor) ? jsonName : jsonName + "_" + flavor;
        return getGenericSetFragment(context, categoryId, ComponentMetaData.DataSourceType.CATEGORY.name(), key);
    }

    private static Fragment newGenericSetFragment(Bundle args) {
        Fragment fragment = new GenericSetBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment getShowFragment(Context context, String showId, String showName, String showColor) {
        return getShowFragment(context, showId, showName, showColor, showName);
    }

    /**
     * Arguments: "show_id", "show_name", "show_color" and "analytics_screen_name".
     */
    public static Fragment getShowFragment(Context context, String showId, String showName, String showColor, String screenName) {
        Bundle args = new Bundle();
        args.putString("show_id", showId);
        args.putString("show_name", showName);
        args.putString("show_color", showColor);
        args.putString("analytics_screen_name", screenName);
        Fragment fragment = new ShowBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment getArticleFragment(Context context, String atomEntryJson) {
        Bundle args = new Bundle();
        args.putString("gallery_entry_key", atomEntryJson);
        Fragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment getPhotoGalleryFragment(Context context, String atomEntryJson, String galleryName) {
        Bundle args = new Bundle();
        args.putString("gallery_entry_key", atomEntryJson);
        args.putString("atom_feed_name_key", galleryName);
        Fragment fragment = new PhotoGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment getFavoritesFragment(Context context) {
        Bundle args = new Bundle();
        args.putString("metadata_json_key", loadCompositeMetaData(context, "favorites"));
        Fragment fragment = new CompFavoritesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The customization screen is the components builder, where a screen layout is put together.
     */
    public static Fragment getCustomizationFragment() {
        return ComponentsBuilderFragment.newInstance();
    }

    /**
     * @return the metadata JSON named key, or null when there is none
     */
    public static String loadCompositeMetaData(Context context, String key) {
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        try (InputStream in = context.getAssets().open("metadata/" + key + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            APLogger.error(TAG, "no screen metadata named " + key, e);
            return null;
        }
    }
}
