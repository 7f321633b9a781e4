package com.calletro.storefront.view.adapter.holders;

import android.view.View;

/**
 * A store front row of a voucher.
 */
public class VoucherHolder extends BaseHolder {

    public VoucherHolder(View itemView) {
        super(itemView);
    }
}
