package com.calletro.stars.commons.model;

/**
 * The look of a feed screen, stored as the service sends it.
 */
public class APFeedCustomization {
}
