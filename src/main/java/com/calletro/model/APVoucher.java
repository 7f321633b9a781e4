package com.calletro.model;

import java.io.Serializable;

/**
 * A voucher the user holds for an item, a season, a show or a subscription.
 */
public class APVoucher implements Serializable {

    /**
     * The id of the voucher template (the item) the voucher is for.
     */
    private String voucher_domain_id;
    /**
     * Server date; none means the voucher does not expire.
     */
    private String expires_at;

    public String getVoucher_domain_id() {
        return voucher_domain_id;
    }

    public String getExpires_at() {
        return expires_at;
    }
}
