/*
 * Builds its screen in code, a text field and a send button, from the page id, optional post and
 * timeline id that launchActivityForResult puts in the intent. Send picks the request by whether a
 * post came in: a comment on that post's id, or a new post on the page. Success reports analytics,
 * sets the result and finishes. Failure logs, shows a toast and leaves the screen open.
 */
package com.calletro.feed.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.feed.analytics.FeedAnalytics;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest;
import com.google.gson.Gson;

/**
 * Writes on the episode's Facebook page: a comment on the given post, or a new post on the page.
 * On success the result (RESULT_OK) carries the post as JSON under "post".
 */
public class PostOnFeedActivity extends APBaseActivity {

    private static final String TAG = PostOnFeedActivity.class.getSimpleName();

    private String pageId;
    private FBPost post;
    private String timelineId;
    private EditText message;

    public static void launchActivityForResult(Activity activity, String fbPageId, FBPost post, int requestCode,
                                               String timelineId, boolean challengeMode) {
        Intent intent = new Intent(activity, PostOnFeedActivity.class);
        intent.putExtra("facebook_page_id", fbPageId);
        // Gson writes a null post as "null", which reads back as a null post in onCreate and
        // selects the page-post path.
        intent.putExtra("post", new Gson().toJson(post));
        intent.putExtra("timeline_id", timelineId);
        intent.putExtra("is_challenge_mode", challengeMode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageId = getIntent().getStringExtra("facebook_page_id");
        post = new Gson().fromJson(getIntent().getStringExtra("post"), FBPost.class);
        timelineId = getIntent().getStringExtra("timeline_id");
        // The entry analytics event is sent once per creation of the activity, before the view is
        // built.
        FeedAnalytics.sendWriteAPostEnteredAnalytics(timelineId);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new EditText(this);
        layout.addView(message);
        Button send = new Button(this);
        send.setText(StringUtil.getTextFromKey("combined_feed_post_send"));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        layout.addView(send);
        setContentView(layout);
    }

    private void send() {
        // The text is read once, at tap time, and the listener keeps it for the analytics call.
        final String text = message.getText().toString();
        AsyncTaskListener<FBModel> listener = new AsyncTaskListener<FBModel>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(FBModel result) {
                FeedAnalytics.sendWriteFBPostAnalytics(timelineId, result.getId(), text);
                Intent data = new Intent();
                // For a comment the result carries the post that came in, not the comment's model.
                // For a page post it carries the model returned by the request.
                data.putExtra("post", new Gson().toJson(post != null ? post : result));
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error(TAG, "not posted: " + e.getMessage());
                // Nothing is reset on failure, so the typed text stays and the user can tap send
                // again.
                Toast.makeText(PostOnFeedActivity.this, StringUtil.getTextFromKey("combined_feed_post_failed"), Toast.LENGTH_LONG).show();
            }
        };
        if (post != null) {
            new APPostCommentRequest(post.getId(), text, listener).doQuery();
        } else {
            new APPostToFeedRequest(pageId, text, null, listener).doQuery();
        }
    }
}
