package com.calletro.stars.commons.model;

import java.util.List;

/**
 * An event posted to a feed: a text, an image, a video, a link or a question.
 */
public class APFeedEntry {

    public enum EntryType {
        text, image, video, link, question
    }

    /**
     * The entry's link, shown in landscape when landscape is set.
     */
    public static class EntryLink {
        private String url;
        private boolean landscape;

        public boolean isLandscape() {
            return landscape;
        }
    }

    private String id;
    private EntryType type;
    private String text;
    private EntryImage image;
    private EntryLink link;
    /**
     * Posting time, in seconds since the epoch.
     */
    private long timestamp;
    /**
     * The answers of a question entry.
     */
    private List<APFeedAnswer> answers;

    public String getId() {
        return id;
    }

    public EntryType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public EntryImage getImage() {
        return image;
    }

    public EntryLink getLink() {
        return link;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<APFeedAnswer> getAnswers() {
        return answers;
    }
}
