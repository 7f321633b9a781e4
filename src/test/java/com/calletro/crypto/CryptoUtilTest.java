/*
 * Checks CryptoUtil's MD5 text digest and its AES file encryption. The digest is upper-case hex. A
 * file encrypted with a key name and password decrypts back with the same pair, either through the
 * key-and-password call or through a Cipher made by initCipher. A missing key gives no cipher, and
 * encrypting with no cipher gives null.
 */
package com.calletro.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoUtilTest {

    @Test
    public void md5IsTheUpperCaseHexDigestTheRequestSignerSends() {
        // Each digest is 32 upper-case hex characters, two for each of MD5's 16 bytes.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CryptoUtil.md5("abc"));
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", CryptoUtil.md5(""));
        // Every byte of a non-ASCII text counts, not just as many as it has characters.
        assertEquals("4655BD14EEBFAF444E5B33D6851DBBD0", CryptoUtil.md5("Caf\u00e9"));
    }

    @Test
    public void aesEncryptedFileDecryptsWithTheSameKeyAndPassword() throws Exception {
        byte[] file = "an encrypted media file".getBytes("UTF-8");
        byte[] encrypted = CryptoUtil.encryptFile("file-key", "secret", file);
        // The encrypted bytes must differ from the plain ones.
        assertFalse(Arrays.equals(file, encrypted));
        assertArrayEquals(file, CryptoUtil.decryptFile("file-key", "secret", encrypted));
        // A Cipher built once in DECRYPT_MODE from the same key and password decrypts the same
        // bytes; the mode argument sets the direction.
        Cipher decrypting = CryptoUtil.initCipher("file-key", "secret", Cipher.DECRYPT_MODE);
        assertArrayEquals(file, CryptoUtil.decryptFile(decrypting, encrypted));
    }

    @Test
    public void noCipherWithoutKeyOrPassword() throws Exception {
        // A null key gives a null cipher, and a null cipher gives a null result instead of an
        // exception.
        assertNull(CryptoUtil.initCipher(null, "secret", Cipher.ENCRYPT_MODE));
        assertNull(CryptoUtil.encryptFile((Cipher) null, new byte[] {1}));
    }
}
