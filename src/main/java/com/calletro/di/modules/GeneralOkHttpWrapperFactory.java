/*
 * Wraps an OkHttpClient in a GeneralOkHttpWrapper for Dagger. provide() fetches the client from
 * its provider, passes it to NetworkModule.provideGeneralOkHttpWrapper and throws
 * NullPointerException if that returns null.
 */
package com.calletro.di.modules;

import com.calletro.util.server.GeneralOkHttpWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class GeneralOkHttpWrapperFactory implements Factory {
    private final NetworkModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public GeneralOkHttpWrapperFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public GeneralOkHttpWrapper provide() {
        // The client is fetched on every call, so which client (plain or intercepted) goes into
        // the wrapper, and whether it is shared, depend on the provider passed to the constructor,
        // not on this class.
        return Preconditions.checkNotNull(module.provideGeneralOkHttpWrapper(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<GeneralOkHttpWrapper> create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new GeneralOkHttpWrapperFactory(module, okHttpClientProvider);
    }
}
