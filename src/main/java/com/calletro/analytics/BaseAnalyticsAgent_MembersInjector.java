/*
 * Dagger members injector that fills BaseAnalyticsAgent.analyticsStorage. create wraps the
 * provider, and each injectMembers call asks the provider again, so whether agents share one
 * storage depends on the provider.
 */
package com.calletro.analytics;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets BaseAnalyticsAgent.analyticsStorage from the provider.
 */
public final class BaseAnalyticsAgent_MembersInjector implements MembersInjector<BaseAnalyticsAgent> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public BaseAnalyticsAgent_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails later, at
    // get().
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<BaseAnalyticsAgent> create(Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new BaseAnalyticsAgent_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(BaseAnalyticsAgent instance) {
    // A null target fails at once with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
