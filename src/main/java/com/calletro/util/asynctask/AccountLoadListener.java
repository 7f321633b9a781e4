/*
 * Links the analytics settings load back to APAccountLoaderListener: on completion and on failure
 * alike, account loading continues to the subscription check, so an analytics error does not stop
 * loading.
 */
package com.calletro.util.asynctask;

import com.calletro.model.APAccount;

class AccountLoadListener implements AsyncTaskListener<Object> {

	final APAccountLoaderListener listener;

	final APAccount account;

	AccountLoadListener(APAccountLoaderListener listener, APAccount account) {
		this.listener = listener;
		this.account = account;

	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(Object result) {
		listener.checkForSubscription(account);
	}

	@Override
	public void handleException(Exception e) {
		listener.checkForSubscription(account);
	}
}
