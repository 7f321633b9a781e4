/*
 * Supplies OkHttpWrapper instances for Dagger injection. Each get() asks the provider for an
 * OkHttpClient and wraps it, so timeouts and other settings come from that client, not from the
 * no-argument constructor.
 */
package com.calletro.util.server;

import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OkHttpWrapper_Factory implements Factory<OkHttpWrapper> {
  private final Provider<OkHttpClient> clientProvider;

  public OkHttpWrapper_Factory(Provider<OkHttpClient> clientProvider) {  
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public OkHttpWrapper get() {  
    return new OkHttpWrapper(clientProvider.get());
  }

  public static Factory<OkHttpWrapper> create(Provider<OkHttpClient> clientProvider) {  
    return new OkHttpWrapper_Factory(clientProvider);
  }
}
