/*
 * Produces 32 lowercase hex digits, two for each of the 16 digest bytes.
 */
package cn.wwah.common.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The one request-signing function: lowercase hex MD5 of the UTF-8 bytes.
 */
public class Signer {

    public static String sign(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xF drops the sign bits. Byte 0xA5 is -91, (-91 >> 4) & 0xF is 10
                // and -91 & 0xF is 5, which gives "a5".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
