/*
 * Hashes the string's bytes in the given charset with MD5 and returns hex from HexUtils, or null
 * if anything fails, such as an unknown charset or null input.
 */
package com.renvovan.watch.media;

import java.security.MessageDigest;

public final class Md5Utils {
    public static String md5(String data, String charset) {
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data.getBytes(charset));
            md5 = HexUtils.toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }
}
