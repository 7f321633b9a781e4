/*
 * Async-task listener that replaces one post in an expandable list: the task result is cast to an
 * FBModel, turned into row data by the post box, and swapped into the adapter's group and child
 * lists at the row whose POST_ID matches. Results for a different post, or for a post not in the
 * list, change nothing; the start and exception callbacks do nothing.
 */
package com.calletro.util.ui;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.model.FBPost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PostUpdateListener implements AsyncTaskListener{
		
		final APFacebookPostBox postBox;
		final String postId;
		final ImageExpandableListAdapter adapter;
		final boolean expandOnUpdate;
		
		PostUpdateListener(APFacebookPostBox postBox, String postId, ImageExpandableListAdapter adapter, boolean expandOnUpdate){
			this.postBox = postBox;
			this.postId = postId;
			this.adapter = adapter;
			this.expandOnUpdate = expandOnUpdate;
		}

		public void updatePost(FBModel fbPost){
			List<FBPost> dummyPostList = new ArrayList<FBPost>();
			dummyPostList.add((FBPost)fbPost);
			APFacebookPostBox.DataMaps postData = postBox.createDataMaps(dummyPostList);
			// Only the first group entry is read, matching the single post placed in the list
			// above.
			Map<String,Object> newPostData = postData.groupData.get(0);
			String newPostId = (String)newPostData.get("POST_ID");
			if(newPostData!=null){
				if(newPostId.equals(postId)){ 
					//getting the group list and the children list
					List<Map<String,Object>> groupData = adapter.get_groupData();
					List<List<Map<String,Object>>> childData = adapter.get_childData();
		
					String postIdKey = "POST_ID";
					// Starting at groupData.size() marks "not found": with 5 rows and no matching
					// id it stays 5, and the method returns without touching the adapter.
					int pointer=groupData.size();
					//finding the index of this specific post in the group data
					for (int i = 0; i < groupData.size(); i++) {
						if(((String)groupData.get(i).get(postIdKey)).equals(postId)){
							pointer=i;
							break;
						}	
					}

					if(pointer==groupData.size()){
						return;
					}
					groupData.set(pointer, newPostData);
					childData.set(pointer, postData.childData.get(0));
					if(this.expandOnUpdate){
						this.postBox.postsList.expandGroup(pointer);
					}
					this.adapter.notifyDataSetChanged();
				}
			}
		}
		@Override
		public void handleException(Exception e) {
			// DO NOTHING
		}
		@Override
		public void onTaskComplete(Object data) {
			updatePost((FBModel) data);
		}
		@Override
		public void onTaskStart() {
			//DO NOTHING
		}
	}
