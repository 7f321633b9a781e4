package com.calletro.storefront.view;

import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APVoucherTemplate;

/**
 * The store front screen's answers to the rows its list shows.
 */
public interface StoreFrontViewPurchaseI {

    void onPurchaseItemClicked(APVoucherTemplate voucherTemplate);

    void onAuthenticationItemClicked(APAuthenticationProvider provider);

    void onRedeemItemClicked(String url);
}
