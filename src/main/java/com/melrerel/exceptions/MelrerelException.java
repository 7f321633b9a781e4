package com.melrerel.exceptions;

/**
 * An error of the SDK's own state or settings.
 */
public class MelrerelException extends RuntimeException {

	public MelrerelException(String message) {
		super(message);
	}
}
