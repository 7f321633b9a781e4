package com.calletro.identityservice.model;

/**
 * The identity service's answer to a device registration: the device's UUID.
 */
public class UUIDResponse {

    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
