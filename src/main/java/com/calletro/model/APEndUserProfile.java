package com.calletro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's profile at the CMS, with the vouchers the user holds.
 */
public class APEndUserProfile extends APModel {

    private String account_id;
    private List<APVoucher> vouchers = new ArrayList<APVoucher>();

    public void setAccountId(String accountId) {
        this.account_id = accountId;
    }

    public List<APVoucher> getVouchers() {
        return vouchers;
    }
}
