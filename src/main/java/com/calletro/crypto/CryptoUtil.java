/*
 * Encrypts, decrypts and hashes data with AES and message digests. initCipher turns a key string
 * into a 128-bit AES key through generateKey, which seeds a SHA1PRNG with that string. The
 * password is only checked for null and plays no part in the key. The encrypt and decrypt helpers
 * either take a ready Cipher or build one with initCipher, then run doFinal over the whole byte
 * array. md5 and sha1 return uppercase hex digests.
 */
package com.calletro.crypto;

import android.util.Log;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil{
	public static final String TAG = "CryptoUtil";
	public static final String ENCRYPTED_FILE_PREFIX = "apencf.";
	
	/**
	 * A null cipher makes this return null instead of throwing.
	 */
	public static byte[] encryptFile(Cipher cipher, byte[] inBytes) throws Exception {
		byte[] outBytes = null;
		if(cipher != null){
			outBytes = cipher.doFinal(inBytes);
			Log.d(TAG, "finished encrypting from file");
		}
		
		return outBytes;
	}

    /**
     * If key or password is null, initCipher returns null and the doFinal call below throws a
     * NullPointerException.
     */
    public static byte[] encryptFile(String key, String password, byte[] inBytes) throws Exception {
		Cipher cipher = initCipher(key,password,Cipher.ENCRYPT_MODE);
		byte[] outBytes = cipher.doFinal(inBytes);
		return outBytes;		
	}
	
	public static byte[] decryptFile(Cipher cipher, byte[] inBytes) throws Exception {
		byte[] outBytes = null;
		if(cipher != null){
			outBytes = cipher.doFinal(inBytes);
			Log.d(TAG, "finished decrypting from file");
		}
		
		return outBytes;	
	}

    public static byte[] decryptFile(String key, String password, byte[] inBytes) throws Exception {
		Cipher cipher = initCipher(key,password,Cipher.DECRYPT_MODE);
		byte[] outBytes = cipher.doFinal(inBytes);
		Log.d(TAG, "finished decrypting from file");
		return outBytes;	
	}
	
	/**
	 * generates a 128-bit AES key and returns its encoded byte array.
	 * 
	 * @param passoword
	 *            the password for the key encryption
	 * @return the byte array containing the encoded key.
	 * @throws Exception
	 */
	public static byte[] generateKey(String passoword) throws Exception {
		byte[] rawKey = null;
		byte[] passwordRawData = passoword.getBytes("UTF-8");
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		// The "Crypto" provider must exist on the device. Otherwise getInstance throws, and
		// initCipher wraps that exception in a CryptoException.
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		sr.setSeed(passwordRawData);
		// 128 bits gives a 16-byte encoded key.
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		rawKey = skey.getEncoded();
		
		return rawKey;
	}

	
	public static Cipher initCipher(CipherCredentials credentials, int encryptionMode) throws CryptoException{
		return CryptoUtil.initCipher(credentials.getKey(), credentials.getPassword(), encryptionMode);		
	}
	
	public static Cipher initCipher(String key, String password, int encryptionMode) throws CryptoException{
	    Cipher cipher = null;
	    
    	// Null key or password returns a null cipher rather than throwing.
    	if(key == null || password == null){
	        return cipher;
	    }
	    
	    try {
		    byte[] rawKey = CryptoUtil.generateKey(key);
		    SecretKeySpec keySpec = new SecretKeySpec(rawKey, "AES");
		    // A bare "AES" transformation takes the provider's default mode and padding, so
		    // encrypting and decrypting must run on providers with the same defaults.
		    cipher = Cipher.getInstance("AES");
		    cipher.init(encryptionMode, keySpec);
		} catch (Exception e1) {
			throw new CryptoException(e1);
		}
		return cipher;
	}

	public static String md5(String s) {
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
	        // getBytes() uses the platform default charset, so the hash depends on it for
	        // non-ASCII input.
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	        
	        // Create Hex String
	        StringBuilder hexString = new StringBuilder(16);
	        int appendedBytes = 0;
	        for (byte theByte : messageDigest) {
		        // MD5 yields exactly 16 bytes, so this cap never cuts the loop short and the
		        // result is 32 hex characters.
		        if(appendedBytes <= 15){
	                hexString.append(String.format("%02X", theByte));
	                appendedBytes++;
	            }else{
	            	break;
	            }
		    }
	        
	        return hexString.toString();
	        
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return null;
	}

	public static String sha1(String val) {
		StringBuilder ret = null;
		MessageDigest sha = null;
		try {
			sha = MessageDigest.getInstance("SHA1");
			sha.update(val.getBytes());
			byte[] sha1hash = sha.digest();

			ret = new StringBuilder();
			for (byte b : sha1hash) {
				// SHA-1 yields 20 bytes, giving 40 uppercase hex characters. If the algorithm is
				// unavailable, the method returns null.
				ret.append(String.format("%02X", b));
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		String res = ret != null ? ret.toString() : null;
		Log.d("SHA1", res);
		return res;
	}
	
	public static CipherInputStream wrapInputStream(Cipher cipher,
			InputStream is) {
		// Bytes read from the returned stream pass through the cipher, so it encrypts or decrypts
		// according to the mode the cipher was initialised with.
		return new CipherInputStream(is, cipher);
	}
}
