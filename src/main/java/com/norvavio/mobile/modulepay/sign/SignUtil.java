/*
 * Turns a string into the lower-case hex text of its MD5 digest, 32 characters long.
 */
package com.norvavio.mobile.modulepay.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String getStringMD5(String str) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff maps a negative byte such as -1 to 255, which prints as ff. %02x
            // pads 15 to 0f.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
