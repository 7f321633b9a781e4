package com.calletro.storefront.view.adapter.holders;

import android.view.View;

/**
 * A store front row of a redeem code.
 */
public class RedeemHolder extends BaseHolder {

    public RedeemHolder(View itemView) {
        super(itemView);
    }
}
