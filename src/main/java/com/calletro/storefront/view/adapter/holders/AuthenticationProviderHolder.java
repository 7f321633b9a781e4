package com.calletro.storefront.view.adapter.holders;

import android.view.View;

/**
 * A store front row of a authentication provider.
 */
public class AuthenticationProviderHolder extends BaseHolder {

    public AuthenticationProviderHolder(View itemView) {
        super(itemView);
    }
}
