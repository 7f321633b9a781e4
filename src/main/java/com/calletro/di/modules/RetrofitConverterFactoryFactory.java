/*
 * Turns a Gson into Retrofit's GsonConverterFactory. provide() takes the Gson from its provider
 * and passes it to NetworkModule.provideGsonConverterFactory, so request and response bodies are
 * mapped with that Gson's adapters.
 */
package com.calletro.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitConverterFactoryFactory implements Factory {
    private final NetworkModule module;
    private final Provider<Gson> gsonProvider;

    public RetrofitConverterFactoryFactory(NetworkModule module, Provider<Gson> gsonProvider) {
        assert module != null;
        this.module = module;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    public GsonConverterFactory provide() {
        // A null from the module throws NullPointerException; otherwise each get() returns a new
        // converter factory.
        return Preconditions.checkNotNull(module.provideGsonConverterFactory(gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<GsonConverterFactory> create(NetworkModule module, Provider<Gson> gsonProvider) {
        return new RetrofitConverterFactoryFactory(module, gsonProvider);
    }
}
