/*
 * Holds the string and int constants that the billing code shares. These cover intent actions for
 * the Play Store billing service and for the app's own billing actions, bundle keys for billing
 * requests and responses, intent extra keys, preference keys and dialog ids. Three nested enums
 * turn models, names and ints into item types, purchase states and response codes, and each falls
 * back to a default for anything it cannot match. One helper keeps a comma-separated list of
 * payload ids in preferences through PreferenceUtil, and another builds the order id key for a
 * payload.
 */
package com.calletro.billing;

import android.util.Log;

import com.calletro.model.APCategory;
import com.calletro.model.APModel;
import com.calletro.model.APVodItem;
import com.calletro.util.PreferenceUtil;

import java.util.Arrays;
import java.util.List;

public class APBillingProperties {

    /**
     * Intent action used to bind to the Play Store's legacy billing service.
     */
    public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";

    /**
     * The first three actions carry the com.android.vending prefix of Play Store broadcasts, while
     * the last three use this app's own package prefix.
     */
    public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
    public static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
    public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
    public static final String ACTION_GET_PURCHASE_INFORMATION = "com.calletro.billing.GET_PURCHASE_INFORMATION";
    public static final String ACTION_CONFIRM_NOTIFICATION = "com.calletro.billing.CONFIRM_NOTIFICATION";
    public static final String ACTION_RESTORE_TRANSACTIONS = "com.calletro.billing.RESTORE_TRANSACTIONS";

    /**
     * Bundle keys for billing requests sent to the service.
     */
    public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
    public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
    public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
    public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
    public static final String BILLING_REQUEST_NOTIFY_IDS = "NOTIFY_IDS";
    public static final String BILLING_REQUEST_NONCE = "NONCE";
    public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";

    /**
     * Bundle keys read from the service's reply, with -1 below as the sentinel for a reply that
     * has no usable request id.
     */
    public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
    public static final String BILLING_RESPONSE_PURCHASE_INTENT = "PURCHASE_INTENT";
    public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";
    public static long BILLING_RESPONSE_INVALID_REQUEST_ID = -1;

    /**
     * Extra keys for the signed purchase data, the signature, the request id and the response code
     * carried in billing intents.
     */
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
    public static final String INAPP_SIGNATURE = "inapp_signature";
    public static final String INAPP_REQUEST_ID = "request_id";
    public static final String INAPP_RESPONSE_CODE = "response_code";

    public static final int DIALOG_CANNOT_CONNECT_ID = 1;
    public static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

    /**
     * These ints equal the ordinals of ResponseCode below, so PURCHASE_ITEM_UNAVAILABLE_RESPONSE
     * (4) and ResponseCode.valueOf(4) name the same outcome. Adding or reordering enum constants
     * breaks this match.
     */
    public static final int PURCHASE_OK_RESPONSE = 0;
    public static final int PURCHASE_USER_CANCEL_RESPONSE = 1;
    public static final int PURCHASE_SERVICE_UNAVAILABLE_RESPONSE = 2;
    public static final int PURCHASE_BILLING_UNAVAILABLE_RESPONSE = 3;
    public static final int PURCHASE_ITEM_UNAVAILABLE_RESPONSE = 4;
    public static final int PURCHASE_DEVELOPER_ERROR_RESPONSE = 5;
    public static final int PURCHASE_ERROR_RESPONSE = 6;

    public static final String URL_PARAM_INAPP_SIGNATURE = "inapp_signature";
    public static final String URL_PARAM_INAPP_DATA = "inapp_data";
    public static final String URL_PARAM_VOUCHER_PARAMS = "voucher_params";

    /**
     * Preference key for the comma-joined payload id list kept by updateOrdersListLogs, and the
     * prefix that getPurchaseOrderIdKey joins with a payload id.
     */
    public static final String PURCHASE_ORDERS_LIST_KEY = "putchaseOrdersList";
    public static final String PURCHASE_ORDER_IDPREFIX = "putchaseOrderId_";

    public static final String VOUCHER_TEMPLATE_PAYLOAD_PREFIX = "voucherTemplate_";

    public static final String APP_VOUCHER_TEMPLATE_IDS = "appVoucherIds";
    public static final String APP_VOUCHER_TEMPLATE_TITLES = "appVoucherTitle";
    public static final String APP_ARS_TEMPLATE_IDS = "appArsTemplateIds";
    public static final String APP_SUBSCRIPTION_VOUCHER_PARAMS = "appSubV/oucherParams";

    public static final String ACCOUNT_ID = "accountId";

    public static final String REDEEM_CODE_INDICATOR = "redeemCodeIndicator";
    public static final String REDEEM_CODE_URL = "redeemCodeUrl";

    public static final String PURCHASABLE_ITEM = "purchasable_item";

    public static final String VOUCHER_DOMAIN_ID = "voucher_domain_id";
    public static final String ITEM_MODEL = "itemModel";
    public static final String ITEM_VOUCHER_TEMPLATE_ID = "itemVoucherId";
    public static final String ITEM_VOUCHER_TEMPLATE_TITLE = "itemVoucherTitle";
    public static final String ITEM_ID = "itemId";
    public static final String ITEM_TYPE = "itemType";
    public static final String STOREFRONT_TITLE = "srotefrontTitle";
    public static final String STOREFRONT_DESCRIPTION = "storefrontDescription";

    public static final String SHOW_VOUCHER_TEMPLATE_ID = "showVoucherId";
    public static final String SHOW_VOUCHER_TEMPLATE_TITLE = "showVoucherTitle";

    public static final String SEASON_VOUCHER_TEMPLATE_ID = "seasonVoucherId";
    public static final String SEASON_VOUCHER_TEMPLATE_TITLE = "seasonVoucherTitle";

    public static final String STOREFRONT_SUB_TITLE = "storefrontSubTitle";

    public static final String GOOGLE_CHECKOUT_PURCHASE = "google_checkout_purchase";

    /**
     * Kind of item being bought, picked either from a model's class or from a stored name.
     */
    public static enum PurchaseItemType {
        VOD, CHANNEL, CATEGORY;

        /**
         * APVodItem is tested before APCategory. Any other model yields CHANNEL, and so does null,
         * because instanceof is false for it.
         */
        public static PurchaseItemType getItemType(APModel model) {
            PurchaseItemType type;
            if (model instanceof APVodItem) {
                type = VOD;
            } else if (model instanceof APCategory) {
                type = CATEGORY;
            } else {
                type = CHANNEL;
            }
            return type;
        }

        /**
         * Matches the exact, case-sensitive enum name. "VOD" gives VOD, but "vod", null or any
         * unknown text gives CHANNEL.
         */
        public static PurchaseItemType getItemType(String name) {
            PurchaseItemType type = PurchaseItemType.CHANNEL;
            if (PurchaseItemType.VOD.name().equals(name)) {
                type = PurchaseItemType.VOD;
            } else if (PurchaseItemType.CATEGORY.name().equals(name)) {
                type = PurchaseItemType.CATEGORY;
            }
            return type;
        }
    }

    /**
     * For payload id "42" this returns PURCHASE_ORDER_IDPREFIX followed by "42". A null id yields
     * the text "null" after the prefix.
     */
    public static String getPurchaseOrderIdKey(String customPayloadId) {
        return APBillingProperties.PURCHASE_ORDER_IDPREFIX + customPayloadId;
    }

    /**
     * Appends payloadId to the order list preference unless it already appears in what
     * getStringArrayPref returns for the same key. The first id is stored alone and each later one
     * is added after a comma, so "a" then "b" becomes "a,b". The final value is logged, or "empty"
     * when nothing is stored.
     */
    public static void updateOrdersListLogs(String payloadId) {
        PreferenceUtil pref = PreferenceUtil.getInstance();

        String[] orderIds = pref.getStringArrayPref(APBillingProperties.PURCHASE_ORDERS_LIST_KEY, new String[]{});
        List<String> orderlist = Arrays.asList(orderIds);
        if (!orderlist.contains(payloadId)) {
            String orders = pref.getStringPref(APBillingProperties.PURCHASE_ORDERS_LIST_KEY, null);
            if (orders == null) {
                pref.setStringPref(APBillingProperties.PURCHASE_ORDERS_LIST_KEY, payloadId);
            } else {
                orders = orders + "," + payloadId;
                pref.setStringPref(APBillingProperties.PURCHASE_ORDERS_LIST_KEY, orders);
            }
        }
        Log.d("Purchase Lifecycle", "updateOrdersListLogs::Order List " + pref.getStringPref(APBillingProperties.PURCHASE_ORDERS_LIST_KEY, "empty"));

    }

    /**
     * States in index order: 0 is PURCHASED, 1 is CANCELED and 2 is REFUNDED.
     */
    public static enum PurchaseState {
        PURCHASED, CANCELED, REFUNDED;

        /**
         * Overloads the generated valueOf(String) with an int lookup. An index outside 0..2, such
         * as -1 or 3, gives CANCELED instead of throwing.
         */
        public static PurchaseState valueOf(int index) {
            PurchaseState[] values = PurchaseState.values();
            PurchaseState state = PurchaseState.CANCELED;

            if (index >= 0 && index < values.length) {
                state = values[index];
            }

            return state;
        }
    }

    public static enum ResponseCode {
        RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

        /**
         * Looks the code up by ordinal. Any index outside 0..6, such as 7 or -1, maps to
         * RESULT_ERROR, so unknown codes read as a generic failure.
         */
        public static ResponseCode valueOf(int index) {
            ResponseCode[] values = ResponseCode.values();
            ResponseCode state = ResponseCode.RESULT_ERROR;

            if (index >= 0 && index < values.length) {
                state = values[index];
            }

            return state;
        }
    }

}
