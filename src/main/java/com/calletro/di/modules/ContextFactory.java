/*
 * Supplies AppModule's Context through Dagger's Factory interface; it is the same Application
 * object that ApplicationFactory hands out, and a null from the module makes provide() throw
 * NullPointerException.
 */
package com.calletro.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public Context provide() {
        return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<Context> create(AppModule module) {
        return new ContextFactory(module);
    }
}
