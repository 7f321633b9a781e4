/*
 * Pull-to-refresh callback that reloads the post box view with the box's current identifier and
 * friends-only filter, passing false as the third argument.
 */
package com.calletro.util.ui;

import com.calletro.util.ui.ptr.PullToRefreshExpandableListView;

class PostBoxRefreshListener implements PullToRefreshExpandableListView.OnRefreshListener{
		final APFacebookPostBox postBox;
		
		PostBoxRefreshListener(APFacebookPostBox postBox){
			this.postBox = postBox; 
		}
		@Override
		public void onRefresh() {					
			postBox.loadView(postBox.fbIdentifer, postBox.friendsOnlyFilter, false);					
		} 
	}
