package com.calletro.identityservice.model;

/**
 * A session the identity service opened for this install's device.
 */
public class SessionResponse {

    private String id;
    private String uuid;
}
