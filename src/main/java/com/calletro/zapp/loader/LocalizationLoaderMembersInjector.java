package com.calletro.zapp.loader;

public final class LocalizationLoaderMembersInjector implements c.a_2<LocalizationLoader> {
    private final d.a.a_2<LocalizationAPI> localizationApiProvider;

    public LocalizationLoaderMembersInjector(d.a.a_2<LocalizationAPI> localizationApiProvider) {
        // The assert runs only when assertions are enabled, so otherwise a null provider is stored
        // as is.
        assert localizationApiProvider != null;
        this.localizationApiProvider = localizationApiProvider;
    }

    public static c.a_2<LocalizationLoader> create(d.a.a_2<LocalizationAPI> localizationApiProvider) {
        return new LocalizationLoaderMembersInjector(localizationApiProvider);
    }

    @Override
    public void injectMembers(LocalizationLoader instance) {
        // A null target fails here with a clear message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked once for each instance injected.
            instance.localizationApi = this.localizationApiProvider.get();
        }
    }

    /**
     * Static variant with its own provider; unlike injectMembers it does no null check on
     * instance.
     */
    public static void injectLocalizationAPI(LocalizationLoader instance, d.a.a_2<LocalizationAPI> localizationAPIProvider) {
        instance.localizationApi = localizationAPIProvider.get();
    }

}
