/*
 * Holds one stored purchase record as plain strings. The factory fills every field except the row
 * id, which withRowId adds afterwards. The status stays a raw string and becomes a PurchaseStatus
 * only when asked.
 */
package com.calletro.billing.v3.model;

/**
 * One purchase in the purchase history table, from the start of its flow until it is consumed.
 */
public class APPurchaseHistoryEntry {

    /**
     * A stored status must spell one of these names exactly, case included, for getPurchaseStatus
     * to accept it.
     */
    public enum PurchaseStatus {
        PURCHASE_STARTED, VERIFICATION_STARTED, VERIFIED, CONSUMED
    }

    private String rowId;
    private String orderId;
    private String sku;
    private String status;
    private String signature;
    private String timestamp;
    private String voucherDomainId;
    private String payload;

    /**
     * Leaves rowId null and checks nothing, so any field may be null.
     */
    public static APPurchaseHistoryEntry createPurchaseHistoryEntry(String orderId, String sku, String status, String signature,
                                                                    String timestamp, String voucherDomainId, String payload) {
        APPurchaseHistoryEntry entry = new APPurchaseHistoryEntry();
        entry.orderId = orderId;
        entry.sku = sku;
        entry.status = status;
        entry.signature = signature;
        entry.timestamp = timestamp;
        entry.voucherDomainId = voucherDomainId;
        entry.payload = payload;
        return entry;
    }

    /**
     * Sets the row id on this same object and returns it, so it chains onto
     * createPurchaseHistoryEntry.
     */
    public APPurchaseHistoryEntry withRowId(String rowId) {
        this.rowId = rowId;
        return this;
    }

    public String getRowId() {
        return rowId;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for a name that matches no constant and
     * NullPointerException for null; getStatus gives the raw string instead.
     */
    public PurchaseStatus getPurchaseStatus() {
        return PurchaseStatus.valueOf(status);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getStatus() {
        return status;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVoucherDomainId() {
        return voucherDomainId;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "row " + rowId + ", order " + orderId + ", sku " + sku + ", domain " + voucherDomainId + ": " + status;
    }
}
