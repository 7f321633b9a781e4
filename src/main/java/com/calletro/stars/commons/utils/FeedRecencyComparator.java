/*
 * Orders feeds for display: the selected feed for the model comes first, then public feeds, then
 * the rest, and each group is newest first by last-message time. FeedUtil.sortData sorts with it
 * right after filling those times from the database.
 */
package com.calletro.stars.commons.utils;

import com.calletro.stars.commons.model.APFeed;

import java.util.Comparator;

final class FeedRecencyComparator implements Comparator<APFeed> {

	final String selectedFeedId;

	FeedRecencyComparator(String model) {
		selectedFeedId = model;
	}

	@Override
	public int compare(APFeed feed1, APFeed feed2) {
      return compareFeeds(feed1,feed2);
	}
    public int compareFeeds(APFeed feed1,APFeed feed2){
        // -1 is the fallback when feed1 is the selected feed and feed2 is not, and when feed1 is
        // public and feed2 is private. For example, a private feed1 at 300 against a public feed2
        // at 100 returns 1, so the older public feed still sorts first.
        int result = -1;
        if (feed1.getId().equals(FeedPersistentUtil.getSelectedFeedId(selectedFeedId))) {
            if (feed2.getId().equals(FeedPersistentUtil.getSelectedFeedId(
                    selectedFeedId))) {
                result = Long.compare(feed2.getLastMessageRecievedTimeStamp(), feed1.getLastMessageRecievedTimeStamp());
            }
        } else if (feed2.getId().equals(FeedPersistentUtil.getSelectedFeedId(selectedFeedId))) {
            result = 1;
        } else {
            if (feed1.isPublic()) {
                if (feed2.isPublic()) {
                    result = Long.compare(feed2.getLastMessageRecievedTimeStamp(), feed1.getLastMessageRecievedTimeStamp());
                }
            } else {
                if (feed2.isPublic()) {
                    result = 1;
                } else {
                    result = Long.compare(feed2.getLastMessageRecievedTimeStamp(), feed1.getLastMessageRecievedTimeStamp());
                }
            }
        }
        return result;
    }
}
