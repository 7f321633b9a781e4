package com.calletro.billing.v3.model;

/**
 * The voucher params of a voucher template (JSON), sent as a purchase's developer payload: which
 * voucher domain (item, season, show or account) the purchase unlocks, and when it was offered.
 */
public class IabVoucherParams {

    private String voucher_domain_id;
    private String voucher_domain_type;
    private String timestamp;

    public String getVoucherDomainId() {
        return voucher_domain_id;
    }

    public String getVoucherDomainType() {
        return voucher_domain_type;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
