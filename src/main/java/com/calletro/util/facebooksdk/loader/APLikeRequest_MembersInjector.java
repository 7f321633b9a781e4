/*
 * Assigns APLikeRequest.analyticsStorage by calling get() on the held Provider;
 * APLikeRequestCallback reads that field on a successful reply. The static helper does the same
 * with a caller-supplied provider and does not check the instance for null.
 */
package com.calletro.util.facebooksdk.loader;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class APLikeRequest_MembersInjector
    implements MembersInjector<APLikeRequest> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APLikeRequest_MembersInjector(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    // Assertions must be enabled for this to run; otherwise a null provider is only noticed when
    // injecting.
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<APLikeRequest> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new APLikeRequest_MembersInjector(analyticsStorageProvider);
  }

  public static void injectAnalyticsStorage(
      APLikeRequest instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  @Override
  public void injectMembers(APLikeRequest instance) {
    // The target must be non-null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
