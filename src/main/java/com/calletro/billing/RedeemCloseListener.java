/*
 * Close-button handler that sets the redeem result and then closes the screen.
 */
package com.calletro.billing;

import android.view.View;

class RedeemCloseListener implements View.OnClickListener {

    final APRedeem redeem;

    RedeemCloseListener(APRedeem activity) {
        redeem = activity;
    }

    @Override
    public void onClick(View v) {
        redeem.setRedeemResult();
        redeem.finish();
    }
}
