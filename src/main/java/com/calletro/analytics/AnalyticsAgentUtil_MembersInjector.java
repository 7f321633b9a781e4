/*
 * Dagger members injector that fills AnalyticsAgentUtil.analyticsStorage. create wraps the
 * provider, and each injectMembers call asks the provider again, so whether instances share one
 * storage depends on the provider.
 */
package com.calletro.analytics;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets AnalyticsAgentUtil.analyticsStorage from the provider.
 */
public final class AnalyticsAgentUtil_MembersInjector implements MembersInjector<AnalyticsAgentUtil> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public AnalyticsAgentUtil_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails later, at
    // get().
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<AnalyticsAgentUtil> create(Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new AnalyticsAgentUtil_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(AnalyticsAgentUtil instance) {
    // A null target fails at once with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
