/*
 * Supplies APFriendsLoader.analyticsStorage from a Provider, which APFriendsLoaderCallback later
 * reads through the loader. The provider is queried on each injection rather than once, so
 * repeated injections can replace the field with a different instance.
 */
package com.calletro.util.facebooksdk.loader;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class APFriendsLoader_MembersInjector
    implements MembersInjector<APFriendsLoader> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APFriendsLoader_MembersInjector(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    // Enforced only under enabled assertions; a null provider otherwise fails at the first
    // injection call.
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<APFriendsLoader> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new APFriendsLoader_MembersInjector(analyticsStorageProvider);
  }

  public static void injectAnalyticsStorage(
      APFriendsLoader instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  @Override
  public void injectMembers(APFriendsLoader instance) {
    // The explicit check gives a clear message instead of a bare dereference failure.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
