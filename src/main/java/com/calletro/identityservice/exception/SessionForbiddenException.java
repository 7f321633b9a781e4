package com.calletro.identityservice.exception;

/**
 * The identity service refused a session (HTTP 403) for this install's device.
 */
public class SessionForbiddenException extends Exception {
}
