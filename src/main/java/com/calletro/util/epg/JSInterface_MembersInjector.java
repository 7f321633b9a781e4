/*
 * Fills JSInterface's analyticsStorage field from the provider, calling it once per injection;
 * whether every call returns the same instance depends on the provider's scope.
 */
package com.calletro.util.epg;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class JSInterface_MembersInjector implements MembersInjector<JSInterface> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public JSInterface_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {  
    // Checked only when Java assertions are enabled.
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<JSInterface> create(Provider<AnalyticsStorage> analyticsStorageProvider) {  
      return new JSInterface_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(JSInterface instance) {  
    // A null target fails with an explicit message before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  public static void injectAnalyticsStorage(JSInterface instance, Provider<AnalyticsStorage> analyticsStorageProvider) {  
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
