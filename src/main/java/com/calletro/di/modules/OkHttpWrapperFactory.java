/*
 * Wraps an OkHttpClient in an OkHttpWrapper for Dagger. provide() gets the client from its
 * provider, passes it to NetworkModule.provideOkHttpWrapper and throws NullPointerException on a
 * null result.
 */
package com.calletro.di.modules;

import com.calletro.util.server.OkHttpWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class OkHttpWrapperFactory implements Factory {
    private final NetworkModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public OkHttpWrapperFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public OkHttpWrapper provide() {
        // Mirrors GeneralOkHttpWrapperFactory except for the wrapper type; each get() makes a new
        // wrapper around whatever client the provider returns.
        return Preconditions.checkNotNull(module.provideOkHttpWrapper(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<OkHttpWrapper> create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new OkHttpWrapperFactory(module, okHttpClientProvider);
    }
}
