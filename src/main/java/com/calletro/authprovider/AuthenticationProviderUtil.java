package com.calletro.authprovider;

import android.content.Context;
import android.content.SharedPreferences;

import com.calletro.app.CustomApplication;
import com.calletro.model.APAuthenticationProvider;
import com.calletro.util.AppData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The account's authentication providers and the sign-in tokens kept per provider id.
 */
public class AuthenticationProviderUtil {

    private static final String TOKENS_PREFS = "authentication_provider_tokens";

    /**
     * The account's providers whose ids are listed, in the account's order; none for null ids.
     */
    public static List<APAuthenticationProvider> getRelavantProviders(List<String> providerIds) {
        List<APAuthenticationProvider> providers = new ArrayList<APAuthenticationProvider>();
        if (providerIds != null) {
            for (APAuthenticationProvider provider : AppData.getAPAccount().getAuthenticationProviders()) {
                if (providerIds.contains(provider.getId())) {
                    providers.add(provider);
                }
            }
        }
        return providers;
    }

    /**
     * Drops the stored tokens of providers the account no longer has.
     */
    public static void deleteUnUsedTokens(List<APAuthenticationProvider> providers) {
        Set<String> ids = new HashSet<String>();
        for (APAuthenticationProvider provider : providers) {
            ids.add(provider.getId());
        }
        SharedPreferences prefs = CustomApplication.getAppContext().getSharedPreferences(TOKENS_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (String providerId : prefs.getAll().keySet()) {
            if (!ids.contains(providerId)) {
                editor.remove(providerId);
            }
        }
        editor.apply();
    }
}
