package com.calletro.genericapp.helpers;

import com.calletro.model.APCategory;

/**
 * One row of the settings header list: a settings category of the CMS, or the title of a group of
 * them (isCategoty), which opens nothing on phones.
 */
public class HeaderTemplate {

    private final APCategory mCategory;
    private final boolean mIsCategory;

    public HeaderTemplate(APCategory category, boolean isCategory) {
        mCategory = category;
        mIsCategory = isCategory;
    }

    public String getTitle() {
        return mCategory.getName();
    }

    public String getDescription() {
        return mCategory.getDescription();
    }

    public String getUiTag() {
        return mCategory.getUi_tag();
    }

    public APCategory getCategory() {
        return mCategory;
    }

    public boolean isCategoty() {
        return mIsCategory;
    }
}
