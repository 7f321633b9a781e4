package com.calletro.di.modules;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

/**
 * Supplies the AnalyticsStorage; AnalyticsStorageComponentImpl keeps the first one it gets.
 */
public class AnalyticsModule {

    AnalyticsStorage provideAnalyticsStorage() {
        return new AnalyticsStorage();
    }
}
