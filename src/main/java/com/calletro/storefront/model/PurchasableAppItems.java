package com.calletro.storefront.model;

import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.model.APVoucher;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PurchasableAppItems extends PurchasableAPModel {

	public PurchasableAppItems() {
		// No model, so there are no item, season or show vouchers; only subscription templates
		// apply.
		super(null);
	}

	
	protected boolean isFree(){
		return AppData.getAPAccount().isFree();
	}
	
	public boolean isOwned(){
		// owned when the user holds a voucher of one of the account's subscriptions
		for (APVoucher voucher: AppData.getUserProfile().getVouchers()) {
			String id = voucher.getVoucher_domain_id();
			if (!StringUtil.isEmpty(id) && APBillingUtil.isValidSubscription(id)) {
				return true;
			}									
		}
		return false;			
	}
	
	/**
	 * Always true, so opening depends on the free and owned checks alone.
	 */
	public boolean isVoucherItemSet() {			
		return true;
	}
	
	/**
	 * @return whether the app is not free, not owned and has a voucher item set
	 */
	@Override
	public boolean shouldOpenStoreFront() {
		return !isFree() && !isOwned() && isVoucherItemSet();
	}


	@Override
	public String getItemContentAnalytics() {
		return "APP";
	}


	@Override
	public Map<String, String> getItemDictionaryAnalytics() {
		return new HashMap<String, String>();
	}

}
