package com.calletro.identityservice.exception;

/**
 * An exception that occurs upon identifying the user.
 */
public class IdentityException extends Exception {
}
