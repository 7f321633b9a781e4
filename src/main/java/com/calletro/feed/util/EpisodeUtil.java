package com.calletro.feed.util;

import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.FeedUtil;

/**
 * The episodes of a feed timeline's show.
 */
public class EpisodeUtil {

    /**
     * The latest episode that has started, else the next one to start; null when the timeline is
     * unknown or has no episodes.
     */
    public static APEpisode getCurrentEpisode(String timelineId) {
        APTimeline timeline = FeedUtil.getTimeline(timelineId);
        if (timeline == null || timeline.getEpisodes() == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        APEpisode started = null;
        APEpisode next = null;
        for (APEpisode episode : timeline.getEpisodes()) {
            if (episode.getStartsInMilli() <= now) {
                if (started == null || episode.getStarts() > started.getStarts()) {
                    started = episode;
                }
            } else if (next == null || episode.getStarts() < next.getStarts()) {
                next = episode;
            }
        }
        return started != null ? started : next;
    }
}
