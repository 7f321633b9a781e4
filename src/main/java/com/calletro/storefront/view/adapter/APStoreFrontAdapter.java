/*
 * Drives a RecyclerView list that mixes three kinds of rows, one per StoreFrontViewType constant,
 * each filled and bound by its own data binder. The constructor registers the binders with the
 * purchase view that receives row clicks. The setters then look up a binder by enum constant and
 * append data to it, and each binder refreshes its own section.
 */
package com.calletro.storefront.view.adapter;

import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APVoucherTemplate;
import com.calletro.storefront.view.StoreFrontViewPurchaseI;
import com.calletro.storefront.view.adapter.databinders.AuthenticationProvidersDataBinder;
import com.calletro.storefront.view.adapter.databinders.RedeemVoucherDataBinder;
import com.calletro.storefront.view.adapter.databinders.VoucherDataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumListBindAdapter;

import java.util.List;
import java.util.Map;

public class APStoreFrontAdapter extends EnumListBindAdapter<APStoreFrontAdapter.StoreFrontViewType> {

    public APStoreFrontAdapter(StoreFrontViewPurchaseI purchaseView) {
        // Binders are added in the enum's declaration order, VOUCHER, AUTH_PROVIDER,
        // REDEEM_VOUCHER. The casts in the setters below depend on each constant yielding the
        // matching binder.
        addAllBinder(new VoucherDataBinder(this, purchaseView),
                new AuthenticationProvidersDataBinder(this, purchaseView),
                new RedeemVoucherDataBinder(this, purchaseView));
    }

    /**
     * Appends rather than replaces: passing the same two vouchers twice leaves four rows.
     */
    public void setVouchersData(List<APVoucherTemplate> vouchersData) {

        VoucherDataBinder dataBinder = (VoucherDataBinder) getDataBinder(StoreFrontViewType.VOUCHER);
        dataBinder.addAll(vouchersData);
    }

    public void setAuthProvidersData(List<APAuthenticationProvider> providers) {

        AuthenticationProvidersDataBinder dataBinder = (AuthenticationProvidersDataBinder) getDataBinder(StoreFrontViewType.AUTH_PROVIDER);

        dataBinder.addAll(providers);
    }

    public void setRedeemVoucherData(Map<String, String> codes) {

        RedeemVoucherDataBinder dataBinder = (RedeemVoucherDataBinder) getDataBinder(StoreFrontViewType.REDEEM_VOUCHER);

        dataBinder.addAll(codes);
    }

    public enum StoreFrontViewType {
        VOUCHER, AUTH_PROVIDER, REDEEM_VOUCHER;
    }
}
