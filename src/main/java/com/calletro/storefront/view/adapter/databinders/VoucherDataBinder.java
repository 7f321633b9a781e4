/*
 * Keeps the voucher templates shown in the store front's voucher section, inflates a row by layout
 * name, and writes each voucher's name into the title view. Rows carry their voucher as the tag
 * and share a single click listener that sends it to purchaseView as a purchase.
 */
package com.calletro.storefront.view.adapter.databinders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.model.APVoucherTemplate;
import com.calletro.storefront.view.StoreFrontViewPurchaseI;
import com.calletro.storefront.view.adapter.holders.BaseHolder;
import com.calletro.storefront.view.adapter.holders.VoucherHolder;
import com.calletro.util.OSUtil;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

public class VoucherDataBinder extends DataBinder<BaseHolder> {

    StoreFrontViewPurchaseI purchaseView;
    View.OnClickListener clickListener = new VoucherClickListener(this);
    private List<APVoucherTemplate> vouchers;


    public VoucherDataBinder(DataBindAdapter adapter, StoreFrontViewPurchaseI purchaseView) {
        super(adapter);
        this.purchaseView = purchaseView;
        vouchers = new ArrayList<>();
    }

    /**
     * Adds after any vouchers already held and asks the adapter to refresh this section; nothing
     * is cleared first.
     */
    public void addAll(List<APVoucherTemplate> vouchersList) {
        vouchers.addAll(vouchersList);
        notifyBinderDataSetChanged();
    }

    @Override
    public BaseHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(OSUtil.getLayoutResourceIdentifier("ap_storefront_item_voucher"), parent, false);

        return new VoucherHolder(view);
    }

    @Override
    public void bindViewHolder(BaseHolder holder, int position) {
        VoucherHolder viewHolder = (VoucherHolder) holder;

        // The position indexes vouchers directly, 0 for this section's first row. The row tag must
        // be the voucher because VoucherClickListener casts it back.
        APVoucherTemplate auth = vouchers.get(position);

        viewHolder.itemView.setTag(auth);
        viewHolder.itemView.setOnClickListener(clickListener);

        viewHolder.titleText.setText(auth.getName());
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }
}
