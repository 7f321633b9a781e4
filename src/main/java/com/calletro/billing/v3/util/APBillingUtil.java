/*
 * Static helpers for in-app billing. They wrap app-level handlers into IabHelper callback
 * listeners, start helper setup and inventory queries, and read fields from JSON voucher params.
 * They also judge subscription status from a profile's vouchers, show a store-unavailable dialog
 * and pass a purchase to APBillingLoader for verification. hasValidSubscription rests on
 * getSubscriptionExpirationDate, which rests on getUserVoucher, so one voucher scan decides all
 * three.
 */
package com.calletro.billing.v3.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calletro.app.CustomApplication;
import com.calletro.billing.v3.handlers.APConsumeFinishedHandler;
import com.calletro.billing.v3.handlers.APIabSetupFinishedHandler;
import com.calletro.billing.v3.handlers.APPurchaseFinishedHandler;
import com.calletro.billing.v3.handlers.APQueryInventoryFinishedHandler;
import com.calletro.billing.v3.model.IabVoucherParams;
import com.calletro.loader.json.APBillingLoader;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APVoucher;
import com.calletro.model.APVoucherTemplate;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.sql.Date;
import java.text.DateFormat;

public class APBillingUtil {
	
	public static final int PURCHASE_REQUEST_CODE = 10;
	static String TAG = APBillingUtil.class.getSimpleName();
	
	/**
	 * Forwards each consume result to the handler unchanged; the handler is final so the anonymous
	 * listener can capture it.
	 */
	public static IabHelper.OnConsumeFinishedListener getConsumeFinishedListener(final APConsumeFinishedHandler handler){

		return new IabHelper.OnConsumeFinishedListener() {
            @Override
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				handler.onConsumeFinished(purchase, result);				
			}
		};
	}
	
	public static IabHelper.OnIabPurchaseFinishedListener getPurchaseFinishedListener(final APPurchaseFinishedHandler handler){

		return new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				handler.onIabPurchaseFinished(result, info);
				
			}
		};
	}

	@Deprecated
	public static String getSubscriptionExpirationDate(APEndUserProfile userProfile) {

		APVoucher voucher = getUserVoucher(userProfile);

		// With no valid voucher this returns null; otherwise the voucher's expires_at text is
		// parsed by the legacy Date.parse into milliseconds and formatted as a long date in the
		// application locale.
		return voucher != null ? DateFormat.getDateInstance(
			DateFormat.LONG, CustomApplication.getApplicationLocale()
		).format(new Date(Date.parse(voucher.getExpires_at()))) : null;
	}

	public static String getTimeStampFromParams(String params){
		IabVoucherParams param = SerializationUtils.fromJson(params, IabVoucherParams.class);
		return param.getTimestamp();
	}

	@Deprecated
	public static APVoucher getUserVoucher(APEndUserProfile userProfile) {

		APVoucher result = null;
		// Keeps the last voucher that DateUtil reports as valid, so with several valid vouchers
		// the latest in list order wins; an empty list yields null.
		for (APVoucher voucher : userProfile.getVouchers())
			if (DateUtil.isVoucherValid(voucher))
				result = voucher;

		return result;
	}
	
	public static String getVoucherDomainIdFromParams(String params){

        IabVoucherParams param = SerializationUtils.fromJson(params, IabVoucherParams.class);
        // Returns null when the JSON deserializes to null.
        return param != null ? param.getVoucherDomainId() : null;
	}
	
	public static String getVoucherDomainTypeFromParams(String params){

		IabVoucherParams param = SerializationUtils.fromJson(params, IabVoucherParams.class);
		return param.getVoucherDomainType();
	}

	@Deprecated
	public static boolean hasValidSubscription(APEndUserProfile userProfile) {

		// A formatted date is non-null whenever a voucher is found, so this is true exactly when
		// getUserVoucher returns one.
		return getSubscriptionExpirationDate(userProfile) != null;
	}

	public static IabHelper initBillingHelper(Context context, final APIabSetupFinishedHandler handler) {

		IabHelper result = new IabHelper(context, "");

		// Setup finishes asynchronously; the helper is returned before that, and handler receives
		// the setup result later.
		result.startSetup(new IabHelper.OnIabSetupFinishedListener() {

            @Override
			public void onIabSetupFinished(IabResult result) {

				handler.onIabSetupFinished(result);
			}
		});
		
		return result;
	}

	public static boolean isValidSubscription(String subscription){

		// equals is called on the template id, so a null subscription simply yields false; no
		// enabled templates also yields false.
		for (APVoucherTemplate template : AppData.getAPAccount().getEnabledSubscriptionVoucherTemplates()){

			if (template.getId().equals(subscription)) return true;
		}

		return false;
	}

	public static void queryInventoryAsync(IabHelper helper, final APQueryInventoryFinishedHandler handler) {

		// true asks IabHelper to include product details, and null adds no extra SKUs to the
		// query.
		helper.queryInventoryAsync(true, null, new IabHelper.QueryInventoryFinishedListener() {

            @Override
			public void onQueryInventoryFinished(IabResult result,
					Inventory info) {
				
				handler.onQueryInventoryFinished(result, info);
			}
		});
	}

	public static void showInappBillingNotSupportedDialog(Context context) {

        // Any failure while building or showing the dialog is caught and ignored, so callers never
        // see an exception from it.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringUtil.getTextFromKey("storefront_cannot_connect_title"))
                    .setMessage(StringUtil.getTextFromKey("storefront_cannot_connect_message"))
                    .setPositiveButton(StringUtil.getTextFromKey("ok_btn"), new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            builder.show();
        } catch (Throwable t) {
        }
	}
	
	public static void verifyPurchase(AsyncTaskListener<APEndUserProfile> listener, Purchase purchase, String accessToken){
		// The purchase's developer payload is sent along with the purchase and access token; the
		// resulting profile reaches listener asynchronously.
		String payload = purchase.getDeveloperPayload();
		
		new APBillingLoader(
				listener, 
				accessToken, 
				purchase, 
				payload).loadBean();
	}
	

}
