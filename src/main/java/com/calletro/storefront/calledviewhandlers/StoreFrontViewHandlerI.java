package com.calletro.storefront.calledviewhandlers;

import android.content.Intent;

import com.calletro.storefront.model.PurchasableI;

/**
 * Opens the store front for locked content and handles what the store front returns.
 */
public interface StoreFrontViewHandlerI {

    /** True when the result was the store front's. */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void openStoreFront(PurchasableI item);
}
