package com.calletro.loader.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calletro.app.CustomApplication;
import com.calletro.billing.v3.util.Purchase;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.model.APCategory;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APItemListCollection;
import com.calletro.model.APModel;
import com.calletro.model.APvoucherTemplateListWrapper;
import com.calletro.model.interfaces.Collectable;
import com.calletro.standin.StandInServerRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The CMS JSON loaders against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class APLoaderStandInTest {

    /**
     * The rule wraps the whole class, so every test here talks to the same running server and sees
     * the same data.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Before
    public void pointAtStandIn() throws Exception {
        StandInTestSupport.loadAppSettings();
    }

    @Test
    public void categoryLoadsWithItsChildren() throws Exception {
        RecordingListener<APCategory> listener = new RecordingListener<APCategory>();
        // The listener is filled in only after the request completes, which is why waitFor must
        // come before any assertion on it.
        new APCategoryLoader(listener, "show-1", "1", "1").loadBean();
        StandInTestSupport.waitFor(listener);

        assertNull(listener.exception);
        assertEquals("Morning Coffee", listener.result.getName());
        assertEquals(2, listener.result.getChildren().size());
    }

    @Test
    public void unknownCategoryReachesHandleException() throws Exception {
        RecordingListener<APCategory> listener = new RecordingListener<APCategory>();
        new APCategoryLoader(listener, "no-such-category", "1", "1").loadBean();
        StandInTestSupport.waitFor(listener);

        assertNotNull(listener.exception);
        assertNull(listener.result);
    }

    @Test
    public void itemListsComeInTheRequestedOrder() throws Exception {
        RecordingListener<APItemListCollection> listener = new RecordingListener<APItemListCollection>();
        // Both ids go in one comma-separated string, and the assertions expect the results back in
        // that same order: il-popular at index 0, then il-featured at index 1.
        new APItemListCollectionLoader(listener, "il-popular,il-featured", "1", "1").loadBean();
        StandInTestSupport.waitFor(listener);

        // The results are typed only as Collectable, so the casts below rely on each returned list
        // being an APModel.
        List<Collectable> lists = listener.result.getResults();
        assertEquals("il-popular", ((APModel) lists.get(0)).getId());
        assertEquals("il-featured", ((APModel) lists.get(1)).getId());
    }

    @Test
    public void voucherTemplatesAreReadFromTheirWrappedElements() throws Exception {
        RecordingListener<APvoucherTemplateListWrapper> listener = new RecordingListener<APvoucherTemplateListWrapper>();
        new APVoucherTemplateLoader(listener, "1").loadBean();
        StandInTestSupport.waitFor(listener);

        // Only the first template is checked: its id, and the market product identifier that the
        // purchase in the last test also names.
        assertEquals("vt-monthly", listener.result.getVoucherTemplateList().get(0).getId());
        assertEquals("demo.subscription.monthly", listener.result.getVoucherTemplateList().get(0).getMarket_product_identifier());
    }

    @Test
    public void purchaseVerificationIsRefused() throws Exception {
        // The purchase is built by hand around JSON that holds an order id and a product id; the
        // loader must fail, and the exception's text must carry the 403 status.
        Purchase purchase = new Purchase("subs", "{\"orderId\":\"order-1\",\"productId\":\"demo.subscription.monthly\"}", "signature");
        RecordingListener<APEndUserProfile> listener = new RecordingListener<APEndUserProfile>();
        new APBillingLoader(listener, "token", purchase, "payload").loadBean();
        StandInTestSupport.waitFor(listener);

        // 403 from the POST; a GET of the path would be a 404.
        assertTrue(listener.exception.toString().contains("403"));
    }
}
