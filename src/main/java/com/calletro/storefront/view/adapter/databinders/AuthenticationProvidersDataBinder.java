/*
 * Holds the authentication providers shown as one section of the store front list, inflates a row
 * layout found by name for each, and binds the provider's storefront title. Each bound row carries
 * its provider as the view tag and shares one click listener. That listener reads the tag and
 * forwards the provider to purchaseView, which is package-visible so the listener can reach it.
 */
package com.calletro.storefront.view.adapter.databinders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.model.APAuthenticationProvider;
import com.calletro.storefront.view.StoreFrontViewPurchaseI;
import com.calletro.storefront.view.adapter.holders.AuthenticationProviderHolder;
import com.calletro.storefront.view.adapter.holders.BaseHolder;
import com.calletro.util.OSUtil;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationProvidersDataBinder extends DataBinder<BaseHolder> {

    StoreFrontViewPurchaseI purchaseView;
    View.OnClickListener clickListener = new AuthProviderClickListener(this);
    private List<APAuthenticationProvider> providers = new ArrayList<>();

    public AuthenticationProvidersDataBinder(DataBindAdapter adapter, StoreFrontViewPurchaseI purchaseView) {
        super(adapter);
        this.purchaseView = purchaseView;
    }

    /**
     * Appends and then tells the adapter this binder's data changed; earlier entries stay, so
     * repeated calls accumulate rows.
     */
    public void addAll(List<APAuthenticationProvider> authProviderList) {
        providers.addAll(authProviderList);
        notifyBinderDataSetChanged();
    }

    @Override
    public BaseHolder newViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(OSUtil.getLayoutResourceIdentifier("ap_storefront_item_auth"), parent, false);

        return new AuthenticationProviderHolder(view);
    }

    @Override
    public void bindViewHolder(BaseHolder holder, int position) {
        AuthenticationProviderHolder viewHolder = (AuthenticationProviderHolder) holder;

        APAuthenticationProvider provider = providers.get(position);
        // Tag and listener are set on every bind because a recycled row may have shown another
        // provider before.
        viewHolder.itemView.setTag(provider);
        viewHolder.itemView.setOnClickListener(clickListener);

        viewHolder.titleText.setText(provider.getStorefrontTitle());
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }
}
