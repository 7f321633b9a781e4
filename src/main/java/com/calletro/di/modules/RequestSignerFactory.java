/*
 * Supplies the RequestSigner that NetworkModule.provideInterceptor takes. provide() calls
 * NetworkModule.provideRequestSigner, which returns a new RequestSignerImpl each time, and
 * Preconditions turns a null result into a NullPointerException.
 */
package com.calletro.di.modules;

import com.calletro.util.server.RequestSigner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RequestSignerFactory implements Factory {
    private final NetworkModule module;

    public RequestSignerFactory(NetworkModule module) {
        assert module != null;
        this.module = module;
    }

    public RequestSigner provide() {
        return Preconditions.checkNotNull(module.provideRequestSigner(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<RequestSigner> create(NetworkModule module) {
        return new RequestSignerFactory(module);
    }
}
