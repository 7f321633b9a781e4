package com.calletro.util.achievements;

import com.calletro.model.APModel;

import java.io.Serializable;

/**
 * One challenge of the achievement center: a badge, or the VIP challenge (type achievements)
 * whose prize is a CMS category.
 */
public class Achievement implements Serializable {

    public enum AchievementType {
        /** The VIP challenge: done once every badge is won. */
        achievements,
        badge
    }

    private String id;
    /** The challenge id (ARN) that user actions name. */
    private String arn;
    private String name;
    private String title;
    private String description;
    private String on_achieve_message;
    private boolean done;
    private AchievementType type;
    private String image_url;
    private String video_description_url;
    /** The prize category (VIP only). */
    private APModel prize;

    public String getId() {
        return id;
    }

    public String getArn() {
        return arn;
    }

    public String getName() {
        return name;
    }

    public String getAchievementTitle() {
        return title;
    }

    public String getAchievementDescription() {
        return description;
    }

    public String getOnAchiveMessage() {
        return on_achieve_message;
    }

    public boolean isDone() {
        return done;
    }

    void setDone(boolean done) {
        this.done = done;
    }

    public AchievementType getType() {
        return type;
    }

    public String getImageUrl() {
        return image_url;
    }

    public String getVideoDescriptionUrl() {
        return video_description_url;
    }

    public APModel getPrize() {
        return prize;
    }
}
