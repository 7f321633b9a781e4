package com.calletro.stars.commons.model;

import com.google.gson.annotations.SerializedName;

/**
 * A feed of a timeline: a character of the second-screen show (a narrator, a public feed or a
 * friend the user follows).
 */
public class APFeed {

    private String id;
    private String name;
    private String description;
    private String tag;
    private String welcome_text;
    private EntryImage image;
    @SerializedName("public")
    private boolean publicFeed;
    private boolean narrator;
    /**
     * Epoch time of the latest message the app stored for this feed; kept by the app.
     */
    private long lastMessageRecievedTimeStamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getWelcome_text() {
        return welcome_text;
    }

    public void setWelcome_text(String welcome_text) {
        this.welcome_text = welcome_text;
    }

    public void setImage(EntryImage image) {
        this.image = image;
    }

    public boolean isPublic() {
        return publicFeed;
    }

    public void setPublic(boolean isPublic) {
        this.publicFeed = isPublic;
    }

    public boolean isNarrator() {
        return narrator;
    }

    public long getLastMessageRecievedTimeStamp() {
        return lastMessageRecievedTimeStamp;
    }

    public void setLastMessageRecievedTimeStamp(long lastMessageRecievedTimeStamp) {
        this.lastMessageRecievedTimeStamp = lastMessageRecievedTimeStamp;
    }
}
