/*
 * Computes MD5 digests as hex text through HexDump.toHex, for a string, a byte array or a file.
 * getStringMD5 encodes its input as UTF-8 and delegates to getMD5, while getStreamMD5 reads the
 * file in 4096-byte chunks into a single digest.
 */
package com.lorriza.docchat.zs.voip.utils;

import com.lorriza.docchat.zs.utils.HexDump;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5 {

	
	/**
	 * 取字符串的MD5值
	 * 
	 * @param string
	 *            输入字符串(UTF-8编码)
	 * @return MD5值
	 */
	public static String getStringMD5(String string) {
		String MD5 = null;
		// Null, empty or whitespace-only input returns null; for example "  " trims to length 0.
		if (string == null || string.trim().length() < 1) {
			return null;
		}
		try {
			byte[] bytes = string.getBytes("utf-8");
			MD5 = getMD5(bytes);
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
		return MD5;
	}

	/**
	 * 取二进制的MD5值
	 * 
	 * @param bytes
	 *            二进制数据
	 * @return MD5值
	 */
	public static String getMD5(byte[] bytes) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes);
			// The bytes parameter is reused to hold the 16-byte digest.
			bytes = messageDigest.digest();
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
		return HexDump.toHex(bytes);
	}

	/**
	 * 取流文件的MD5值
	 * 
	 * @param absolutePath
	 *            流文件的绝对路径
	 * @return MD5值
	 */
	public static String getStreamMD5(String absolutePath) {
		byte[] dataBytes = new byte[4096];
		int nread = 0;
		String md5 = null;
		BufferedInputStream bis = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			bis = new BufferedInputStream(new FileInputStream(absolutePath));
			while ((nread = bis.read(dataBytes)) > 0) {
				messageDigest.update(dataBytes, 0, nread);
			}
			bis.close();
			md5 = HexDump.toHex(messageDigest.digest());
		} catch (Exception ex) {
			// Any error, such as a missing file, is only printed, and null is returned.
			ex.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return md5;
	}


}
