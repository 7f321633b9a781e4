/*
 * Builds the OkHttpClient without the extra request interceptor. provide() draws a Cache and an
 * HttpLoggingInterceptor from its two providers, in that order, and hands them to
 * NetworkModule.provideOkHttpClient, rejecting a null result.
 */
package com.calletro.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class PlainOkHttpClientFactory implements Factory {
    private final NetworkModule module;
    private final Provider<Cache> cacheProvider;
    private final Provider<HttpLoggingInterceptor> loggingProvider;

    public PlainOkHttpClientFactory(NetworkModule module, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingProvider) {
        assert module != null;
        this.module = module;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
        assert loggingProvider != null;
        this.loggingProvider = loggingProvider;
    }

    public OkHttpClient provide() {
        // Every get() yields a new client; if the cache provider also creates a new Cache each
        // time, no two clients built here share a Cache object.
        return Preconditions.checkNotNull(module.provideOkHttpClient(cacheProvider.get(), loggingProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<OkHttpClient> create(NetworkModule module, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingProvider) {
        return new PlainOkHttpClientFactory(module, cacheProvider, loggingProvider);
    }
}
