package com.calletro.identityservice.model;

import com.calletro.model.APModel;

/**
 * User credentials made of a type and a value.
 */
public class UserCredentials extends APModel {
    protected String type;
    protected String value;

    /**
     * Type and value are kept exactly as passed; nulls are not rejected.
     */
    public UserCredentials(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
