/*
 * Produces the OkHttp Interceptor built around a RequestSigner. provide() takes a signer from its
 * provider and lets NetworkModule.provideInterceptor set it on a new OKHttpRequestInterceptor,
 * then rejects a null result.
 */
package com.calletro.di.modules;

import com.calletro.util.server.RequestSigner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;

public final class InterceptorFactory implements Factory {
    private final NetworkModule module;
    private final Provider<RequestSigner> requestSignerProvider;

    public InterceptorFactory(NetworkModule module, Provider<RequestSigner> requestSignerProvider) {
        assert module != null;
        this.module = module;
        assert requestSignerProvider != null;
        this.requestSignerProvider = requestSignerProvider;
    }

    public Interceptor provide() {
        // With RequestSignerFactory as the provider, every get() creates both a new
        // RequestSignerImpl and a new interceptor around it.
        return Preconditions.checkNotNull(module.provideInterceptor(requestSignerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<Interceptor> create(NetworkModule module, Provider<RequestSigner> requestSignerProvider) {
        return new InterceptorFactory(module, requestSignerProvider);
    }
}
