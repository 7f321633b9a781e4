/*
 * Receives the subscription check outcome for one account and finishes APAccountLoaderListener's
 * loading with that account, both when the inventory is empty and when the check reports an error.
 */
package com.calletro.util.asynctask;

import com.calletro.billing.utils.PurchaseHandler;
import com.calletro.model.APAccount;

class PurchaseResultListener implements PurchaseHandler.PurchaseHandlerI {

	final APAccountLoaderListener listener;

	final APAccount account;

	PurchaseResultListener(APAccountLoaderListener listener, APAccount account) {
		super();
		this.listener = listener;
		this.account = account;
	}

	@Override
	public void onInventoryEmpty() {
		listener.handleApplicationDataLoaded(account);
	}

	@Override
	public void onError() {
		listener.handleApplicationDataLoaded(account);
	}
}
