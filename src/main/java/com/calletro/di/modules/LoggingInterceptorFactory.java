/*
 * Gives Dagger the HttpLoggingInterceptor from NetworkModule, set to BASIC level; every get()
 * builds a new interceptor, and Preconditions turns a null from the module into a
 * NullPointerException.
 */
package com.calletro.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory {
    private final NetworkModule module;

    public LoggingInterceptorFactory(NetworkModule module) {
        assert module != null;
        this.module = module;
    }

    public HttpLoggingInterceptor provide() {
        return Preconditions.checkNotNull(module.provideLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<HttpLoggingInterceptor> create(NetworkModule module) {
        return new LoggingInterceptorFactory(module);
    }
}
