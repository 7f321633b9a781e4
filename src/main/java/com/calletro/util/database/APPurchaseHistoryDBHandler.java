/*
 * Keeps purchase rows in one SQLite table behind a single shared handler. insert returns the
 * autoincrement row id, which callers pass back as a string to read the row, change its status or
 * order id, or delete it. Every lookup goes through queryOne, which returns the newest matching
 * row.
 */
package com.calletro.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calletro.billing.v3.model.APPurchaseHistoryEntry;
import com.calletro.util.APLogger;

/**
 * The purchase history table (SQLite): each purchase's row from the start of its flow until it is
 * consumed, so an interrupted purchase can be resumed on the next inventory query.
 */
public class APPurchaseHistoryDBHandler extends SQLiteOpenHelper {

    private static final String TAG = APPurchaseHistoryDBHandler.class.getSimpleName();
    private static final String DATABASE_NAME = "purchase_history.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "purchase_history";
    /**
     * This order fixes the cursor indexes queryOne reads: 0 is the row id, and 1 to 7 go to
     * createPurchaseHistoryEntry in this order, so reordering shifts every read.
     */
    private static final String[] COLUMNS = {"_id", "order_id", "sku", "status", "signature", "timestamp", "voucher_domain_id", "payload"};

    private static APPurchaseHistoryDBHandler instance;

    private APPurchaseHistoryDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** The one handler of the app's purchase history. */
    public static synchronized APPurchaseHistoryDBHandler init(Context context) {
        if (instance == null) {
            // The application context is held, so the shared handler does not keep the first
            // calling activity alive.
            instance = new APPurchaseHistoryDBHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, row ids only grow, so the highest _id is the latest insert, which is
        // what queryOne relies on.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT, sku TEXT, status TEXT, "
                + "signature TEXT, timestamp TEXT, voucher_domain_id TEXT, payload TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Returns the new row's id. */
    public long insert(APPurchaseHistoryEntry entry) {
        ContentValues values = new ContentValues();
        values.put("order_id", entry.getOrderId());
        values.put("sku", entry.getSku());
        values.put("status", entry.getStatus());
        values.put("signature", entry.getSignature());
        values.put("timestamp", entry.getTimestamp());
        values.put("voucher_domain_id", entry.getVoucherDomainId());
        values.put("payload", entry.getPayload());
        // SQLiteDatabase.insert returns -1 when the row could not be written, so callers get -1
        // instead of an id.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public APPurchaseHistoryEntry getPurchaseHistoryEntryById(String rowId) {
        return queryOne("_id = ?", new String[]{rowId});
    }

    /** The latest purchase of the voucher domain that is not consumed yet, or null. */
    public APPurchaseHistoryEntry getUnfinishedPurchaseHistoryEntryByVoucherDomainId(String voucherDomainId) {
        // Status is stored as the enum name, so it is compared with CONSUMED.name(). A row whose
        // status is NULL fails the <> test in SQL and is not returned.
        return queryOne("voucher_domain_id = ? AND status <> ?",
                new String[]{voucherDomainId, APPurchaseHistoryEntry.PurchaseStatus.CONSUMED.name()});
    }

    public void updatePurchaseStatus(String rowId, APPurchaseHistoryEntry.PurchaseStatus status) {
        update(rowId, "status", status.name());
    }

    public void updatePurchaseOrderId(String rowId, String orderId) {
        update(rowId, "order_id", orderId);
    }

    public void deletePurchaseEntry(String rowId) {
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{rowId});
    }

    public void printCurrentStatus(APPurchaseHistoryEntry entry) {
        APLogger.debug(TAG, "Purchase history " + entry);
    }

    private void update(String rowId, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // An id with no row updates nothing and raises no error.
        getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{rowId});
    }

    private APPurchaseHistoryEntry queryOne(String selection, String[] args) {
        // Newest row first, with a limit of 1. For example, if rows 4 and 7 both match, row 7 is
        // returned.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, "_id DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The row id is attached last through withRowId, so later updates and deletes can
            // address this row.
            return APPurchaseHistoryEntry.createPurchaseHistoryEntry(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)).withRowId(cursor.getString(0));
        } finally {
            // Runs on the null return and on any exception thrown while mapping the row.
            cursor.close();
        }
    }
}
