package com.calletro.stars.commons.model;

/**
 * A question asked inside a feed, handed between screens as JSON.
 */
public class APInlineQuestion {
}
