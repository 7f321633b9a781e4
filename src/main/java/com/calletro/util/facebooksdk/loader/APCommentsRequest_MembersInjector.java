/*
 * Sets the analyticsStorage field of an APCommentsRequest from a Provider, so its callback can
 * pass responses to analytics. The instance method and the static helper both call get() at
 * injection time, so each injection gets whatever the provider returns at that moment.
 */
package com.calletro.util.facebooksdk.loader;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class APCommentsRequest_MembersInjector
    implements MembersInjector<APCommentsRequest> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APCommentsRequest_MembersInjector(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    // This runs only when Java assertions are enabled; otherwise a null provider fails at the
    // first injection.
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<APCommentsRequest> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new APCommentsRequest_MembersInjector(analyticsStorageProvider);
  }

  public static void injectAnalyticsStorage(
      APCommentsRequest instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  @Override
  public void injectMembers(APCommentsRequest instance) {
    // A null target is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
