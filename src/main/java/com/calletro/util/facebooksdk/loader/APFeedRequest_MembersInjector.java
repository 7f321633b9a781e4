/*
 * Fills APFeedRequest.analyticsStorage from a Provider so the feed callback can report responses.
 * Both injectMembers and the static injectAnalyticsStorage take a fresh get() on every call, so
 * whether instances are shared depends on the provider's scope.
 */
package com.calletro.util.facebooksdk.loader;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class APFeedRequest_MembersInjector
    implements MembersInjector<APFeedRequest> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APFeedRequest_MembersInjector(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    // Only checked with assertions enabled; without them a null provider surfaces as a
    // NullPointerException when injection happens.
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<APFeedRequest> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new APFeedRequest_MembersInjector(analyticsStorageProvider);
  }

  public static void injectAnalyticsStorage(
      APFeedRequest instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  @Override
  public void injectMembers(APFeedRequest instance) {
    // Fails fast on a null request with a descriptive message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
