package com.calletro.util;

import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The user's favorite items, kept on the device as the JSON of their cell holders (preference
 * "favorites_holders"), newest last. A holder is known by its image id.
 */
public class FavoritesClientUtil {

    private static final String FAVORITES_KEY = "favorites_holders";

    public static synchronized ArrayList<ImageHolder> getFavorites() {
        String json = PreferenceUtil.getInstance().getStringPref(FAVORITES_KEY, null);
        ArrayList<ImageHolder> favorites = json == null ? null
                : SerializationUtils.<ArrayList<ImageHolder>>fromJson(json, new TypeToken<ArrayList<ImageHolder>>() {}.getType());
        return favorites != null ? favorites : new ArrayList<ImageHolder>();
    }

    public static synchronized boolean isInFavorites(String imageId) {
        return indexOf(getFavorites(), imageId) >= 0;
    }

    /**
     * Adds the holder when it is not a favorite yet, removes it otherwise.
     */
    public static synchronized void toggleFavoriteState(ImageHolder holder) {
        ArrayList<ImageHolder> favorites = getFavorites();
        int index = indexOf(favorites, holder.getImageId());
        if (index >= 0) {
            favorites.remove(index);
        } else {
            favorites.add(holder);
        }
        PreferenceUtil.getInstance().setStringPref(FAVORITES_KEY,
                SerializationUtils.toJson(favorites, new TypeToken<ArrayList<ImageHolder>>() {}.getType()));
    }

    private static int indexOf(ArrayList<ImageHolder> favorites, String imageId) {
        for (int i = 0; i < favorites.size(); i++) {
            if (imageId != null && imageId.equals(favorites.get(i).getImageId())) {
                return i;
            }
        }
        return -1;
    }
}
