/*
 * Shows the store front for one purchasable item and reports how it closed back to whoever opened
 * it. launchStoreFrontActivity puts the item and a parental-gate flag into the intent. onCreate
 * fills the title and auth rows at once, then asks the item for its vouchers and redeem links,
 * which come back through this activity's presenter callbacks. A PurchaseHandler exists only after
 * the vouchers arrive. Every exit runs through finishStoreFront: from close or back, from a
 * verified or failed purchase broker event, or from a redeem result.
 */
package com.calletro.storefront.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calletro.R;
import com.calletro.activities.base.APBaseActivity;
import com.calletro.billing.APBillingProperties;
import com.calletro.billing.APRedeem;
import com.calletro.billing.utils.PurchaseHandler;
import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APVoucherTemplate;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.parentlock.APParentLockControllerImp;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.storefront.model.PurchasableFactory;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.presenters.PurchasablePresenterModelI;
import com.calletro.storefront.view.adapter.APStoreFrontAdapter;
import com.calletro.util.APLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The store front of a locked item (the app's subscriptions when there is none): its vouchers to
 * buy, the sign-in providers that unlock it and the redeem-code page. It answers request 2021 with
 * the broker codes as result codes: 268435460 redeem window closed, 268435461 purchase verified,
 * 268435463 closed, 268435464 verification failed.
 */
public class APStoreFrontActivity extends APBaseActivity implements StoreFrontViewPurchaseI, PurchasablePresenterModelI,
        PurchaseHandler.PurchaseHandlerI, IAPBrokerListener {

    /**
     * The caller's onActivityResult matches this code to tell the store front's result from
     * others; StoreFrontViewHandlerI.handleActivityResult reports that match.
     */
    public static final int STORE_FRONT_REQUEST_CODE = 2021;
    static final String PARENT_LOCK_NEEDED = "parent_lock_needed";
    private static final String TAG = APStoreFrontActivity.class.getSimpleName();

    /**
     * Taken from the intent, or from the factory when absent; the click handlers and the result
     * intent all use this same item.
     */
    PurchasableI item;
    APStoreFrontAdapter adapter;
    /**
     * Stays null until onRelevantVouchersLoaded runs, which is why onActivityResult checks it
     * before use.
     */
    PurchaseHandler purchaseHandler;

    /**
     * From an activity the store front answers request 2021; parentLockNeeded puts the parental
     * gate before it.
     */
    public static void launchStoreFrontActivity(Context context, PurchasableI item, boolean parentLockNeeded) {
        Intent intent = new Intent(context, APStoreFrontActivity.class);
        intent.putExtra(APBillingProperties.PURCHASABLE_ITEM, item);
        intent.putExtra(PARENT_LOCK_NEEDED, parentLockNeeded);
        // Only an Activity can receive a result; any other context starts the screen in a new
        // task, as Android requires, and gets no result code back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, STORE_FRONT_REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.ap_storefront);

        item = (PurchasableI) getIntent().getSerializableExtra(APBillingProperties.PURCHASABLE_ITEM);
        if (item == null) {
            // PurchasableFactory is asked with null to supply an item, so the screen still has
            // titles and vouchers when the caller passed none.
            item = PurchasableFactory.getPurchaseableItem(null);
        }
        ((TextView) findViewById(R.id.storefront_title)).setText(item.getStoreFrontTitle());
        ((TextView) findViewById(R.id.storefront_sub_title)).setText(item.getStoreFrontSubTitle());
        findViewById(R.id.storefront_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeStoreFront();
            }
        });

        adapter = new APStoreFrontAdapter(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.storefront_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // Paired with removePurchaseListeners in both finishStoreFront and onDestroy.
        StoreFrontUtil.registerPurchaseListeners(this);
        StoreFrontUtil.onStoreFrontCreatedAnalytics(item);
        if (getIntent().getBooleanExtra(PARENT_LOCK_NEEDED, false)) {
            // The gate is opened only after the list and listeners are in place, so it covers a
            // fully built screen.
            new APParentLockControllerImp().openParentLockIfNeeded(this, null);
        }

        // Auth providers are shown at once, while vouchers and redeem links arrive later through
        // this activity's PurchasablePresenterModelI callbacks.
        adapter.setAuthProvidersData(item.getRelevantAuthProviders());
        item.getRelevantVouchers(this, this);
        item.getRedeemVouchers(this, this);
    }

    /**
     * Shows the vouchers and starts billing with their voucher domains, so unfinished purchases of
     * these domains are taken up.
     */
    @Override
    public void onRelevantVouchersLoaded(List<APVoucherTemplate> itemVouchers, List<APVoucherTemplate> subscriptionVouchers) {
        adapter.setVouchersData(itemVouchers);
        adapter.setVouchersData(subscriptionVouchers);

        ArrayList<String> voucherDomainIds = new ArrayList<String>();
        // A copy, so adding the subscription vouchers leaves the item's own list untouched; for
        // example, 2 item vouchers and 1 subscription voucher give 3 to scan.
        List<APVoucherTemplate> vouchers = new ArrayList<APVoucherTemplate>(itemVouchers);
        vouchers.addAll(subscriptionVouchers);
        for (APVoucherTemplate voucher : vouchers) {
            String voucherDomainId = APBillingUtil.getVoucherDomainIdFromParams(voucher.getVoucherParams());
            // Vouchers whose params yield no domain id are skipped, so the domain list can be
            // shorter than the voucher list.
            if (voucherDomainId != null) {
                voucherDomainIds.add(voucherDomainId);
            }
        }
        // The handler is built only now, once the voucher domains are known; until then
        // purchaseHandler is null.
        purchaseHandler = new PurchaseHandler(this, false, voucherDomainIds, item, this);
        purchaseHandler.startBillingSetup();
    }

    @Override
    public void onRedeemVoucherTemplatesLoaded(Map<String, String> redeemVouchers) {
        adapter.setRedeemVoucherData(redeemVouchers);
    }

    @Override
    public void onPurchaseItemClicked(APVoucherTemplate voucherTemplate) {
        StoreFrontUtil.onclickedAnalytics(StoreFrontUtil.StoreFrontAnalyticsAction.Purchase, voucherTemplate.getName());
        purchaseHandler.purchaseVoucher(voucherTemplate, item);
    }

    @Override
    public void onAuthenticationItemClicked(APAuthenticationProvider provider) {
        StoreFrontUtil.onclickedAnalytics(StoreFrontUtil.StoreFrontAnalyticsAction.Authorization, provider.getName());
        // The provider's login URL has its language and region filled in before the redeem-auth
        // screen opens for this item.
        APRedeem.launchRedeemAuthActivity(this, StoreFrontUtil.replaceLanguageAndRegion(provider.getLoginUrl()), item);
    }

    @Override
    public void onRedeemItemClicked(String url) {
        StoreFrontUtil.onclickedAnalytics(StoreFrontUtil.StoreFrontAnalyticsAction.RedeemVoucher, url);
        APRedeem.launchRedeemAuthActivity(this, StoreFrontUtil.replaceLanguageAndRegion(url), item);
    }

    @Override
    public void onInventoryEmpty() {
        APLogger.debug(TAG, "no unfinished purchases");
    }

    @Override
    public void onError() {
        APLogger.error(TAG, "billing is not available");
    }

    @Override
    public void onBrokerEventOccurred(Integer eventCode, Object data) {
        // Only 268435461 (verified) and 268435464 (failed) end the window here, and any other
        // broker code is ignored.
        if (eventCode == 268435461 || eventCode == 268435464) {
            finishStoreFront(eventCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The purchase handler sees every result first; when it claims one, it is not checked
        // again as a redeem result.
        if (purchaseHandler != null && purchaseHandler.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // A redeem screen that closes with 268435460 ends the store front with that same code.
        if (requestCode == APRedeem.REDDEM_REQUEST_CODE && resultCode == 268435460) {
            finishStoreFront(268435460);
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a close: it logs the Cancel analytics and returns 268435463.
        closeStoreFront();
    }

    @Override
    protected void onDestroy() {
        StoreFrontUtil.removePurchaseListeners(this);
        super.onDestroy();
    }

    void closeStoreFront() {
        StoreFrontUtil.onclickedAnalytics(StoreFrontUtil.StoreFrontAnalyticsAction.Cancel, getString(R.string.storefront_close));
        finishStoreFront(268435463);
    }

    /**
     * Tells the other purchase listeners when the window closed without a purchase, and returns the
     * code with the item.
     */
    private void finishStoreFront(int resultCode) {
        // Listeners are removed before the broadcast below, so this activity's own
        // onBrokerEventOccurred is not reached by the code it fires.
        StoreFrontUtil.removePurchaseListeners(this);
        // Only the no-purchase exits 268435460 and 268435463 are broadcast here; 268435461 and
        // 268435464 reach this method only from onBrokerEventOccurred, after they were already
        // fired.
        if (resultCode == 268435460 || resultCode == 268435463) {
            APMessageBroker.getInstance().fireNotificationsByType(resultCode, item);
        }
        // The item goes back with the code, so the caller knows which item the outcome belongs to.
        setResult(resultCode, StoreFrontUtil.resultDataIntent(item));
        finish();
    }
}
