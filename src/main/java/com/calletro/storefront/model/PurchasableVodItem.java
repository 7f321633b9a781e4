/*
 * Store front item for a VOD item. It opens the store front whenever the item has an empty stream
 * URL, and it shows the show name as the title with the item name beneath it.
 */
package com.calletro.storefront.model;

import com.calletro.model.APVodItem;
import com.calletro.util.StringUtil;

import java.util.Map;

public class PurchasableVodItem extends PurchasableAPModel {

    public PurchasableVodItem(APVodItem item) {
        super(item);
    }

    @Override
    public boolean shouldOpenStoreFront() {
        // A null stream URL counts as empty here, so it also opens the store front.
        return StringUtil.isEmpty(((APVodItem)mApModel).getStream_url());
    }


    @Override
    public String getItemContentAnalytics() {
        return "VOD-" + mApModel.getName() + "-" + mApModel.getShow_name();
    }

    @Override
    public Map<String, String> getItemDictionaryAnalytics() {
        // Analytics come from the item itself, not from the empty map that the category and app
        // items return.
        return ((APVodItem) mApModel).getAnalyticsParams();
    }

    @Override
    public String getStoreFrontTitle() {
        return mApModel.getShow_name();
    }

    @Override
    public String getStoreFrontSubTitle() {
        return mApModel.getName();
    }

}
