/*
 * Shows a redeem web page inside an activity and hands the purchasable item back to the caller
 * when the user leaves. launchRedeemAuthActivity packs the URL and the item into extras. onCreate
 * loads that URL with the app locale appended and wires up the close button and the page listener.
 * Both the back key and the close button go through setRedeemResult before the activity finishes.
 */
package com.calletro.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.app.CustomApplication;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.util.OSUtil;

public class APRedeem extends APBaseActivity {

    /**
     * Request code under which an activity caller receives this screen's result in
     * onActivityResult.
     */
    public static final int REDDEM_REQUEST_CODE = 2022;

    /**
     * Method responsible for setting result code & informing StoreFront about redeem procedure
     * results
     */
    final void setRedeemResult() {
        // Reads back the item that launchRedeemAuthActivity placed under PURCHASABLE_ITEM.
        Intent intent = StoreFrontUtil.resultDataIntent(getIntent().getSerializableExtra(APBillingProperties.PURCHASABLE_ITEM));
        setResult(268435460, intent);
    }

    /**
     * Launches the redeem screen for the given redeem url and item.
     *
     * @param context     - activity context
     * @param redeemUrl - url
     * @param item -  item to redeem
     */
    public static void launchRedeemAuthActivity(Context context, String redeemUrl, PurchasableI item) {
        Intent intent = new Intent(context, APRedeem.class);
        Bundle params = new Bundle();
        params.putString(APBillingProperties.REDEEM_CODE_URL, redeemUrl);
        params.putSerializable(APBillingProperties.PURCHASABLE_ITEM, item);

        intent.putExtras(params);

        // Only an Activity can receive a result, so from any other context the screen opens
        // without one.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, REDDEM_REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or the caller would not
        // receive it.
        setRedeemResult();
        super.onBackPressed();
    }

    /**
     * Creates web-view for in-app redeem procedure
     *
     * @param state
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Layout and view ids are resolved by name at run time through OSUtil.
        int layoutResourceId = OSUtil.getLayoutResourceIdentifier("ap_redeem_layout");
        setContentView(layoutResourceId);

        Button closeButton = (Button) findViewById(OSUtil.getResourceId("redeemCloseBtn"));
        closeButton.setOnClickListener(new RedeemCloseListener(APRedeem.this));

        Intent intent = getIntent();

        String url = intent.getStringExtra(APBillingProperties.REDEEM_CODE_URL);
        // The locale is joined with "&", so the stored URL is expected to carry a query string
        // already.
        url += "&locale=" + CustomApplication.getApplicationLocaleString();
        WebView webview = (WebView) findViewById(OSUtil.getResourceId("redeemWindow"));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
        webview.setWebViewClient(new RedeemWebViewClient(this));
    }

}
