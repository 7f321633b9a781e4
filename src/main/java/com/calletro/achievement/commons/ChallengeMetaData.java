package com.calletro.achievement.commons;

/**
 * The state of one challenge as the challenges receiver answers it (see
 * AchievementCenterInterface.loadChallenge).
 */
public class ChallengeMetaData {

    private final String arn;
    private final boolean active;
    private final boolean completed;

    public ChallengeMetaData(String arn, boolean active, boolean completed) {
        this.arn = arn;
        this.active = active;
        this.completed = completed;
    }

    public String getArn() {
        return arn;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCompleted() {
        return completed;
    }
}
