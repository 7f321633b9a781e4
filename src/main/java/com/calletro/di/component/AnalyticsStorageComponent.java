/*
 * Declares one inject overload per type that takes the shared storage: the analytics agents, the
 * account loader, the JavaScript interface, and the Facebook request and loader classes. The
 * overloads differ only by parameter type, so the static type at the call site picks which one
 * runs. A new type needs its own method here, or it must be passed as one of the listed types.
 */
package com.calletro.di.component;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.analytics.BaseAnalyticsAgent;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.util.epg.JSInterface;
import com.calletro.util.facebooksdk.loader.APCommentsRequest;
import com.calletro.util.facebooksdk.loader.APFeedRequest;
import com.calletro.util.facebooksdk.loader.APFriendsLoader;
import com.calletro.util.facebooksdk.loader.APLikeRequest;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest;
import com.calletro.util.facebooksdk.loader.APUserProfileRequest;
import com.calletro.util.facebooksdk.loader.FacebookPhotoLoader;

/**
 * Hands the one shared AnalyticsStorage to each listed type. CustomApplication builds it once and
 * hands it out through getAppComponent().
 */
public interface AnalyticsStorageComponent {
    void inject(AnalyticsAgentUtil analyticsAgentUtil);

    void inject(BaseAnalyticsAgent baseAnalyticsAgent);

    void inject(APAccountLoader loader);

    void inject(JSInterface jsInterface);

    void inject(APCommentsRequest apCommentsRequest);

    void inject(APFeedRequest apFeedRequest);

    void inject(APFriendsLoader apFriendsLoader);

    void inject(APLikeRequest apLikeRequest);

    void inject(APPostCommentRequest apPostCommentRequest);

    void inject(APPostToFeedRequest apPostToFeedRequest);

    void inject(APUserProfileRequest apUserProfileRequest);

    void inject(FacebookPhotoLoader photoLoader);
}
