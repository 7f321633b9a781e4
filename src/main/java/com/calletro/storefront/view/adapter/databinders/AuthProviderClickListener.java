/*
 * Turns a tap on an authentication provider row into a call on the binder's purchase view, reading
 * the provider from the tag that bindViewHolder stored on the row.
 */
package com.calletro.storefront.view.adapter.databinders;

import android.view.View;

import com.calletro.model.APAuthenticationProvider;

class AuthProviderClickListener implements View.OnClickListener {

    final AuthenticationProvidersDataBinder binder;

    AuthProviderClickListener(AuthenticationProvidersDataBinder binder) {
        this.binder = binder;
    }


    @Override
    public void onClick(View v) {
        APAuthenticationProvider provider = (APAuthenticationProvider) v.getTag();
        binder.purchaseView.onAuthenticationItemClicked(provider);
    }
}
