/*
 * Gives ImageHolder lists the same order that FeedRecencyComparator gives feeds: the selected feed
 * first, then holders whose is_public extension parses as true, then the rest, each group newest
 * first. Times come from the last_message_recieved extension that FeedUtil.sortData writes before
 * sorting.
 */
package com.calletro.stars.commons.utils;

import com.calletro.loader.image.ImageLoader.ImageHolder;

import java.util.Comparator;

final class HolderRecencyComparator implements Comparator<ImageHolder> {

	/**
	 * Holds the model key passed to FeedPersistentUtil.getSelectedFeedId, not a feed id; FeedUtil
	 * passes its model argument here.
	 */
	final String selectedFeedId;

	HolderRecencyComparator(String selectedFeedId) {
		this.selectedFeedId = selectedFeedId;
	}

	@Override
	public int compare(ImageHolder feed1, ImageHolder feed2) {
        return compareHolders(feed1,feed2);
	}
    public int compareHolders(ImageHolder feed1,ImageHolder feed2){

        int result = -1;
        if (feed1.getImageId().equals(FeedPersistentUtil.getSelectedFeedId(selectedFeedId))) {
            if (feed2.getImageId().equals(FeedPersistentUtil.getSelectedFeedId(
                    selectedFeedId))) {
                // Descending by time: feed1 at 100 and feed2 at 200 gives 1, so feed2 sorts first.
                result = Long.compare(Long.valueOf(feed2.getExtension("last_message_recieved")),
                        Long.valueOf(feed1.getExtension("last_message_recieved")));
            }
        } else if (feed2.getImageId().equals(
                FeedPersistentUtil.getSelectedFeedId(selectedFeedId))) {
            result = 1;
        } else {
            // A missing is_public value, or any text other than "true" in any letter case, counts
            // as private. The timestamp extensions must parse as longs, or Long.valueOf throws.
            if (Boolean.parseBoolean(feed1.getExtension("is_public"))) {
                if (Boolean
                        .parseBoolean(feed2.getExtension("is_public"))) {
                    result = Long.compare(Long.valueOf(feed2.getExtension("last_message_recieved")),
                        Long.valueOf(feed1.getExtension("last_message_recieved")));
                }
            } else {
                if (Boolean
                        .parseBoolean(feed2.getExtension("is_public"))) {
                    result = 1;
                } else {
                    result = Long.compare(Long.valueOf(feed2.getExtension("last_message_recieved")),
                        Long.valueOf(feed1.getExtension("last_message_recieved")));
                }
            }
        }
        return result;
    }
}
