/*
 * Adapts AnalyticsModule's analytics-storage method to Dagger's Factory interface. The constructor
 * or create() keeps the module, and each get() goes through provide(), which calls the module
 * afresh and rejects a null result.
 */
package com.calletro.di.modules;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsStorageFactory implements Factory {
    private final AnalyticsModule module;

    public AnalyticsStorageFactory(AnalyticsModule module) {
        // Assertions run only when they are enabled in the JVM; otherwise a null module first
        // shows up as a NullPointerException inside provide().
        assert module != null;
        this.module = module;
    }

    public AnalyticsStorage provide() {
        return Preconditions.checkNotNull(module.provideAnalyticsStorage(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<AnalyticsStorage> create(AnalyticsModule module) {
        return new AnalyticsStorageFactory(module);
    }
}
