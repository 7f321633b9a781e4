package com.calletro.crypto;

public class CipherCredentials {
    private String key;
    private String password;

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }
}
