/*
 * Forwards a tap on a voucher row to the binder's purchase view as a purchase, using the voucher
 * template that bindViewHolder stored as the row's tag.
 */
package com.calletro.storefront.view.adapter.databinders;

import android.view.View;

import com.calletro.model.APVoucherTemplate;

class VoucherClickListener implements View.OnClickListener {

    final VoucherDataBinder binder;

    VoucherClickListener(VoucherDataBinder binder) {
        this.binder = binder;
    }


    @Override
    public void onClick(View v) {
        APVoucherTemplate voucher = (APVoucherTemplate) v.getTag();
        binder.purchaseView.onPurchaseItemClicked(voucher);
    }
}
