/*
 * Dagger members injector that fills LocalizationLoader's localizationApi field from a Provider.
 * injectMembers takes a value from the provider on each call and rejects a null instance with
 * NullPointerException. The static helper does the same assignment but with a provider the caller
 * passes in.
 */
package com.calletro.zapp.loader;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LocalizationLoaderMembersInjector implements MembersInjector<LocalizationLoader> {
    private final Provider<LocalizationAPI> localizationApiProvider;

    public LocalizationLoaderMembersInjector(Provider<LocalizationAPI> localizationApiProvider) {
        // Checked only when assertions are enabled; otherwise a null provider goes unnoticed until
        // get() is called on it.
        assert localizationApiProvider != null;
        this.localizationApiProvider = localizationApiProvider;
    }

    public static MembersInjector<LocalizationLoader> create(Provider<LocalizationAPI> localizationApiProvider) {
        return new LocalizationLoaderMembersInjector(localizationApiProvider);
    }

    @Override
    public void injectMembers(LocalizationLoader instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.localizationApi = this.localizationApiProvider.get();
        }
    }

    public static void injectLocalizationAPI(LocalizationLoader instance, Provider<LocalizationAPI> localizationAPIProvider) {
        instance.localizationApi = localizationAPIProvider.get();
    }

}
