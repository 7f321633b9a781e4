/*
 * Yields the LocalizationAPI implementation that Retrofit builds. provide() obtains a Retrofit
 * from its provider and passes it to NetworkModule.provideLocalizationApi, which calls
 * retrofit.create for that interface.
 */
package com.calletro.di.modules;

import com.calletro.zapp.loader.LocalizationAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class LocalizationApiFactory implements Factory {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public LocalizationApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public LocalizationAPI provide() {
        // A new proxy is created on every get(); its endpoints use the base URL, converter and
        // client of whichever Retrofit the provider returns at that moment.
        return Preconditions.checkNotNull(module.provideLocalizationApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<LocalizationAPI> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new LocalizationApiFactory(module, retrofitProvider);
    }
}
