package com.calletro.stars.commons.model;

/**
 * An answer the user gave to a feed question, kept in the feed database.
 */
public class AnswerEntry {
}
