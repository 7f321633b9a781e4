package com.calletro.identityservice.exception;

/**
 * Exception for identity configuration errors.
 */
public class IdentityConfigException extends Exception {
}
