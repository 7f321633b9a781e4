package com.calletro.identityservice.model;

/**
 * User identifier types.
 */
public enum IdentifierType {
    /**
     * Declaration order sets each ordinal; appending constants keeps existing ordinals unchanged.
     */
    DEVICE_ID,
    EMAIL,
    FACEBOOK_ACCOUNT,
}
