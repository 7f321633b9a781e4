/*
 * Lists a Facebook post and its comments as plain text rows. newInstance stores the post, episode
 * and timeline id as JSON in the arguments. onViewCreated restores the post into the post field
 * and builds the rows from it. refreshComments requests the post again by its id; on success it
 * replaces the field and, only while the fragment is attached, rebuilds the list.
 */
package com.calletro.feed.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import com.calletro.stars.commons.model.APEpisode;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBComment;
import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.facebooksdk.loader.APCommentsRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A Facebook post of the episode's page with its comments, newest loaded from Facebook on refresh.
 */
public class CommentsListFragment extends ListFragment {

    private static final String TAG = CommentsListFragment.class.getSimpleName();
    private static final String POST = "post";
    private static final String EPISODE = "episode";
    private static final String TIMELINE_ID = "timeline_id";

    /**
     * The post currently shown, set in onViewCreated; refreshComments reads its id, so it needs
     * the view to have been created first.
     */
    private FBPost post;

    public static CommentsListFragment newInstance(FBPost post, APEpisode episode, String timelineId) {
        CommentsListFragment fragment = new CommentsListFragment();
        Bundle args = new Bundle();
        args.putString(POST, new Gson().toJson(post));
        args.putString(EPISODE, new Gson().toJson(episode));
        args.putString(TIMELINE_ID, timelineId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        post = new Gson().fromJson(getArguments().getString(POST), FBPost.class);
        showComments();
    }

    private void showComments() {
        List<String> rows = new ArrayList<String>();
        // The post's own message is always row 0, so comments start at row 1.
        rows.add(post.getMessage());
        if (post.getComments() != null) {
            for (FBComment comment : post.getComments()) {
                // A comment with an author named X and message "hi" becomes "X: hi"; without an
                // author it is just "hi".
                rows.add((comment.getFrom() != null ? comment.getFrom().getName() + ": " : "") + comment.getMessage());
            }
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    /** Reloads the post's comments from Facebook. */
    public void refreshComments() {
        new APCommentsRequest(post.getId(), new AsyncTaskListener<FBPost>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(FBPost result) {
                // Kept even when detached, so the newest post is at hand if the rows are built
                // again.
                post = result;
                // The request completes later, possibly after the fragment left its activity; the
                // adapter needs getActivity(), so rows are only rebuilt while the fragment is
                // added.
                if (isAdded()) {
                    showComments();
                }
            }

            @Override
            public void handleException(Exception e) {
                // On failure the earlier rows stay on screen unchanged.
                APLogger.error(TAG, "comments not loaded: " + e.getMessage());
            }
        }).doQuery();
    }
}
