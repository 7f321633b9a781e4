/*
 * Wires the application's networking and localization objects as a Dagger-style component built
 * from an AppModule and a NetworkModule. initialize only links factories into a chain of caching
 * providers and creates nothing. In that chain a request signer feeds an interceptor, which joins
 * the shared cache and logging interceptor in one client that backs both a wrapper and a Retrofit
 * instance. A second client uses only the cache and logging interceptor. Objects are created on
 * the first call to an accessor or to inject, each provider then returns the same instance for the
 * component's life, and build needs an AppModule.
 */
package com.calletro.di.component;

import android.app.Application;
import android.content.Context;

import com.calletro.di.modules.AppModule;
import com.calletro.di.modules.ApplicationFactory;
import com.calletro.di.modules.ContextFactory;
import com.calletro.di.modules.CacheFactory;
import com.calletro.di.modules.GeneralOkHttpWrapperFactory;
import com.calletro.di.modules.GsonFactory;
import com.calletro.di.modules.InterceptedOkHttpClientFactory;
import com.calletro.di.modules.InterceptorFactory;
import com.calletro.di.modules.LocalizationApiFactory;
import com.calletro.di.modules.LoggingInterceptorFactory;
import com.calletro.di.modules.NetworkModule;
import com.calletro.di.modules.OkHttpWrapperFactory;
import com.calletro.di.modules.PlainOkHttpClientFactory;
import com.calletro.di.modules.RetrofitConverterFactoryFactory;
import com.calletro.di.modules.RetrofitFactory;
import com.calletro.util.server.GeneralOkHttpWrapper;
import com.calletro.util.server.OkHttpWrapper;
import com.calletro.util.server.RequestSigner;
import com.calletro.zapp.loader.LocalizationAPI;
import com.calletro.zapp.loader.LocalizationLoader;
import com.calletro.zapp.loader.LocalizationLoaderMembersInjector;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApplicationComponentImpl implements ApplicationComponent {
  private Provider<Application> applicationProvider;

  private Provider<Context> contextProvider;

  private Provider<RequestSigner> requestSignerProvider;

  /**
   * Interceptor made from the request signer; only the client in httpClientProvider receives it,
   * while the plain client in baseHttpClientProvider does not.
   */
  private Provider<Interceptor> signedClientProvider;

  /**
   * One Cache per component, created from the Application and shared by both HTTP clients, since
   * both are built from this same cached provider.
   */
  private Provider<Cache> applicationCacheProvider;

  private Provider<HttpLoggingInterceptor> serviceProvider;

  private Provider<OkHttpClient> httpClientProvider;

  private Provider<OkHttpWrapper> calletro2ClientProvider;

  private Provider<OkHttpClient> baseHttpClientProvider;

  private Provider<GeneralOkHttpWrapper> generalHttpClientProvider;

  private Provider<Gson> gsonProvider;

  private Provider<GsonConverterFactory> gsonConverterProvider;

  private Provider<Retrofit> apiProvider;

  private Provider<LocalizationAPI> localizationApiProvider;

  private MembersInjector<LocalizationLoader> localizationLoaderInjector;

  /**
   * The assert runs only with assertions enabled; build is the only caller and passes itself, so
   * the argument is never null.
   */
  private ApplicationComponentImpl(ApplicationComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationComponentBuilder builder) {

    // Each provider must be assigned before any later factory that takes it, since factories keep
    // the reference they are given; CacheFactory below needs applicationProvider, so moving this
    // line after it would hand that factory a null.
    this.applicationProvider = DoubleCheck.provider(ApplicationFactory.create(builder.module));

    // Read only by context(); no factory below depends on it.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.module));

    this.requestSignerProvider =
        DoubleCheck.provider(
            com.calletro.di.modules.RequestSignerFactory.create(builder.networkModule));

    this.signedClientProvider =
        DoubleCheck.provider(
            InterceptorFactory.create(
                builder.networkModule, requestSignerProvider));

    // Tracing a first getGeneralHttpClient(): generalHttpClientProvider asks
    // baseHttpClientProvider, which asks this provider, which asks applicationProvider, so the
    // Application from AppModule is fetched before either client exists.
    this.applicationCacheProvider =
        DoubleCheck.provider(
            CacheFactory.create(
                builder.networkModule, applicationProvider));

    this.serviceProvider =
        DoubleCheck.provider(LoggingInterceptorFactory.create(builder.networkModule));

    // The client behind getCalletro2Client and apiProvider combines the InterceptorFactory
    // output from the request signer with the shared cache and serviceProvider.
    this.httpClientProvider =
        DoubleCheck.provider(
            InterceptedOkHttpClientFactory.create(
                builder.networkModule,
                signedClientProvider,
                applicationCacheProvider,
                serviceProvider));

    this.calletro2ClientProvider =
        DoubleCheck.provider(
            OkHttpWrapperFactory.create(
                builder.networkModule, httpClientProvider));

    // Built from the same cache and logging providers as httpClientProvider but without
    // signedClientProvider, so requests through getGeneralHttpClient skip the request signer's
    // interceptor.
    this.baseHttpClientProvider =
        DoubleCheck.provider(
            PlainOkHttpClientFactory.create(
                builder.networkModule,
                applicationCacheProvider,
                serviceProvider));

    this.generalHttpClientProvider =
        DoubleCheck.provider(
            GeneralOkHttpWrapperFactory.create(
                builder.networkModule, baseHttpClientProvider));

    this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.networkModule));

    this.gsonConverterProvider =
        DoubleCheck.provider(
            RetrofitConverterFactoryFactory.create(
                builder.networkModule, gsonProvider));

    // Retrofit is built on the signed client, not the plain one, so localization calls through
    // localizationApiProvider go through the same interceptors as getCalletro2Client.
    this.apiProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(
                builder.networkModule,
                httpClientProvider,
                gsonConverterProvider));

    this.localizationApiProvider =
        DoubleCheck.provider(
            LocalizationApiFactory.create(builder.networkModule, apiProvider));

    // The injector keeps only the provider, so the Retrofit chain is not built until a value is
    // requested from it.
    this.localizationLoaderInjector =
        LocalizationLoaderMembersInjector.create(
            localizationApiProvider);
  }

  /**
   * Repeated calls return the same Application because the provider caches its first result.
   */
  @Override
  public Application application() {
    return applicationProvider.get();
  }

  @Override
  public Context context() {
    return contextProvider.get();
  }

  /**
   * The first call creates, on demand, the signer, interceptor, cache, logging interceptor and
   * client this wrapper depends on; later calls return the cached wrapper.
   */
  @Override
  public OkHttpWrapper getCalletro2Client() {
    return calletro2ClientProvider.get();
  }

  @Override
  public GeneralOkHttpWrapper getGeneralHttpClient() {
    return generalHttpClientProvider.get();
  }

  @Override
  public void inject(LocalizationLoader loader) {
    localizationLoaderInjector.injectMembers(loader);
  }

  /**
   * AppModule is mandatory because the Application, Context and cache depend on it, while
   * NetworkModule falls back to a default instance.
   */
  public static final class ApplicationComponentBuilder {
    private AppModule module;

    private NetworkModule networkModule;

    private ApplicationComponentBuilder() {}

    public ApplicationComponent build() {
      if (module == null) {
        // Throws when setModule was never called, naming AppModule's canonical class name in the
        // message.
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new ApplicationComponentImpl(this);
    }

    public ApplicationComponentBuilder setModule(AppModule module) {
      // checkNotNull throws NullPointerException for a null argument, so build's null check only
      // catches a missing call, not a null module; returning this allows chaining into build().
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
