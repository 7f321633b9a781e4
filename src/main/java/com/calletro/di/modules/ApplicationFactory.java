/*
 * Exposes AppModule's Application through Dagger's Factory interface. get() forwards to provide(),
 * which asks the module on every call and throws NullPointerException with the given message if
 * the module returns null, as it does for an AppModule built with a null Application.
 */
package com.calletro.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory {
    private final AppModule module;

    public ApplicationFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public Application provide() {
        return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<Application> create(AppModule module) {
        return new ApplicationFactory(module);
    }
}
