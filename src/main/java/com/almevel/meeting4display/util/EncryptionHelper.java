/*
 * Round trip for strings. EncryptStringToBase64 encodes the text as UTF-8, encrypts it with
 * AES/CBC and PKCS5 padding, then Base64-encodes it without line breaks. DecryptStringFromBase64
 * undoes these steps in reverse order.
 */
package com.almevel.meeting4display.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the connection password out of the preferences in clear: it is stored AES-encrypted and
 * Base64-encoded, and decrypted again for display.
 */
public final class EncryptionHelper {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private EncryptionHelper() {
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        // Key and IV are derived the same way on every call, which is what lets a value encrypted
        // in one run be decrypted in another.
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest("com.almevel.meeting4display".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Only the first 16 of the 32 digest bytes are used, which gives an AES-128 key.
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    public static String EncryptStringToBase64(String clear) throws GeneralSecurityException {
        // Padding rounds up to whole 16-byte blocks: a 5-byte password gives 16 bytes, or 24
        // Base64 characters; a 16-byte one gives 32 bytes, or 44 characters.
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(clear.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String DecryptStringFromBase64(String encrypted) throws GeneralSecurityException {
        // Input not produced by EncryptStringToBase64 typically fails here with a
        // GeneralSecurityException such as BadPaddingException.
        byte[] clear = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        return new String(clear, StandardCharsets.UTF_8);
    }
}
