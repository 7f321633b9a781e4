/*
 * Lists redeem entries from a string-to-string map, one row per key. Each row shows the entry's
 * value as its title and is tagged with its key, so the shared click listener can pass that key to
 * purchaseView.
 */
package com.calletro.storefront.view.adapter.databinders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.storefront.view.StoreFrontViewPurchaseI;
import com.calletro.storefront.view.adapter.holders.BaseHolder;
import com.calletro.storefront.view.adapter.holders.RedeemHolder;
import com.calletro.util.OSUtil;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.LinkedHashMap;
import java.util.Map;

public class RedeemVoucherDataBinder extends DataBinder<BaseHolder> {

    StoreFrontViewPurchaseI purchaseView;
    View.OnClickListener clickListener = new RedeemVoucherClickListener(this);
    /**
     * LinkedHashMap keeps insertion order, which gives each key a stable row position; putAll with
     * an existing key replaces its text but keeps its place.
     */
    private Map<String, String> redeemCodes = new LinkedHashMap<>();

    public RedeemVoucherDataBinder(DataBindAdapter adapter, StoreFrontViewPurchaseI purchaseView) {
        super(adapter);
        this.purchaseView = purchaseView;
    }

    public void addAll(Map<String, String> codes) {
        redeemCodes.putAll(codes);
        notifyBinderDataSetChanged();
    }

    @Override
    public BaseHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(OSUtil.getLayoutResourceIdentifier("ap_storefront_item_redeem"), parent, false);

        return new RedeemHolder(view);
    }

    @Override
    public void bindViewHolder(BaseHolder holder, int position) {
        RedeemHolder viewHolder = (RedeemHolder) holder;
        // Position indexes the key set in insertion order: with {"a"→"A", "b"→"B"}, position 1
        // gives key "b" and title "B". The key array is rebuilt on every bind.
        String key = (String) redeemCodes.keySet().toArray()[position];

        viewHolder.itemView.setTag(key);
        viewHolder.itemView.setOnClickListener(clickListener);

        viewHolder.titleText.setText(redeemCodes.get(key));
    }

    @Override
    public int getItemCount() {
        return redeemCodes.size();
    }
}
