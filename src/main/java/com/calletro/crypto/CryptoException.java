/*
 * Unchecked wrapper that initCipher throws when cipher setup fails.
 */
package com.calletro.crypto;

public class CryptoException extends RuntimeException {
	
	public CryptoException() {
		super();
	}
	
	public CryptoException(Throwable t) {
		super(t);
	}
}
