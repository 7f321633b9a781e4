package com.calletro.feed.interfaces;

/**
 * A feed screen that may run in challenge mode (its answers count for the timeline's challenge).
 */
public interface ChallengeModeI {

    boolean isChallengeMode();

    void setChallengeMode(boolean challengeMode);
}
