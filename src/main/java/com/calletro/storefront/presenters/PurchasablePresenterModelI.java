package com.calletro.storefront.presenters;

import com.calletro.model.APVoucherTemplate;

import java.util.List;
import java.util.Map;

/**
 * Receives what a purchasable item loads for the store front.
 */
public interface PurchasablePresenterModelI {

    void onRelevantVouchersLoaded(List<APVoucherTemplate> itemVouchers, List<APVoucherTemplate> subscriptionVouchers);

    /** Redeem URLs mapped to their titles. */
    void onRedeemVoucherTemplatesLoaded(Map<String, String> redeemVouchers);
}
