/*
 * Common base for store front items that wrap an APModel, supplying the voucher, redeem and
 * authorization data the presenter asks for. getRelevantVouchers answers at once when voucher
 * templates are cached in AppData. Otherwise it loads them asynchronously and answers from the
 * loader's completion callback. Item vouchers are matched from the model's item, season and show
 * template ids, and subscription vouchers from the account's ids. Both lists set voucher params on
 * the cached template objects themselves. Subclasses decide whether the store front opens and what
 * analytics it sends.
 */
package com.calletro.storefront.model;

import android.content.Context;

import com.calletro.authprovider.AuthenticationProviderUtil;
import com.calletro.loader.json.APVoucherTemplateLoader;
import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APModel;
import com.calletro.model.APVoucherTemplate;
import com.calletro.model.APvoucherTemplateListWrapper;
import com.calletro.storefront.presenters.PurchasablePresenterModelI;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.APModelLoaderTaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PurchasableAPModel implements PurchasableI {

    /**
     * May be null, as for the app-wide item. The voucher-map and provider methods check for that
     * case.
     */
    protected APModel mApModel;


    protected PurchasableAPModel(APModel apModel) {
        super();
        this.mApModel = apModel;
    }


    /**
     * Callback for the voucher template loader. On completion it caches the loaded list in AppData
     * and then reports to the presenter. On an exception only the base handling runs, and the
     * presenter is not called.
     */
    private class VoucherTemplateListener extends APModelLoaderTaskListener {

        PurchasablePresenterModelI presenter;

        public VoucherTemplateListener(Context context,
                                       PurchasablePresenterModelI presenter) {
            super(context);
            this.presenter = presenter;
        }

        @Override
        public void handleException(Exception exception) {
            super.handleException(exception);
        }

        @Override
        public void onTaskComplete(APModel raw_data) {
            // The loaded model is cast to the list wrapper. Caching must come first, because
            // getVoucherTemplatesForItem reads the list back from AppData.
            AppData.setVoucherTemplates(((APvoucherTemplateListWrapper) raw_data).getVoucherTemplateList());
            notifyRelevantVouchers(presenter);
        }

        @Override
        public void onTaskStart() {
            super.onTaskStart();
        }
    }

    private void loadVoucherTemplates(Context context, PurchasablePresenterModelI presenter) {
        // The load is keyed by the "accountId" property from AppData, and its result arrives
        // through VoucherTemplateListener.
        APVoucherTemplateLoader voucherTemplateLoader = new APVoucherTemplateLoader(new VoucherTemplateListener(context, presenter), AppData.getProperty("accountId"));
        voucherTemplateLoader.loadBean();
    }

    private void notifyRelevantVouchers(PurchasablePresenterModelI presenter) {
        presenter.onRelevantVouchersLoaded(getVoucherTemplatesForItem(), getSubscriptionVoucherTemplates());
    }

    /**
     * For each of the model's template ids that has params, takes the first cached template whose
     * id is contained in that key and gives it the params stored under the template's own id. For
     * example, key "t1" with params {t1: "a=1"} sets "a=1" on template t1. Matching uses contains,
     * so key "t12" also matches template "t1".
     */
    private List<APVoucherTemplate> getVoucherTemplatesForItem() {
        List<APVoucherTemplate> tempList = new ArrayList<APVoucherTemplate>();

        List<APVoucherTemplate> allVoucherTemplates = AppData.getVoucherTemplates();

        // An empty cache returns an empty list without building the map.
        if (allVoucherTemplates.size() > 0) {
            HashMap<String, HashMap<String, String>> voucherMap = getVoucherParamsMap();

            for (Map.Entry<String, HashMap<String, String>> currentEntrySet: voucherMap.entrySet()) {
                HashMap<String,String> voucherParamsValuMap = currentEntrySet.getValue();

                if (voucherParamsValuMap != null) {
                    for (APVoucherTemplate current : allVoucherTemplates) {

                        if (currentEntrySet.getKey() != null && currentEntrySet.getKey().contains(current.getId())) {
                            current.setVoucherParams(voucherParamsValuMap.get(current.getId()));
                            tempList.add(current);
                            break;
                        }
                    }
                }
            }
        }

        return tempList;
    }

    private List<APVoucherTemplate> getSubscriptionVoucherTemplates() {
        List<APVoucherTemplate> tempList = new ArrayList<APVoucherTemplate>();

        // A null id list yields an empty list. Each id with a cached template receives the
        // account's subscription params, and ids with no cached template are skipped.
        List<String> subscription_ids = AppData.getAPAccount().getSubscription_voucher_template_ids();
        if (subscription_ids != null) {
            for (String template_id: subscription_ids) {
                APVoucherTemplate template = AppData.getVoucherTemplate(template_id);

                if (template != null) {
                    template.setVoucherParams(AppData.getAPAccount().getSubscription_voucher_paramsJson());
                    tempList.add(template);
                }
            }
        }
        return tempList;
    }

    private HashMap<String, HashMap<String, String>> getVoucherParamsMap() {
        HashMap<String, HashMap<String, String>> voucherMap = new HashMap<String, HashMap<String,String>>();

        if (mApModel != null) {
            // A null id is a valid HashMap key, and the matching loop skips it. Ids that repeat
            // collapse into one entry that keeps the params put last.
            voucherMap.put(mApModel.getItem_voucher_template_id(), mApModel.getItem_voucher_params());
            voucherMap.put(mApModel.getSeason_voucher_template_id(), mApModel.getSeason_voucher_params());
            voucherMap.put(mApModel.getShow_voucher_template_id(), mApModel.getShow_voucher_params());
        }
        return voucherMap;
    }

    @Override
    public APModel getPurchasableItem() {
        return mApModel;
    }

    @Override
    public void getRedeemVouchers(Context context, PurchasablePresenterModelI presenter) {
        // Holds at most one entry, the redeem URL mapped to the localized title. The presenter
        // gets an empty map when the account has no redeem code or the URL is empty.
        Map<String, String> redeemVoucher = new HashMap<String, String>();
        String url = null;

        if(AppData.getAPAccount().hasReedemCode())
            url = AppData.getAPAccount().getRedeemUrl();

        if(!StringUtil.isEmpty(url)) {
            if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            redeemVoucher.put(url, StringUtil.getTextFromKey("storefront_redeem_code_title"));
        }

        presenter.onRedeemVoucherTemplatesLoaded(redeemVoucher);
    }

    @Override
    public List<APAuthenticationProvider> getRelevantAuthProviders() {
        List<APAuthenticationProvider> providers = new ArrayList<APAuthenticationProvider>();
        if (mApModel != null) {
            // Replaces the empty default only when a model exists, so for the app-wide item the
            // list stays empty.
            providers = AuthenticationProviderUtil.getRelavantProviders(mApModel.getAuthorization_providers_ids());
        }

        return providers;
    }

    @Override
    public void getRelevantVouchers(Context context,
                                    PurchasablePresenterModelI presenter) {
        // With cached templates the presenter is called synchronously. Otherwise it is called from
        // the loader's completion callback, and not at all if the load fails.
        if (AppData.isVoucherTemplatesLoaded()) {
            notifyRelevantVouchers(presenter);
        } else {
            loadVoucherTemplates(context, presenter);
        }
    }

    @Override
    public String getStoreFrontTitle() {
        return StringUtil.getTextFromKey("subscription_purchase_title");
    }

    @Override
    public String getStoreFrontSubTitle() {
        // No subtitle by default. PurchasableVodItem returns the item name instead.
        return null;
    }
}
