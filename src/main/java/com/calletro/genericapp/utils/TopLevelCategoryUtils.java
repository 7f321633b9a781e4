package com.calletro.genericapp.utils;

import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

/**
 * Lookups in the top-level categories: the children of the content category, which the intro
 * loads when cells show model icons.
 */
public class TopLevelCategoryUtils {

    /** The icon the cells show for a top-level category. */
    private static final String DEFAULT_IMAGE_KEY = "icon_1";

    /**
     * @return the top-level category with this id, or null when it is unknown or not loaded
     */
    private static APCategory getTopLevelCategory(String id) {
        APCategory content = AppData.getLoadedContentCategory();
        if (StringUtil.isEmpty(id) || content == null || content.getChildren() == null) {
            return null;
        }
        for (APCategory category : content.getChildren()) {
            if (id.equals(category.getId())) {
                return category;
            }
        }
        return null;
    }

    public static String getTopLevelCategoryName(String id) {
        APCategory category = getTopLevelCategory(id);
        return category != null ? category.getName() : null;
    }

    public static String getTopLevelCategoryImageURL(String id) {
        return getTopLevelCategoryImageURL(id, DEFAULT_IMAGE_KEY);
    }

    public static String getTopLevelCategoryImageURL(String id, String imageKey) {
        APCategory category = getTopLevelCategory(id);
        return category != null ? category.getImage_json(imageKey) : null;
    }
}
