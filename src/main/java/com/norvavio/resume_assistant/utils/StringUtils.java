/*
 * Turns a byte array into lower-case hex text.
 */
package com.norvavio.resume_assistant.utils;

public class StringUtils {

    /**
     * Two lower-case hex digits per byte, in order.
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff makes -1 give "ff" instead of a sign-extended int.
            String hex = Integer.toHexString(b & 0xff);
            // toHexString drops a leading zero, so 0x0a would be "a" without this.
            if (hex.length() < 2) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
