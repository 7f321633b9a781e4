/*
 * Produces the Retrofit instance. provide() first gets an OkHttpClient, then a
 * GsonConverterFactory, from its providers and passes both to NetworkModule.provideRetrofit, which
 * sets the base URL, converter, RxJava call adapter and client before building. A null result
 * throws NullPointerException.
 */
package com.calletro.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements Factory {
    private final NetworkModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<GsonConverterFactory> converterFactoryProvider;

    public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> converterFactoryProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
        assert converterFactoryProvider != null;
        this.converterFactoryProvider = converterFactoryProvider;
    }

    public Retrofit provide() {
        // A new Retrofit is built on every get(), so the base URL is read from ServerUtil again
        // each time; a changed server setting reaches only the Retrofit instances built after the
        // change.
        return Preconditions.checkNotNull(module.provideRetrofit(okHttpClientProvider.get(), converterFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> converterFactoryProvider) {
        return new RetrofitFactory(module, okHttpClientProvider, converterFactoryProvider);
    }
}
