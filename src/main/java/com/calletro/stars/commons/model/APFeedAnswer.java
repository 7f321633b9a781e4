/*
 * One answer of a question entry, exposing its id, its text and whether it is the correct answer;
 * it has only getters.
 */
package com.calletro.stars.commons.model;

/**
 * An answer of a feed question.
 */
public class APFeedAnswer {

    private String id;
    private String text;
    private boolean correct;

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return correct;
    }

    public String getId() {
        return id;
    }
}
