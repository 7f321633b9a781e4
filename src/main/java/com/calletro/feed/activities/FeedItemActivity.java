/*
 * Shows one feed item on its own screen. The static launchers write an episode, feed entry, inline
 * question, comments or image holder into intent extras, with objects as Gson JSON. onCreate
 * parses them back and adds at most one fragment to the fragmentContainer view, in this order:
 * comments, then tweet, then inline question, else a plain feed item. It then styles the title
 * bar, background and banner for the timeline. Fields filled in onCreate (timelineId, isTweet,
 * fbMedia) are read by the helper methods, so those helpers must run after the parsing, and a
 * request-code-1 result from a child activity is passed back to this activity's own caller.
 */
package com.calletro.feed.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.achievement.commons.ChallengeMetaData;
import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.app.CustomApplication;
import com.calletro.feed.fragments.CombinedFeedInlineQuestionFragment;
import com.calletro.feed.fragments.CombinedFeedItemFragment;
import com.calletro.feed.fragments.CombinedTwitterItemFragment;
import com.calletro.feed.fragments.CommentsListFragment;
import com.calletro.feed.analytics.FeedAnalytics;
import com.calletro.feed.interfaces.ChallengeModeI;
import com.calletro.feed.util.CombinedFeedCustomizationUtil;
import com.calletro.feed.util.CombinedFeedViewsUtil;
import com.calletro.feed.util.FeedLayoutUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.ui.CustomTextView;
import com.google.gson.Gson;

public class FeedItemActivity extends APBaseFragmentActivity implements ChallengeModeI {

    /**
     * Both constants hold the same string, so an extra written under either one is read by the
     * other; onCreate reads the post under POST_DATA.
     */
    public static final String FeedEntryData = "post_data";
    public static final String POST_DATA = "post_data";
    public static final String INLINE_QUESTION_KEY = "inline_question_key";
    /**
     * JSON of the inline question from the INLINE_QUESTION_KEY extra; when non-null it selects the
     * inline question fragment, but only if no comments or tweet branch applies first.
     */
    String inlineQuestionKey;
    /**
     * Read from the "timeline_id" extra; drives the colors, the bottom banner, the analytics and
     * the challenge lookup in onStart.
     */
    String timelineId;

    /**
     * Optional value from the "fb_media" extra, handed only to the feed item fragment.
     */
    String fbMedia;

    /**
     * True only when the launch carried an image holder whose feed_entry_type extension is
     * FEED_TYPE_TWEET; it decides both the fragment and the title text.
     */
    boolean isTweet = false;

    APEpisode episode;
    APFeedEntry feedEntry;

    CombinedFeedItemFragment feedItemFragment;

    CombinedFeedInlineQuestionFragment inlineQuestionFragment;
    CombinedTwitterItemFragment twitterFragment;
    CommentsListFragment commentsListFragment;

    /**
     * Starts from the is_challenge_mode extra and can be overwritten later through
     * setChallengeMode.
     */
    boolean challengeMode = false;
    /**
     * When true, onCreate hides banner_container.
     */
    boolean isTakeover = false;
    int spareIndex = 0;
    /**
     * Value of the request_code extra, 0 when absent, as in the image-holder launcher; a non-zero
     * value is one of the two conditions for opening PostOnFeedActivity.
     */
    int requestCode;

    private void applyTitleBarColor() {
        // Uses timelineId, so it can only run after onCreate has read the extras.
        findViewById(OSUtil.getResourceId("title_bar")).setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(this, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));
    }

    private void populateTitle() {

        CustomTextView feedName = (CustomTextView) findViewById(OSUtil.getResourceId("feed_name"));
        feedName.setTextSize(CombinedFeedViewsUtil.getTitleTextSize());
        feedName.setTextColor(Color.WHITE);
        feedName.setTextSize(CombinedFeedViewsUtil.getTitleTextSize());
        // With no episode the title keeps whatever the layout sets. Tweets get the fixed tweet
        // title; otherwise an episode with a Facebook page gets the generic post title and any
        // other episode shows its own name.
        if (episode != null) {
            if (isTweet) {
                feedName.setText(StringUtil.getTextFromKey("combined_feed_tweet_title"));
            } else {
                feedName.setText((episode.getFacebook_page() != null) ? StringUtil.getTextFromKey("combined_feed_post_title") : episode.getName());
            }
        }
    }

    private void applyOrientation() {
        if (feedEntry != null) {
            // Video entries and entries with a landscape link request landscape on every device.
            // Anything else, including no entry at all, requests portrait on phones, while tablets
            // get no orientation request.
            if (APFeedEntry.EntryType.video.equals(feedEntry.getType()) || (feedEntry.getLink() != null && feedEntry.getLink().isLandscape())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                if (!OSUtil.isTablet()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } else {
            if (!OSUtil.isTablet()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void populateBottomBanner() {
        CombinedFeedViewsUtil.populateBottomBanner(this, timelineId);
    }

    /**
     * The overloads fill isTakeover with false and fbMedia with null and end in the
     * eleven-argument launcher with no comments and postOnFeed false. These paths therefore never
     * open the comments fragment or PostOnFeedActivity.
     */
    public static void launchFeedItemActivity(Context context, String post_date, APEpisode episode,
                                              APInlineQuestion feedAnswer, int requestCode,
                                              String timelineId, boolean isChallengeMode) {
        launchFeedItemActivity(context, post_date, episode, feedAnswer, requestCode, timelineId, isChallengeMode, false, null);
    }

    public static void launchFeedItemActivity(Context context, String post_date, APEpisode episode,
                                              APInlineQuestion feedAnswer, int requestCode,
                                              String timelineId, boolean isChallengeMode, boolean isTakeover) {
        launchFeedItemActivity(context, post_date, episode, feedAnswer, requestCode, timelineId, isChallengeMode, isTakeover, null);
    }

    public static void launchFeedItemActivity(Context context, String post_date, APEpisode episode,
                                              APInlineQuestion feedAnswer, int requestCode,
                                              String timelineId, boolean isChallengeMode,
                                              boolean isTakeover, String fbMedia) {
        launchFeedItemActivityForResult(context, post_date, feedAnswer,
                null, episode, requestCode, false, timelineId, isChallengeMode, isTakeover, fbMedia);
    }


    /**
     * Tweet launch path: only the image holder, episode, challenge flag and timeline id are sent,
     * with a fixed request code of 3. With no post_data extra, Gson yields a null feedEntry, so no
     * detailed-view event is sent, and requestCode reads 0.
     */
    public static void launchFeedItemActivityForResult(Context context, ImageLoader.ImageHolder imageHolder,
                                                       APEpisode episode, String timeline_id, boolean isChallengeMode) {
        Intent intent = new Intent(context, FeedItemActivity.class);
        // SINGLE_TOP with REORDER_TO_FRONT reuses an existing instance instead of creating a new
        // one; onNewIntent only calls super, so the fields keep the extras from the first
        // onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("image_holder", new Gson().toJson(imageHolder));
        intent.putExtra("episode", new Gson().toJson(episode));
        intent.putExtra("is_challenge_mode", isChallengeMode);
        intent.putExtra("timeline_id", timeline_id);
        ((Activity) context).startActivityForResult(intent, 3);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Every argument becomes an extra. context must be an Activity because of the casts, and
     * episode must be non-null because its Facebook page is read here.
     */
    public static void launchFeedItemActivityForResult(Context context, String post_date, APInlineQuestion feedAnswer,
                                                       String comments, APEpisode episode,
                                                       int requestCode, boolean postOnFeed, String timelineId, boolean isChallengeMode,
                                                       boolean isTakeover, String fbMedia) {
        Intent intent = new Intent(context, FeedItemActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(POST_DATA, post_date);
        // The inline question extra is written only when one is given, so without it onCreate
        // falls through to another branch.
        if (feedAnswer != null) {
            Gson gson = new Gson();
            intent.putExtra(INLINE_QUESTION_KEY, gson.toJson(feedAnswer));
        }
        intent.putExtra("is_challenge_mode", isChallengeMode);
        intent.putExtra("is_takeover", isTakeover);
        intent.putExtra("facebook_page_id", episode.getFacebook_page());
        intent.putExtra("comments_data", comments);
        intent.putExtra("episode", new Gson().toJson(episode));
        intent.putExtra("request_code", requestCode);
        intent.putExtra("post_on_feed_flag", postOnFeed);
        intent.putExtra("timeline_id", timelineId);
        if (fbMedia != null) {
            intent.putExtra("fb_media", fbMedia);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Null unless onCreate took the inline question branch.
     */
    public CombinedFeedInlineQuestionFragment getInlineQuestionFragment() {
        return inlineQuestionFragment;
    }

    protected void showTweetFragment(ImageLoader.ImageHolder imageHolder, APEpisode episode) {
        // Nothing is added without an image holder; onCreate only gets here with one, since
        // isTweet can only be true when a holder was parsed.
        if (imageHolder != null) {
            populateBottomBanner();
            twitterFragment = CombinedTwitterItemFragment.newInstance(
                    imageHolder, episode,
                    timelineId
            );
            Log.d("CombinedFeed", "creating fragment: CombinedTwitterItemFragment");
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(OSUtil.getResourceId("fragmentContainer"), twitterFragment);
            fragmentManager.setTransition(0);
            // commitAllowingStateLoss lets the transaction run even after the activity's state has
            // been saved, at the cost of that addition not being in the saved state; the other
            // show methods commit the same way.
            fragmentManager.commitAllowingStateLoss();
        }
    }

    protected void showInlineQuestionFragment(APFeedEntry feedEntry, APEpisode episode,
                                              String inlineQuestionKey, String timeline_id) {
        // Unlike the other show methods, this one takes the feedEntry object already parsed in
        // onCreate instead of parsing a JSON string.
        populateBottomBanner();
        inlineQuestionFragment = CombinedFeedInlineQuestionFragment.newInstance(
                feedEntry, episode,
                inlineQuestionKey,
                timeline_id
        );
        Log.d("CombinedFeed", "creating fragment: combinedFeedInlineQuestionFragment");

        CombinedFeedInlineQuestionFragment f = inlineQuestionFragment;

        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.add(OSUtil.getResourceId("fragmentContainer"), f);
        fragmentManager.setTransition(0);
        fragmentManager.commitAllowingStateLoss();

    }

    protected void showCommentsFragment(String commentsData, APEpisode episode) {
        // Comments are shown only for episodes with a Facebook page; otherwise the container stays
        // empty. commentsData must be JSON of an FBPost.
        if (episode.getFacebook_page() != null) {
            populateBottomBanner();
            commentsListFragment = CommentsListFragment.newInstance(
                    new Gson().fromJson(commentsData, FBPost.class),
                    episode, timelineId
            );
            Log.d("CombinedFeed", "creating fragment: CommentsListFragment");
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(OSUtil.getResourceId("fragmentContainer"), commentsListFragment);
            fragmentManager.setTransition(0);
            fragmentManager.commitAllowingStateLoss();
        }
    }

    /**
     * Parses the raw post JSON again instead of reusing the feedEntry field, and passes fbMedia,
     * so fbMedia must be read from the intent before this runs.
     */
    protected void showFeedItemFragment(String feedEntry, APEpisode episode) {
        populateBottomBanner();
        feedItemFragment = CombinedFeedItemFragment.newInstance(
                new Gson().fromJson(feedEntry, APFeedEntry.class),
                episode, timelineId, fbMedia
        );
        Log.d("CombinedFeed", "creating fragment: CombinedFeedItemFragment");
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.add(OSUtil.getResourceId("fragmentContainer"), feedItemFragment);
        fragmentManager.setTransition(0);
        fragmentManager.commitAllowingStateLoss();
    }

    @Override
    public boolean isChallengeMode() {
        return challengeMode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1 with RESULT_OK, data carries an FBPost as JSON under "post". The
        // comments list is refreshed if it is shown, and the post is written into this activity's
        // own result so the caller gets it when this activity finishes. All other codes and
        // results are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            FBPost post = new Gson().fromJson(data.getStringExtra("post"),FBPost.class);
            if (commentsListFragment != null) commentsListFragment.refreshComments();
            Intent intent = new Intent();
            intent.putExtra("post", new Gson().toJson(post));
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the app-wide configuration handling with the current resources configuration;
        // onResume does the same on every resume.
        CustomApplication.onConfigurationChangedBehaviour(getApplication(), getResources().getConfiguration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Banner visibility used when the screen is not a takeover.
        int visibility = View.VISIBLE;
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("combined_feed_detailed_item"));
        episode = new Gson().fromJson(getIntent().getStringExtra("episode"), APEpisode.class);
        feedEntry = new Gson().fromJson(getIntent().getStringExtra(POST_DATA), APFeedEntry.class);
        // Orientation is requested right after parsing, because it depends only on feedEntry.
        applyOrientation();
        inlineQuestionKey = getIntent().getStringExtra(INLINE_QUESTION_KEY);
        challengeMode = getIntent().getBooleanExtra("is_challenge_mode", false);
        isTakeover = getIntent().getBooleanExtra("is_takeover", false);

        timelineId = getIntent().getStringExtra("timeline_id");
        fbMedia = getIntent().getStringExtra("fb_media");
        requestCode = getIntent().getIntExtra("request_code", 0);

        if (feedEntry != null) {
            // Sent only when post data was present; a missing entry type is reported as an empty
            // string.
            FeedAnalytics.sendEnterDetailedViewAnalytics(timelineId, (feedEntry.getType() == null) ? "" : feedEntry.getType().toString(), feedEntry.getId());
        }

        ImageLoader.ImageHolder imageHolder = new Gson().fromJson(getIntent().getStringExtra("image_holder"),
                ImageLoader.ImageHolder.class);

        if (imageHolder != null) {
            // equals on the constant makes a missing extension simply false.
            isTweet = "FEED_TYPE_TWEET".equals(imageHolder.getExtension("feed_entry_type"));
        }

        // Only the first matching branch runs. Example: an intent with both comments_data and an
        // inline question key shows only the comments fragment.
        String comments = getIntent().getStringExtra("comments_data");
        if (comments != null) {
            showCommentsFragment(comments, episode);
        } else if (isTweet) {
            showTweetFragment(imageHolder, episode);
        } else if (inlineQuestionKey != null) {
            showInlineQuestionFragment(feedEntry, episode, inlineQuestionKey, timelineId);
        } else {
            showFeedItemFragment(getIntent().getStringExtra(POST_DATA), this.episode);
        }
        // The title needs isTweet and episode, so it comes after the parsing and the fragment
        // choice.
        populateTitle();
        applyTitleBarColor();

        ViewGroup bgContainer = (ViewGroup) findViewById(OSUtil.getResourceId("bg_container"));
        // The layout may have no bg_container, hence the null check.
        if (bgContainer != null) {
            bgContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(this, CombinedFeedCustomizationUtil.CustomizationArea.background_color, timelineId));
        }

        // Needs both a non-zero request code and post_on_feed_flag, which only the eleven-argument
        // launcher can set to true. The comments_data JSON is parsed again into the FBPost handed
        // to PostOnFeedActivity.
        if (requestCode != 0 && getIntent().getBooleanExtra("post_on_feed_flag", false)) {
            PostOnFeedActivity.launchActivityForResult(this,
                    getIntent().getStringExtra("facebook_page_id"),
                    new Gson().fromJson(getIntent().getStringExtra("comments_data"), FBPost.class),
                    getIntent().getIntExtra("request_code", 0),
                    timelineId,
                    challengeMode);
        }

        FeedLayoutUtil.loadRightLogo(this, (ViewGroup) findViewById(OSUtil.getResourceId("right_logo_container")));

        View banner_container = findViewById(OSUtil.getResourceId("banner_container"));
        // Takeover hides the banner; otherwise it is VISIBLE.
        banner_container.setVisibility(isTakeover ? View.GONE : visibility);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.onConfigurationChangedBehaviour(getApplication(), getResources().getConfiguration());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The timeline's ARN serves as the challenge id. Because onStart runs each time the
        // activity becomes visible, the challenge is loaded again on every return.
        APTimeline timeline = FeedUtil.getTimeline(timelineId);
        String challengeId = timeline.getArn();

        if (challengeId != null) {

            AsyncTaskListener challengeMetaDataListener = new AsyncTaskListener() {

                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(Object o) {
                    // The completed result is cast to ChallengeMetaData, so the loader must
                    // deliver that type.
                    handleChallenge((ChallengeMetaData) o);
                }

                @Override
                public void handleException(Exception e) {
                }

                public void handleChallenge(ChallengeMetaData challengeMetaData) {
                }

            };
            AchievementCenterInterface.loadChallenge(
                    challengeId, true, false, challengeMetaDataListener);
        }

    }

    @Override
    public void setChallengeMode(boolean challengeMode) {
        // Replaces the value taken from the intent; isChallengeMode reports the new value from
        // then on.
        this.challengeMode = challengeMode;

    }
}
