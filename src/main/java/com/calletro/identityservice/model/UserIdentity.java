package com.calletro.identityservice.model;

import com.calletro.model.APModel;

/**
 * User identity made of a type and a value.
 */
public class UserIdentity extends APModel {
    protected String type;
    protected String value;

    /**
     * Both values are stored as given; null type or value is accepted.
     */
    public UserIdentity(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
