/*
 * Picks the store front item type for a model object. APCategory and APVodItem get their own
 * wrappers, null stands for the app-wide subscription item, and any other type yields null.
 */
package com.calletro.storefront.model;

import com.calletro.model.APCategory;
import com.calletro.model.APVodItem;

public class PurchasableFactory {

	public static PurchasableI getPurchaseableItem(Object modelItem){

        PurchasableAPModel ret = null;
        if (modelItem instanceof APCategory){
            ret = new PurchasableCategoryItem((APCategory) modelItem);
        } else if (modelItem instanceof APVodItem){
            ret = new PurchasableVodItem((APVodItem) modelItem);
        } else if (modelItem == null){
            ret = new PurchasableAppItems();
        }
		return ret;

	}

}
