/*
 * Builds a Dagger-style component that hands one AnalyticsStorage to a fixed set of loader,
 * request and analytics classes, injecting into instances created elsewhere. The builder supplies
 * an AnalyticsModule, and the constructor runs initialize once. initialize wraps the module's
 * storage factory in a caching provider and gives that provider to one MembersInjector per target
 * type. Each inject overload then forwards its argument to the matching injector. Because every
 * injector shares one cached provider, all objects injected through one component get the same
 * storage object, while separate components from create() hold separate ones.
 */
package com.calletro.di.component;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.analytics.AnalyticsAgentUtil_MembersInjector;
import com.calletro.analytics.BaseAnalyticsAgent;
import com.calletro.analytics.BaseAnalyticsAgent_MembersInjector;
import com.calletro.di.modules.AnalyticsModule;
import com.calletro.di.modules.AnalyticsStorageFactory;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.loader.json.APAccountLoader_MembersInjector;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.epg.JSInterface;
import com.calletro.util.epg.JSInterface_MembersInjector;
import com.calletro.util.facebooksdk.loader.APCommentsRequest;
import com.calletro.util.facebooksdk.loader.APCommentsRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APFeedRequest;
import com.calletro.util.facebooksdk.loader.APFeedRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APFriendsLoader;
import com.calletro.util.facebooksdk.loader.APFriendsLoader_MembersInjector;
import com.calletro.util.facebooksdk.loader.APLikeRequest;
import com.calletro.util.facebooksdk.loader.APLikeRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APUserProfileRequest;
import com.calletro.util.facebooksdk.loader.APUserProfileRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.FacebookPhotoLoader;
import com.calletro.util.facebooksdk.loader.FacebookPhotoLoader_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Holds one injector per supported type plus the provider they share; every field is written only
 * by initialize, which the private constructor runs before any instance is returned.
 */
public final class AnalyticsStorageComponentImpl implements AnalyticsStorageComponent {
  /**
   * Single source of AnalyticsStorage for this component; after the first get() it returns the
   * same cached instance, and every injector below was created from it.
   */
  private Provider<AnalyticsStorage> analyticsStorageProvider;

  private MembersInjector<APAccountLoader> accountLoaderInjector;

  private MembersInjector<JSInterface> jsInterfaceInjector;

  private MembersInjector<APCommentsRequest> commentsRequestInjector;

  private MembersInjector<APFeedRequest> feedRequestInjector;

  private MembersInjector<APFriendsLoader> friendsLoaderInjector;

  private MembersInjector<APLikeRequest> likeRequestInjector;

  private MembersInjector<APPostCommentRequest> postCommentRequestInjector;

  private MembersInjector<APPostToFeedRequest> postToFeedRequestInjector;

  private MembersInjector<APUserProfileRequest> userProfileRequestInjector;

  private MembersInjector<AnalyticsAgentUtil> analyticsAgentUtilInjector;

  private MembersInjector<FacebookPhotoLoader> photoLoaderInjector;

  private MembersInjector<BaseAnalyticsAgent> baseAnalyticsAgentInjector;

  /**
   * Private, so instances come only from the builder; the assert runs only when assertions are
   * enabled, so a null builder would otherwise fail in initialize with a NullPointerException when
   * builder.module is read.
   */
  private AnalyticsStorageComponentImpl(AnalyticsStorageComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static AnalyticsStorageComponentBuilder builder() {
    return new AnalyticsStorageComponentBuilder();
  }

  /**
   * Shortcut for a component with a default AnalyticsModule; each call returns a new component
   * with its own storage provider, so storage is shared only among objects injected through the
   * same returned instance.
   */
  public static AnalyticsStorageComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AnalyticsStorageComponentBuilder builder) {

    // Must be assigned first: each MembersInjector below captures this provider reference when
    // created, so assigning it later would leave them holding null. DoubleCheck runs the factory
    // at most once, on the first get(), caches the result, and uses double-checked locking for
    // concurrent first calls.
    this.analyticsStorageProvider =
        DoubleCheck.provider(AnalyticsStorageFactory.create(builder.module));

    // The injectors receive the provider rather than a storage object, so no storage exists until
    // something asks the provider for a value.
    this.accountLoaderInjector =
        APAccountLoader_MembersInjector.create(
            analyticsStorageProvider);

    this.jsInterfaceInjector =
        JSInterface_MembersInjector.create(
            analyticsStorageProvider);

    this.commentsRequestInjector =
        APCommentsRequest_MembersInjector.create(
            analyticsStorageProvider);

    this.feedRequestInjector =
        APFeedRequest_MembersInjector.create(analyticsStorageProvider);

    this.friendsLoaderInjector =
        APFriendsLoader_MembersInjector.create(
            analyticsStorageProvider);

    this.likeRequestInjector =
        APLikeRequest_MembersInjector.create(analyticsStorageProvider);

    this.postCommentRequestInjector =
        APPostCommentRequest_MembersInjector.create(
            analyticsStorageProvider);

    this.postToFeedRequestInjector =
        APPostToFeedRequest_MembersInjector.create(
            analyticsStorageProvider);

    this.userProfileRequestInjector =
        APUserProfileRequest_MembersInjector.create(
            analyticsStorageProvider);

    this.analyticsAgentUtilInjector =
        AnalyticsAgentUtil_MembersInjector.create(
            analyticsStorageProvider);

    this.photoLoaderInjector =
        FacebookPhotoLoader_MembersInjector.create(
            analyticsStorageProvider);

    this.baseAnalyticsAgentInjector =
        BaseAnalyticsAgent_MembersInjector.create(
            analyticsStorageProvider);
  }

  /**
   * Each overload is chosen by the argument's static type, so a subclass instance passed as its
   * base type gets only the base type's members injected.
   */
  @Override
  public void inject(AnalyticsAgentUtil analyticsAgentUtil) {
    analyticsAgentUtilInjector.injectMembers(analyticsAgentUtil);
  }

  @Override
  public void inject(BaseAnalyticsAgent baseAnalyticsAgent) {
    baseAnalyticsAgentInjector.injectMembers(baseAnalyticsAgent);
  }

  @Override
  public void inject(APAccountLoader loader) {
    accountLoaderInjector.injectMembers(loader);
  }

  @Override
  public void inject(JSInterface jsInterface) {
    jsInterfaceInjector.injectMembers(jsInterface);
  }

  @Override
  public void inject(APCommentsRequest apCommentsRequest) {
    commentsRequestInjector.injectMembers(apCommentsRequest);
  }

  @Override
  public void inject(APFeedRequest apFeedRequest) {
    feedRequestInjector.injectMembers(apFeedRequest);
  }

  @Override
  public void inject(APFriendsLoader apFriendsLoader) {
    friendsLoaderInjector.injectMembers(apFriendsLoader);
  }

  @Override
  public void inject(APLikeRequest apLikeRequest) {
    likeRequestInjector.injectMembers(apLikeRequest);
  }

  @Override
  public void inject(APPostCommentRequest apPostCommentRequest) {
    postCommentRequestInjector.injectMembers(apPostCommentRequest);
  }

  @Override
  public void inject(APPostToFeedRequest apPostToFeedRequest) {
    postToFeedRequestInjector.injectMembers(apPostToFeedRequest);
  }

  @Override
  public void inject(APUserProfileRequest apUserProfileRequest) {
    userProfileRequestInjector.injectMembers(apUserProfileRequest);
  }

  @Override
  public void inject(FacebookPhotoLoader photoLoader) {
    photoLoaderInjector.injectMembers(photoLoader);
  }

  /**
   * Collects the module for the component; its private constructor means instances come only from
   * builder() or create().
   */
  public static final class AnalyticsStorageComponentBuilder {
    private AnalyticsModule module;

    private AnalyticsStorageComponentBuilder() {}

    public AnalyticsStorageComponent build() {
      // A missing module is replaced with a new default AnalyticsModule rather than rejected, so
      // build never fails for lack of one, unlike ApplicationComponentBuilder, which throws for a
      // missing AppModule.
      if (module == null) {
        this.module = new AnalyticsModule();
      }
      // Passes the builder itself; initialize reads its module field, so the default assignment
      // above must happen before this line.
      return new AnalyticsStorageComponentImpl(this);
    }
  }
}
