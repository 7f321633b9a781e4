/*
 * Store front item for an APCategory. It opens the store front only when neither the account nor
 * the category is free, the user owns no matching voucher and the category has an item voucher
 * template id. Ownership comes from the user's vouchers, matched against the category's item,
 * season or show template id or checked as a valid subscription.
 */
package com.calletro.storefront.model;

import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.model.APCategory;
import com.calletro.model.APVoucher;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PurchasableCategoryItem extends PurchasableAPModel {

    public PurchasableCategoryItem(APCategory category) {
        super(category);
    }


    private boolean isFree() {
        boolean isFreeApp = false;
        // Reduces to "account free or category free", because the second half runs only when the
        // account is not free. For example, a paid account with a free category gives true.
        if (AppData.getAPAccount().isFree() || !AppData.getAPAccount().isFree() && ((APCategory)mApModel).isFree()) {
            isFreeApp = true;
        }

        return isFreeApp;
    }

    private boolean isOwned() {
        // owned through a voucher of the item, its season or show, or of a subscription
        for (APVoucher voucher: AppData.getUserProfile().getVouchers()) {
            String id = voucher.getVoucher_domain_id();
            // Vouchers with an empty domain id are ignored, and the first matching voucher ends
            // the loop.
            if (!StringUtil.isEmpty(id)) {
                if(id.equals(mApModel.getItem_voucher_template_id()) ||
                id.equals(mApModel.getSeason_voucher_template_id()) ||
                id.equals(mApModel.getShow_voucher_template_id())) {
                    return true;
                } else if (APBillingUtil.isValidSubscription(id)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isItemVoucherSet() {
        boolean isItemVoucherSet = false;
        // Only the item template id counts here, so a category with only season or show ids never
        // opens the store front.
        if(!StringUtil.isEmpty(mApModel.getItem_voucher_template_id()))
			isItemVoucherSet = true;

		return isItemVoucherSet;
    }


    @Override
    public boolean shouldOpenStoreFront() {
        return !isFree() && !isOwned() && isItemVoucherSet();
    }


    @Override
    public String getItemContentAnalytics() {
        // For example, name "Drama" and show name "Night" give "CATEGORY-Drama-Night". A null part
        // prints as "null".
        return "CATEGORY-" + mApModel.getName() + "-" + mApModel.getShow_name();
    }


    @Override
    public Map<String, String> getItemDictionaryAnalytics() {
        return new HashMap<String, String>();
    }

    @Override
    public String getStoreFrontSubTitle() {
        return null;
    }

    @Override
    public String getStoreFrontTitle() {
        return mApModel.getName();
    }
}
