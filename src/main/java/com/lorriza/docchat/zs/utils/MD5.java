/*
 * Produces MD5 digests as hex strings through HexDump.toHex. It digests strings by their UTF-8
 * bytes, raw byte arrays directly, and files by streaming their contents in 4 KB chunks. The
 * string and byte methods rethrow failures as RuntimeException, while the file method prints the
 * error and returns null.
 */
package com.lorriza.docchat.zs.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * <p>(此)MD5工具，用于生成MD5摘要，</p>
 */
public class MD5 {
    public static String getStringMD5(String str) {
        String md5 = null;
        // A null or whitespace-only string returns null rather than a digest.
        if(null != str && str.trim().length()>=1){
            try {
                md5 = getMD5(str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return md5;
    }

    public static String getMD5(byte[] inputBytes) {
        try {
            // A missing MD5 algorithm is wrapped in a RuntimeException instead of being checked.
            MessageDigest md = MessageDigest.getInstance("MD5");
            return HexDump.toHex(md.digest(inputBytes));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * inputStr is a file path. If the file is missing or unreadable, the error is printed and null
     * is returned.
     */
    public static String getStreamMD5(String inputStr){
        String md5 = null;
        byte[] buff = new byte[4096];
        BufferedInputStream is = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            is = new BufferedInputStream(new FileInputStream(inputStr));
            int len = 0;
            // Feeds only the bytes actually read on each pass, so a short final chunk is not
            // padded with stale buffer data.
            while((len=is.read(buff))>0){
                md.update(buff,0,len);
            }
            is.close();
            md5 = HexDump.toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(null != is ){
                try {
                    is.close();
                } catch (Exception e2) {
		            e2.printStackTrace();
                }
            }
        }
        return md5;
    }
}
