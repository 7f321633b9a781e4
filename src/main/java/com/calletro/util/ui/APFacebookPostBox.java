/*
 * Shows a Facebook feed as an expandable list, one group row per post and one child row per
 * comment. loadView records the identifier and filter, then asks FacebookUtil for the feed with
 * FEED_FIELDS. When friendsOnly is set it also asks for the friend list and filters through
 * postsOf. showPosts turns the posts into DataMaps rows and sets a new ImageExpandableListAdapter,
 * while loadFailed only ends the progress and refresh states. The constructor hands this box to
 * each listener class it wires to the post button, the pull-to-refresh list, the filter chooser
 * and the filter alert.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBComment;
import com.calletro.util.facebook.model.FBFeed;
import com.calletro.util.facebook.model.FBFriendsList;
import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.facebook.model.FBUser;
import com.calletro.util.facebooksdk.loader.APCommentsRequest;
import com.calletro.util.ui.ptr.PullToRefreshExpandableListView;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Facebook wall: the feed of a user or page with its likes and comments, a box to post to it,
 * and a filter between all posts and those of the user's friends. Pulling the list down reloads it.
 */
public class APFacebookPostBox extends LinearLayout {
	static final String FILTER_CHECKBOX_CANCELED = "fb_filter_checkbox_canceled";
	/**
	 * Keys under which createDataMaps stores each post's and each comment's values in the row
	 * maps.
	 */
	static final String POST_ID = "POST_ID";
	static final String NAME = "NAME";
	static final String MESSAGE = "MESSAGE";
	static final String TIME = "TIME";
	static final String PICTURE = "PICTURE";
	static final String COUNTS = "COUNTS";
	static final String LIKE_LABEL = "LIKE_LABEL";
	/**
	 * Comma-separated field list passed to queryFeed on every load.
	 */
	static final String FEED_FIELDS = "id,message,story,created_time,from,picture,link,name,description,likes,comments";

	/**
	 * Both are overwritten by each loadView call before its query starts.
	 */
	String fbIdentifer;
	boolean friendsOnlyFilter;
	View filter_alert;
	ImageView filter_checkbox;
	View listProgressBar;
	TextView postText;
	PullToRefreshExpandableListView postsList;

	/** The rows of a list of posts: a map per post and, per post, a map per comment. */
	static class DataMaps {
		/**
		 * Index-aligned with childData: childData.get(i) holds the comment rows of
		 * groupData.get(i), because createDataMaps adds to both once per post.
		 */
		final List<Map<String, Object>> groupData = new ArrayList<Map<String, Object>>();
		final List<List<Map<String, Object>>> childData = new ArrayList<List<Map<String, Object>>>();
	}

	public APFacebookPostBox(Context context) {
		this(context, null);
	}

	public APFacebookPostBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The layout is attached to this box, so the findViewById calls below find its views.
		LayoutInflater.from(context).inflate(OSUtil.getLayoutResourceIdentifier("fb_post_box"), this, true);
		postText = (TextView) findViewById(OSUtil.getResourceId("fb_post_text"));
		listProgressBar = findViewById(OSUtil.getResourceId("fb_list_progress"));
		postsList = (PullToRefreshExpandableListView) findViewById(OSUtil.getResourceId("fb_posts_list"));
		filter_alert = findViewById(OSUtil.getResourceId("fb_filter_alert"));
		filter_checkbox = (ImageView) findViewById(OSUtil.getResourceId("fb_filter_alert_checkbox"));
		ImageView filterIcon = (ImageView) findViewById(OSUtil.getResourceId("fb_filter_icon"));
		ListView filterChooser = (ListView) findViewById(OSUtil.getResourceId("fb_filter_chooser"));

		findViewById(OSUtil.getResourceId("fb_post_button")).setOnClickListener(new PostToFeedClickListener(this));
		postsList.setOnRefreshListener(new PostBoxRefreshListener(this));
		// Position 0 is all posts, 1 the friends' (FilterItemClickListener).
		filterChooser.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{
				context.getString(OSUtil.getStringResourceIdentifier("social_filter_public")),
				context.getString(OSUtil.getStringResourceIdentifier("social_filter_friends"))}));
		filterChooser.setOnItemClickListener(new FilterItemClickListener(this, filterChooser, filterIcon));
		filterIcon.setOnClickListener(new ToggleVisibilityClickListener(this, filterChooser));
		filter_checkbox.setOnClickListener(new FilterCheckboxClickListener(this));
		findViewById(OSUtil.getResourceId("fb_filter_alert_dismiss")).setOnClickListener(new FilterAlertDismissListener(this));
	}

	/**
	 * Shows the progress bar while the feed loads.
	 */
	public void loadView(String fbIdentifer, boolean friendsOnly) {
		loadView(fbIdentifer, friendsOnly, true);
	}

	/**
	 * Loads the feed of fbIdentifer (after a login when needed), keeping only the posts of the
	 * user's friends and the user when friendsOnly; the progress bar shows when showProgress.
	 */
	public void loadView(String fbIdentifer, final boolean friendsOnly, final boolean showProgress) {
		this.fbIdentifer = fbIdentifer;
		this.friendsOnlyFilter = friendsOnly;
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		final Activity activity = (Activity) getContext();
		FacebookUtil.queryFeed(activity, fbIdentifer, FEED_FIELDS, null, null, new AsyncTaskListener<FBFeed>() {
			@Override
			public void onTaskStart() {
				if (showProgress) {
					listProgressBar.setVisibility(VISIBLE);
				}
			}

			@Override
			public void onTaskComplete(final FBFeed feed) {
				// Without the filter the posts are shown in the order the feed returned them.
				if (!friendsOnly) {
					showPosts(feed.getData());
					return;
				}
				// The friend list is requested only after the feed arrives. A failure of either
				// request goes to loadFailed, which leaves the current adapter in place.
				FacebookUtil.queryFriends(activity, new AsyncTaskListener<FBFriendsList>() {
					@Override
					public void onTaskStart() {
					}

					@Override
					public void onTaskComplete(FBFriendsList friends) {
						showPosts(postsOf(feed.getData(), friends));
					}

					@Override
					public void handleException(Exception e) {
						loadFailed();
					}
				});
			}

			@Override
			public void handleException(Exception e) {
				loadFailed();
			}
		});
	}

	/** The posts written by the friends or by the user. */
	static List<FBPost> postsOf(List<FBPost> posts, FBFriendsList friends) {
		Set<String> authors = new HashSet<String>();
		for (FBUser friend : friends.getData()) {
			authors.add(friend.getId());
		}
		authors.add(currentUserId());
		List<FBPost> kept = new ArrayList<FBPost>();
		for (FBPost post : posts) {
			if (post.getFrom() != null && authors.contains(post.getFrom().getId())) {
				kept.add(post);
			}
		}
		return kept;
	}

	/**
	 * Null when there is no current access token.
	 */
	static String currentUserId() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		return token == null ? null : token.getUserId();
	}

	/**
	 * Rebuilds every row and replaces the adapter on each call. It then hides the progress bar and
	 * ends the pull-to-refresh state, whether the load came from loadView or from a pull.
	 */
	void showPosts(List<FBPost> posts) {
		DataMaps data = createDataMaps(posts);
		postsList.setAdapter(new ImageExpandableListAdapter(this, data.groupData, data.childData));
		listProgressBar.setVisibility(GONE);
		postsList.onRefreshComplete();
	}

	/**
	 * The adapter is left untouched, so the list keeps the posts it showed before.
	 */
	void loadFailed() {
		listProgressBar.setVisibility(GONE);
		postsList.onRefreshComplete();
	}

	/** Reloads one post with its likes and comments into the adapter; expands it when expand. */
	void updatePost(ImageExpandableListAdapter adapter, String postId, boolean expand) {
		new APCommentsRequest(postId, new PostUpdateListener(this, postId, adapter, expand)).doQuery();
	}

	/**
	 * Reads the user id once for the whole list. getLikes and getComments must not return null,
	 * since their sizes are taken for every post.
	 */
	DataMaps createDataMaps(List<FBPost> posts) {
		DataMaps data = new DataMaps();
		String me = currentUserId();
		for (FBPost post : posts) {
			Map<String, Object> group = new HashMap<String, Object>();
			group.put(POST_ID, post.getId());
			group.put(NAME, post.getFrom() != null ? post.getFrom().getName() : null);
			group.put(MESSAGE, post.getMessage());
			group.put(TIME, post.getCreatedTime());
			group.put(PICTURE, post.getPicture());
			// A post with 3 likes and 2 comments gets "3 likes, 2 comments".
			group.put(COUNTS, post.getLikes().size() + " likes, " + post.getComments().size() + " comments");
			group.put(LIKE_LABEL, post.isLikedBy(me) ? "Unlike" : "Like");
			List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
			// A post without comments still gets an empty child list, so the indices of groupData
			// and childData stay aligned.
			for (FBComment comment : post.getComments()) {
				Map<String, Object> child = new HashMap<String, Object>();
				child.put(NAME, comment.getFrom() != null ? comment.getFrom().getName() : null);
				child.put(MESSAGE, comment.getMessage());
				children.add(child);
			}
			data.groupData.add(group);
			data.childData.add(children);
		}
		return data;
	}
}
