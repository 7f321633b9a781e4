/*
 * Handler that only opens the store front, under the same three checks as the default handler. It
 * reports every activity result as not handled, so it takes no action when the store front
 * returns.
 */
package com.calletro.storefront.calledviewhandlers;

import android.content.Context;
import android.content.Intent;

import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.view.APStoreFrontActivity;

/**
 * Store front handler that does not handle activity results
 *
 */
public class StoreFrontNoResultHandler implements StoreFrontViewHandlerI {

	private Context context;

	public StoreFrontNoResultHandler(Context context) {
		this.context = context;
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Always false, whatever the request or result code, so the caller is left to handle the
		// result.
		return false;
	}

	@Override
	public void openStoreFront(PurchasableI item) {
		if (item != null && item.shouldOpenStoreFront() && context instanceof APBaseActivityStoreFrontI){
            boolean fromFunneling = ((APBaseActivityStoreFrontI)context).getParentLockPassed();

            APStoreFrontActivity.launchStoreFrontActivity(context, item, !fromFunneling);
        }

	}

}
