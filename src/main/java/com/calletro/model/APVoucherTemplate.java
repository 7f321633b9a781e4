package com.calletro.model;

/**
 * A purchasable product of the store front, bought through the market product it names.
 */
public class APVoucherTemplate extends APModel {

    /**
     * "true" for an auto-renewing subscription.
     */
    private String is_ars;
    private String market_product_identifier;
    /**
     * JSON text of the params of the item it is offered for; set by the app, not the server.
     */
    private String voucherParams;

    public String getIs_ars() {
        return is_ars;
    }

    public String getMarket_product_identifier() {
        return market_product_identifier;
    }

    public String getVoucherParams() {
        return voucherParams;
    }

    public void setVoucherParams(String voucherParams) {
        this.voucherParams = voucherParams;
    }
}
