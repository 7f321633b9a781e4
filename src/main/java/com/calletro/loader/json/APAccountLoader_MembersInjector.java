/*
 * Members injector for APAccountLoader: it holds a provider of AnalyticsStorage and writes a value
 * from it into the loader's package-private analyticsStorage field.
 */
package com.calletro.loader.json;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class APAccountLoader_MembersInjector implements MembersInjector<APAccountLoader> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APAccountLoader_MembersInjector(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<APAccountLoader> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {  
      return new APAccountLoader_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(APAccountLoader instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  instance.analyticsStorage = analyticsStorageProvider.get();
  }
  
  public static void injectAnalyticsStorage(APAccountLoader instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
  

  
}
