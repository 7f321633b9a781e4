/*
 * Loads the account's voucher templates. fromJson parses the response array into one loader per
 * element, each holding one template. getBean then gathers those templates, in array order, into a
 * new APvoucherTemplateListWrapper.
 */
package com.calletro.loader.json;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APVoucherTemplate;
import com.calletro.model.APvoucherTemplateListWrapper;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the account's voucher templates. The server sends an array of {"voucher_template": {..}};
 * Gson reads each element into a loader of this type.
 */
public class APVoucherTemplateLoader extends APLoader {

    protected APVoucherTemplate voucher_template;
    /**
     * Transient, so Gson neither reads nor writes it; it holds the per-element loaders.
     */
    protected transient List<APVoucherTemplateLoader> templateLoaders;

    public APVoucherTemplateLoader(AsyncTaskListener listener, String accountId) {
        super(listener);
        queryUrl = APLoaderRequestsHelper.getApiUrl("accounts", accountId, "voucher_templates.json");
    }

    @Override
    protected APLoader fromJson(String result) {
        templateLoaders = SerializationUtils.fromJson(result, new VoucherTemplateListTypeToken(this).getType());
        // Returns this loader, now holding the parsed list, rather than a new instance.
        return this;
    }

    @Override
    public APvoucherTemplateListWrapper getBean() {
        List<APVoucherTemplate> templates = new ArrayList<APVoucherTemplate>();
        // Call only once a list is set: templateLoaders is null before fromJson or
        // handleLoadResult fills it.
        for (APVoucherTemplateLoader loader : templateLoaders) {
            templates.add(loader.voucher_template);
        }
        return new APvoucherTemplateListWrapper(templates);
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        // Shares the other loader's list, so both see the same element loaders.
        templateLoaders = ((APVoucherTemplateLoader) loader).templateLoaders;
    }
}
