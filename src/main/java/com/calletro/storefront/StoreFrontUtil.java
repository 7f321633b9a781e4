/*
 * Static helpers around the store front: they log analytics events, build a PurchasableI through
 * PurchasableFactory and pass it to a view handler's openStoreFront, subscribe or unsubscribe one
 * broker listener on a fixed set of five notification types, fill locale placeholders into URLs
 * and pack a Serializable result into an Intent. No instance state is kept. The only shared state
 * is the message broker singleton, so each registerPurchaseListeners call needs a matching
 * removePurchaseListeners call with the same listener.
 */
package com.calletro.storefront;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.billing.v3.util.Purchase;
import com.calletro.model.APModel;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.storefront.calledviewhandlers.StoreFrontNoResultHandler;
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;
import com.calletro.storefront.model.PurchasableFactory;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.util.APLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Utils and helpers for store front
 *
 */
public class StoreFrontUtil {

    /**
     * Tag for APLogger output, the simple class name "StoreFrontUtil".
     */
    private static String logTag = StoreFrontUtil.class.getSimpleName();
	
	/**
	 * The name() of each value is sent as the "Action" parameter by onclickedAnalytics.
	 */
	public enum StoreFrontAnalyticsAction {RedeemVoucher, Purchase, Authorization, RestorePurchase, Cancel, None}

    /**
     * Item type that isARS compares against to mark a purchase as a subscription.
     */
    public static final String PURCHESE_ARS_TYPE = "subs";

	/**
	 * True only when the purchase's item type equals "subs". A null item type gives false, while a
	 * null purchase throws.
	 */
	public static boolean isARS(Purchase purchase){
		return PURCHESE_ARS_TYPE.equals(purchase.getItemType());
	}

    /**
     * key for getIntent returned result params
     */
    public static String RESULT_PARAMS = "result_params_key";


    /**
     * Logs "View Storefront" with one Trigger parameter taken from the item's analytics string,
     * e.g. "APP" for the app-wide item or "VOD-<name>-<show>" for a VOD item.
     */
    public static void onStoreFrontCreatedAnalytics(PurchasableI item){
        Map<String, String> params = new HashMap<String, String>();
        params.put("Trigger", item.getItemContentAnalytics());


        AnalyticsAgentUtil.logEvent("View Storefront", params);
    }

    /**
     * Sends two events that share one map: first "Tap Storefront Button" with the button name,
     * then "View Storefront" with the action name.
     */
    public static void onclickedAnalytics(StoreFrontAnalyticsAction action, String itemName){

        Map<String, String> params = new HashMap<String, String>();
        params.put("Button Name", itemName);
        AnalyticsAgentUtil.logEvent("Tap Storefront Button", params);

        // Clearing the map keeps Button Name out of the second event, so that event carries only
        // Action.
        params.clear();
        params.put("Action", action.name());
        AnalyticsAgentUtil.logEvent("View Storefront", params);

        APLogger.info(logTag,"onclickedAnalytics: clickedItemType= " + action + ", itemName= " + itemName);
    }

    /**
     * to be used when entering the app,
     * the store front view handler is passed to the activity
     * before the app store front is opened
     * @param context the activity context entering the store front
     */
	public static void openStoreFrontForSubscription(Context context){
        // Passing null to the factory yields the app-wide item, which opens the store front only
        // for a paid app that the user does not already own through a subscription voucher.
        StoreFrontNoResultHandler handler = new StoreFrontNoResultHandler(context);
        // The activity receives the handler before anything opens. A context that is not a store
        // front activity is skipped here, and openStoreFront then launches nothing either.
        if (context instanceof APBaseActivityStoreFrontI){
            ((APBaseActivityStoreFrontI)context).onUpdateStoreFrontViewHandler(handler);
        }
        handler.openStoreFront(PurchasableFactory.getPurchaseableItem(null));
	}

    /**
     * The factory picks the item type from the model's class, either APCategory or APVodItem. Any
     * other non-null model yields null, and every handler shown treats null as nothing to open.
     */
    public static void openStoreFrontWithModel(StoreFrontViewHandlerI storeFrontViewHandler,APModel model) {
        StoreFrontViewHandlerI storeFrontViewHandlerI = storeFrontViewHandler;
        storeFrontViewHandlerI.openStoreFront(PurchasableFactory.getPurchaseableItem(model));
    }

    /**
     * The Playable reaches the factory as an Object. Unless it is also an APCategory or APVodItem,
     * the item is null and the handler opens nothing.
     */
    public static void openStoreFrontWithPlayable(StoreFrontViewHandlerI storeFrontViewHandler,Playable playable) {
        StoreFrontViewHandlerI storeFrontViewHandlerI = storeFrontViewHandler;
        storeFrontViewHandlerI.openStoreFront(PurchasableFactory.getPurchaseableItem(playable));
    }


    // store front broker notification types
    public static void registerPurchaseListeners(IAPBrokerListener listener){
        // Subscribes the same listener to five consecutive notification types.
        // removePurchaseListeners lists the same five, so using it afterwards leaves nothing
        // subscribed.
        APMessageBroker.getInstance().addListener(268435460, listener);
        APMessageBroker.getInstance().addListener(268435461, listener);
        APMessageBroker.getInstance().addListener(268435462, listener);
        APMessageBroker.getInstance().addListener(268435463, listener);
        APMessageBroker.getInstance().addListener(268435464, listener);
    }

    public static void removePurchaseListeners(IAPBrokerListener listener){
        APMessageBroker.getInstance().removeListener(268435460, listener);
        APMessageBroker.getInstance().removeListener(268435461, listener);
        APMessageBroker.getInstance().removeListener(268435462, listener);
        APMessageBroker.getInstance().removeListener(268435463, listener);
        APMessageBroker.getInstance().removeListener(268435464, listener);
    }

    /**
     * Replaces %lang% and %region% with the default locale's language and country in lower case,
     * e.g. "help/%lang%_%region%" under en_US becomes "help/en_us". A locale without a country
     * leaves "help/en_". A URL with neither placeholder is returned unchanged, and a null URL
     * throws.
     */
    public static String replaceLanguageAndRegion(String url) {
        if (url.contains("%lang%") || url.contains("%region%")) {
            Locale current = Locale.getDefault();

            url = url.replace("%lang%", current.getLanguage().toLowerCase());
            url = url.replace("%region%", current.getCountry().toLowerCase());
        }
        return url;
    }

	/**
	 * Creates get intent with the return params serialized
	 * @param successParams params to be returned in intent
	 * @return intent for get intent results
	 */
	public static Intent resultDataIntent(Serializable successParams) {
		// The value is stored under RESULT_PARAMS, so the receiver reads it back from the extras
		// with that key.
		Intent data = new Intent();
		Bundle params = new Bundle();
		params.putSerializable(StoreFrontUtil.RESULT_PARAMS, successParams);
		data.putExtras(params);

		return data;
	}

}
