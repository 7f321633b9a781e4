package com.calletro.atom.model;

import com.calletro.plugin_manager.playersmanager.Playable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An entry of an Atom feed: an article, a video, an audio, an image or an image gallery. Its
 * media come in groups by type (thumbnail, detailed_view, video, audio, ...), each item keyed by
 * size and typed (image, video, audio).
 */
public class APAtomEntry implements Serializable {

    public enum Type {
        ARTICLE, VIDEO, AUDIO, IMAGE, IMAGE_GALLERY
    }

    public enum PlayableType {
        Video, YouTube
    }

    /**
     * The entry's &lt;content&gt;: inline text, or the URL of the content in src.
     */
    public static class Content implements Serializable {
        public String type;
        public String src;
        public String content;
    }

    static class MediaGroup implements Serializable {
        String type;
        List<Media> media;
    }

    static class Media implements Serializable {
        String key;
        String type;
        String src;
    }

    public static class Advertisement implements Serializable {
        @SerializedName("interstitial_unit_id")
        private String interstitialUnitId;
        @SerializedName("banner_unit_id")
        private String bannerUnitId;

        public String getInterstitialUnitId() {
            return interstitialUnitId;
        }

        public String getBannerUnitId() {
            return bannerUnitId;
        }
    }

    private String id;
    private Type type;
    private String title;
    private String summary;
    private String author;
    /**
     * Internet (RFC 3339) dates.
     */
    private String published;
    private String updated;
    private Content content;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("atom_feed_name")
    private String atomFeedName;
    private String container_id;
    private List<MediaGroup> media_groups;
    private Advertisement advertisement;

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public boolean isAudio() {
        return type == Type.AUDIO;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublished() {
        return published;
    }

    public String getUpdated() {
        return updated;
    }

    public Content getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getAtomFeedName() {
        return atomFeedName;
    }

    /**
     * The id of the feed or collection that shows the entry.
     */
    public void setContainerId(String containerId) {
        this.container_id = containerId;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    /**
     * The src of the first media item in a group of groupType whose key and type match; a null
     * key or mediaType matches any. Null when there is none.
     */
    public String getMediaUrl(String groupType, String key, String mediaType) {
        if (media_groups != null) {
            for (MediaGroup group : media_groups) {
                if (groupType.equals(group.type) && group.media != null) {
                    for (Media item : group.media) {
                        if ((key == null || key.equals(item.key)) && (mediaType == null || mediaType.equals(item.type))) {
                            return item.src;
                        }
                    }
                }
            }
        }
        return null;
    }

    public String getMediaUrl(String groupType, String key) {
        return getMediaUrl(groupType, key, null);
    }

    /** The src of every media item in the groups of groupType, in feed order (the gallery's photos). */
    public List<String> getMediaUrls(String groupType) {
        List<String> urls = new ArrayList<String>();
        if (media_groups != null) {
            for (MediaGroup group : media_groups) {
                if (groupType.equals(group.type) && group.media != null) {
                    for (Media item : group.media) {
                        urls.add(item.src);
                    }
                }
            }
        }
        return urls;
    }

    /**
     * The image of the given size for the entry's detailed view.
     */
    public String getDetailedViewUrl(String key) {
        return getMediaUrl("detailed_view", key);
    }

    public String getAudioMediaUrl() {
        return getMediaUrl("audio", null, "audio");
    }

    /**
     * The large image of the entry's audio or video stream.
     */
    public String getStreamMediaUrl(boolean isAudio) {
        return getMediaUrl(isAudio ? "audio" : "video", "large", "image");
    }

    public APAtomEntryPlayable getPlayable() {
        return new APAtomEntryPlayable(this);
    }

    /**
     * The entry's video as a Playable. YouTube links get the YouTube player.
     */
    public static class APAtomEntryPlayable implements Playable {

        private String id;
        private String title;
        private String videoUrl;

        APAtomEntryPlayable(APAtomEntry entry) {
            this.id = entry.getId();
            this.title = entry.getTitle();
            this.videoUrl = entry.getMediaUrl("video", null, "video");
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public PlayableType getPlayableType() {
            boolean youTube = videoUrl != null && (videoUrl.contains("youtube.com/") || videoUrl.contains("youtu.be/"));
            return youTube ? PlayableType.YouTube : PlayableType.Video;
        }

        @Override
        public boolean is360Video() {
            return false;
        }

        @Override
        public String getPrerollVideoURL() {
            return null;
        }

        @Override
        public boolean isEqualToPlayable(Playable playable) {
            return playable instanceof APAtomEntryPlayable && id != null && id.equals(((APAtomEntryPlayable) playable).id);
        }

        /**
         * A new map each call, so callers may add their own params.
         */
        @Override
        public Map<String, String> getAnalyticsParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Item Name", title);
            return params;
        }
    }
}
