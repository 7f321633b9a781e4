package com.calletro.storefront.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.R;
import com.calletro.app.CustomApplication;
import com.calletro.billing.APRedeem;
import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.billing.v3.util.Purchase;
import com.calletro.loader.StandInTestSupport;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APVodItem;
import com.calletro.model.APVoucherTemplate;
import com.calletro.storefront.calledviewhandlers.StoreFrontDefaultHandler;
import com.calletro.storefront.model.PurchasableFactory;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.view.adapter.APStoreFrontAdapter.StoreFrontViewType;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.AppData;
import com.calletro.util.database.APPurchaseHistoryDBHandler;
import com.calletro.util.serialization.SerializationUtils;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Locked content opens the store front with its vouchers; the store answers unpaid, so a purchase
 * leaves the content locked, and the content server refuses a purchase the store would report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class StoreFrontTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * A VOD item locked behind voucher template vt-yearly. item_voucher_params holds that
     * template's params as a JSON string nested inside the JSON, hence the doubled escaping. The
     * voucher_domain_id v1 inside it is what the purchase test reads back as the voucher's domain
     * id.
     */
    private static final String LOCKED_EPISODE = "{\"id\":\"v1\",\"name\":\"Episode 1\",\"show_name\":\"Show\","
            + "\"item_voucher_template_id\":\"vt-yearly\",\"item_voucher_params\":{\"vt-yearly\":"
            + "\"{\\\"voucher_domain_id\\\":\\\"v1\\\",\\\"voucher_domain_type\\\":\\\"VodItem\\\",\\\"timestamp\\\":\\\"1\\\"}\"}}";

    @Before
    public void loadAccount() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        // An empty voucher list means the user holds no subscription, so locked content sends them
        // to the store front. aSubscriberIsNotSentToTheStoreFront later replaces this profile.
        AppData.setUserProfile(SerializationUtils.fromJson("{\"vouchers\":[]}", APEndUserProfile.class));
    }

    /** Opens the store front as a base activity's default handler does for a locked episode. */
    private APStoreFrontActivity openStoreFront(PurchasableI lockedItem) throws Exception {
        APBaseActivity host = Robolectric.buildActivity(APBaseActivity.class).create().get();
        new StoreFrontDefaultHandler(host).openStoreFront(lockedItem);
        // Under Robolectric the handler's start is only recorded. The store front is built from
        // that same intent so it receives whatever extras the handler put on it.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(APStoreFrontActivity.class.getName(), intent.getComponent().getClassName());
        final APStoreFrontActivity storeFront = Robolectric.buildActivity(APStoreFrontActivity.class, intent).setup().get();
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((DataBinder) storeFront.adapter.getDataBinder(StoreFrontViewType.VOUCHER)).getItemCount() > 0;
            }
        });
        return storeFront;
    }

    @Test
    public void lockedContentOpensTheStoreFrontWithItsVouchers() throws Exception {
        APStoreFrontActivity storeFront = openStoreFront(PurchasableFactory.getPurchaseableItem(
                SerializationUtils.fromJson(LOCKED_EPISODE, APVodItem.class)));

        // the episode's own voucher, the account's two subscriptions and the redeem-code row
        assertEquals(3, ((DataBinder) storeFront.adapter.getDataBinder(StoreFrontViewType.VOUCHER)).getItemCount());
        // The redeem-code row has its own binder, separate from the voucher rows counted above.
        assertEquals(1, ((DataBinder) storeFront.adapter.getDataBinder(StoreFrontViewType.REDEEM_VOUCHER)).getItemCount());
    }

    @Test
    public void theRedeemRowOpensTheAccountsRedeemPage() throws Exception {
        APStoreFrontActivity storeFront = openStoreFront(PurchasableFactory.getPurchaseableItem(
                SerializationUtils.fromJson(LOCKED_EPISODE, APVodItem.class)));
        // A RecyclerView creates no child views until it is measured and laid out. The 1080 by
        // 1920 size gives the rows room, and the test takes the last laid-out child to be the
        // redeem row.
        RecyclerView list = (RecyclerView) storeFront.findViewById(R.id.storefront_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(list.getChildCount() - 1).performClick();

        Intent intent = shadowOf(storeFront).getNextStartedActivityForResult().intent;
        APRedeem redeem = Robolectric.buildActivity(APRedeem.class, intent).setup().get();
        String url = shadowOf((WebView) redeem.findViewById(R.id.redeemWindow)).getLastLoadedUrl();
        assertEquals(AppData.getAPAccount().getRedeemUrl() + "&locale=" + CustomApplication.getApplicationLocaleString(), url);
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void aPurchaseAttemptEndsUnpaidAndTheContentStaysLocked() throws Exception {
        StandInTestSupport.installStandInStore();
        PurchasableI episode = PurchasableFactory.getPurchaseableItem(SerializationUtils.fromJson(LOCKED_EPISODE, APVodItem.class));
        APStoreFrontActivity storeFront = openStoreFront(episode);
        shadowOf(Looper.getMainLooper()).idle();

        APVoucherTemplate yearly = AppData.getVoucherTemplate("vt-yearly");
        storeFront.onPurchaseItemClicked(yearly);

        // An unpaid purchase must leave three things unchanged: no unfinished purchase-history
        // entry exists for the voucher's domain id, the store front stays open, and the episode
        // still asks for the store front.
        String voucherDomainId = APBillingUtil.getVoucherDomainIdFromParams(yearly.getVoucherParams());
        assertNull(APPurchaseHistoryDBHandler.init(storeFront).getUnfinishedPurchaseHistoryEntryByVoucherDomainId(voucherDomainId));
        assertFalse(storeFront.isFinishing());
        assertTrue(episode.shouldOpenStoreFront());
    }

    @Test
    public void theContentServerRefusesAPurchaseTheStoreReports() throws Exception {
        // A purchase as the store would report it, for a monthly subscription. verifyPurchase
        // sends it to the content server, which is expected to refuse it, so the listener records
        // an exception and no profile.
        Purchase paid = new Purchase("subs", "{\"orderId\":\"order-1\",\"productId\":\"demo.subscription.monthly\","
                + "\"purchaseToken\":\"token-1\",\"developerPayload\":\"{}\"}", "signature");
        StandInTestSupport.RecordingListener<APEndUserProfile> verification = new StandInTestSupport.RecordingListener<APEndUserProfile>();

        APBillingUtil.verifyPurchase(verification, paid, "1");
        StandInTestSupport.waitFor(verification);

        assertNull(verification.result);
        assertNotNull(verification.exception);
    }

    @Test
    public void aSubscriberIsNotSentToTheStoreFront() {
        // With the empty-voucher profile, even a null item asks for the store front. After a
        // profile holding a vt-monthly voucher is set, it no longer does.
        assertTrue(PurchasableFactory.getPurchaseableItem(null).shouldOpenStoreFront());

        AppData.setUserProfile(SerializationUtils.fromJson("{\"vouchers\":[{\"voucher_domain_id\":\"vt-monthly\"}]}", APEndUserProfile.class));

        assertFalse(PurchasableFactory.getPurchaseableItem(null).shouldOpenStoreFront());
    }
}
