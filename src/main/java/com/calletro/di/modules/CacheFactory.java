/*
 * Builds the OkHttp response cache through NetworkModule for Dagger. provide() first pulls the
 * Application from its provider, then passes it to provideCache and refuses a null result.
 */
package com.calletro.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;

public final class CacheFactory implements Factory {
    private final NetworkModule module;
    private final Provider<Application> applicationProvider;

    public CacheFactory(NetworkModule module, Provider<Application> applicationProvider) {
        assert module != null;
        this.module = module;
        // Like the module check above, this assert runs only with JVM assertions enabled;
        // otherwise a null provider fails on the first get().
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public Cache provide() {
        // The Application lookup and the module call both happen on every get(); with
        // NetworkModule as shown, each call creates a new 10 MB Cache over the application's cache
        // directory.
        return Preconditions.checkNotNull(module.provideCache(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<Cache> create(NetworkModule module, Provider<Application> applicationProvider) {
        return new CacheFactory(module, applicationProvider);
    }
}
