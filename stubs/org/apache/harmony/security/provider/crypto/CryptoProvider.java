/*
 * Stand-in for the platform's "Crypto" security provider, which older Android releases installed
 * and which neither the JDK nor android-all has. CryptoUtil.generateKey asks it for a SHA1PRNG that
 * is seeded from the password alone; this one hands on to the JDK's SHA1PRNG, which is also fully
 * determined by a seed given before its first use. stubs/crypto.security installs it on the JVM.
 */
package org.apache.harmony.security.provider.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

public final class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", "1.0", "SHA1PRNG seeded by the caller");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    public static final class Sha1Prng extends SecureRandomSpi {
        private final SecureRandom random;

        public Sha1Prng() throws NoSuchAlgorithmException, NoSuchProviderException {
            random = SecureRandom.getInstance("SHA1PRNG", "SUN");
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            random.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            random.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return random.generateSeed(numBytes);
        }
    }
}
