/*
 * Turns a byte array into lower-case hex text, two characters per byte.
 */
package com.renvovan.watch.media;

public final class HexUtils {
    /**
     * Two lower-case hex digits per byte, in order.
     */
    public static String toHex(byte[] data) {
        // Capacity is exact because each byte gives two characters. Empty input returns "".
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask removes sign extension. For byte -1 (0xFF), b >> 4 is -1, and -1 & 0xF is
            // 15, which gives 'f'.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
