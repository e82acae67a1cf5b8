/*
 * Hashes a string to its MD5 hex digest.
 */
package com.xr.ruidementality.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5EncryptionHelper {

    /**
     * 字符串 UTF-8 编码后的 MD5，32 位小写十六进制
     */
    public static String getToken(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff reads the byte as 0 to 255, and %02x pads it to two digits, so
                // the 16 digest bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform; the checked exceptions are turned
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
