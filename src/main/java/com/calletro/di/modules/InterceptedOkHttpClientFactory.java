/*
 * Assembles the OkHttpClient that carries the extra request interceptor. provide() pulls an
 * Interceptor, a Cache and an HttpLoggingInterceptor from three providers, in that order, and
 * hands them to NetworkModule.provideInterceptedOkHttpClient, checking the result for null. It
 * differs from PlainOkHttpClientFactory only in that extra interceptor argument, and each get()
 * builds a new client.
 */
package com.calletro.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class InterceptedOkHttpClientFactory implements Factory {
    private final NetworkModule module;
    private final Provider<Interceptor> interceptorProvider;
    private final Provider<Cache> cacheProvider;
    private final Provider<HttpLoggingInterceptor> loggingProvider;

    public InterceptedOkHttpClientFactory(NetworkModule module, Provider<Interceptor> interceptorProvider, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingProvider) {
        // These asserts fire only when JVM assertions are enabled; otherwise a null provider fails
        // with NullPointerException on the first get().
        assert module != null;
        this.module = module;
        assert interceptorProvider != null;
        this.interceptorProvider = interceptorProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
        assert loggingProvider != null;
        this.loggingProvider = loggingProvider;
    }

    public OkHttpClient provide() {
        // NetworkModule adds the request interceptor before the logging one, so the logged request
        // is the one that interceptor has already handled.
        return Preconditions.checkNotNull(module.provideInterceptedOkHttpClient(interceptorProvider.get(), cacheProvider.get(), loggingProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<OkHttpClient> create(NetworkModule module, Provider<Interceptor> interceptorProvider, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingProvider) {
        return new InterceptedOkHttpClientFactory(module, interceptorProvider, cacheProvider, loggingProvider);
    }
}
