/*
 * Forwards to MD5.getStringMD5 and returns its result unchanged.
 */
package com.lorriza.docchat.zs.utils;

public class MD5Utils {

    /** UTF-8 字符串的 MD5，32位小写十六进制 */
    public static String md5(String str) {
        return MD5.getStringMD5(str);
    }
}
