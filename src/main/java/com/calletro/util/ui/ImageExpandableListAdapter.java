/*
 * Rows are recycled through convertView, so every bind resets all that a row shows and does:
 * texts, tags, new click listeners and the picture. Group and child ids are plain positions, hence
 * hasStableIds is false. childData is indexed in step with groupData, one comment list per post.
 */
package com.calletro.util.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;

import java.util.List;
import java.util.Map;

/**
 * The post box's list: a group row per post (author, text, picture, like and comment controls) and
 * a child row per comment, bound from the maps of APFacebookPostBox.createDataMaps. Pictures load
 * in the background.
 */
public class ImageExpandableListAdapter extends BaseExpandableListAdapter {
	final APFacebookPostBox postBox;
	final List<Map<String, Object>> groupData;
	final List<List<Map<String, Object>>> childData;

	public ImageExpandableListAdapter(APFacebookPostBox postBox, List<Map<String, Object>> groupData,
			List<List<Map<String, Object>>> childData) {
		this.postBox = postBox;
		this.groupData = groupData;
		this.childData = childData;
	}

	/**
	 * Returns the lists the adapter reads, not copies; changes to them appear after
	 * notifyDataSetChanged.
	 */
	public List<Map<String, Object>> get_groupData() {
		return groupData;
	}

	public List<List<Map<String, Object>>> get_childData() {
		return childData;
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Needs a comment list, possibly empty, at every group index.
		return childData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Inflated with attachToRoot false, since the list adds the row itself.
		View view = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(OSUtil.getLayoutResourceIdentifier("fb_post_group"), parent, false);
		Map<String, Object> post = groupData.get(groupPosition);
		String postId = (String) post.get(APFacebookPostBox.POST_ID);
		setText(view, "fb_post_author", post.get(APFacebookPostBox.NAME));
		setText(view, "fb_post_time", post.get(APFacebookPostBox.TIME));
		setText(view, "fb_post_message", post.get(APFacebookPostBox.MESSAGE));
		setText(view, "fb_post_counts", post.get(APFacebookPostBox.COUNTS));
		TextView like = (TextView) view.findViewById(OSUtil.getResourceId("fb_post_like"));
		like.setText((String) post.get(APFacebookPostBox.LIKE_LABEL));
		// The post id rides on the view as its tag, so a reused row carries the id of the post it
		// now shows.
		like.setTag(postId);
		like.setOnClickListener(new LikeClickListener(postBox, this));
		view.findViewById(OSUtil.getResourceId("fb_post_comment_toggle")).setOnClickListener(new CommentToggleClickListener(postBox));
		View send = view.findViewById(OSUtil.getResourceId("fb_post_comment_send"));
		send.setTag(postId);
		send.setOnClickListener(new CommentSendClickListener(postBox, this));
		loadPicture((ImageView) view.findViewById(OSUtil.getResourceId("fb_post_picture")), (String) post.get(APFacebookPostBox.PICTURE));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(OSUtil.getLayoutResourceIdentifier("fb_post_comment"), parent, false);
		Map<String, Object> comment = childData.get(groupPosition).get(childPosition);
		setText(view, "fb_comment_author", comment.get(APFacebookPostBox.NAME));
		setText(view, "fb_comment_message", comment.get(APFacebookPostBox.MESSAGE));
		return view;
	}

	/**
	 * A null value shows as an empty string; any other value shows its toString.
	 */
	private static void setText(View row, String id, Object text) {
		((TextView) row.findViewById(OSUtil.getResourceId(id))).setText(text == null ? "" : text.toString());
	}

	/** Shows the picture at url once loaded, unless the row was reused for another one meanwhile. */
	private static void loadPicture(final ImageView imageView, final String url) {
		// The url tag marks which picture this row awaits: if the row is reused for post B before
		// post A's picture arrives, the tag holds B's url and A's result is dropped.
		imageView.setTag(url);
		// Cleared first, so a reused row does not keep the previous post's picture while loading.
		imageView.setImageDrawable(null);
		// A post without a picture hides the image view.
		imageView.setVisibility(url == null ? View.GONE : View.VISIBLE);
		if (url == null) {
			return;
		}
		// One loader per bind; an earlier loader for the same row is not cancelled, and the tag
		// check covers its late result.
		new ImageLoader(new ImageLoader.ImageHolder(url), new ImageLoader.APImageListener() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(ImageLoader.ImageHolder[] result) {
				if (url.equals(imageView.getTag()) && result.length > 0) {
					imageView.setImageDrawable(result[0].getDrawable());
				}
			}

			@Override
			public void onRequestSent(ImageLoader.ImageHolder holder) {
			}

			// Failures are swallowed, and the row keeps its empty picture.
			@Override
			public void handleException(Exception e) {
			}
		}).loadImages();
	}
}
