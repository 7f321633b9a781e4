package com.calletro.storefront.model;

import android.content.Context;

import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APModel;
import com.calletro.storefront.presenters.PurchasablePresenterModelI;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Content that may be locked behind a purchase: what the store front shows and sells for it.
 */
public interface PurchasableI extends Serializable {

    boolean shouldOpenStoreFront();

    String getItemContentAnalytics();

    Map<String, String> getItemDictionaryAnalytics();

    String getStoreFrontTitle();

    String getStoreFrontSubTitle();

    APModel getPurchasableItem();

    void getRedeemVouchers(Context context, PurchasablePresenterModelI presenter);

    void getRelevantVouchers(Context context, PurchasablePresenterModelI presenter);

    List<APAuthenticationProvider> getRelevantAuthProviders();
}
