/*
 * Forwards a tap on a redeem row to the binder's purchase view, passing the map key that
 * bindViewHolder stored as the row's tag.
 */
package com.calletro.storefront.view.adapter.databinders;

import android.view.View;

class RedeemVoucherClickListener implements View.OnClickListener {

    final RedeemVoucherDataBinder binder;

    RedeemVoucherClickListener(RedeemVoucherDataBinder binder) {
        this.binder = binder;
    }


    @Override
    public void onClick(View v) {
        String providerName = (String) v.getTag();
        binder.purchaseView.onRedeemItemClicked(providerName);
    }
}
