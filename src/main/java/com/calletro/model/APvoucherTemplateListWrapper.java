/*
 * Wraps a list of voucher templates in one model so a loader can deliver it as a single object.
 * The getter returns that same list.
 */
package com.calletro.model;

import java.util.List;

/**
 * The account's voucher templates, as APVoucherTemplateLoader delivers them.
 */
public class APvoucherTemplateListWrapper extends APModel {

    private List<APVoucherTemplate> voucherTemplates;

    public APvoucherTemplateListWrapper(List<APVoucherTemplate> voucherTemplates) {
        this.voucherTemplates = voucherTemplates;
    }

    public List<APVoucherTemplate> getVoucherTemplateList() {
        return voucherTemplates;
    }
}
