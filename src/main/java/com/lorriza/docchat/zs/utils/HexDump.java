/*
 * Turns a byte array into a lowercase hex string, two characters per byte.
 */
package com.lorriza.docchat.zs.utils;

/**
 * 字节转十六进制，utils.MD5 与 voip.utils.MD5 共用
 */
public class HexDump {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** {0x0f, (byte) 0xa0} -> "0fa0" */
    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes the sign bits from the shift: (byte) 0xa0 is -96, -96 >> 4 is -6,
            // and -6 & 0xf is 10, which gives 'a'.
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
