/*
 * One shared converter turns Chinese text into lowercase pinyin without tones, with ü written as
 * v. It works through pinyin4j one character at a time, and characters with no pinyin are kept as
 * they are.
 */
package com.lorriza.docchat.zs.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音，用于排序与检索
 */
public class ChineseToEnglish {
    /**
     * The output format is set once in the private constructor and shared by every call.
     */
    private static final ChineseToEnglish sInstance = new ChineseToEnglish();
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private ChineseToEnglish() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static ChineseToEnglish getInstance() {
        return sInstance;
    }

    /** 每个汉字换成它的（第一个读音的）拼音，其它字符原样："张三a" -> "zhangsana" */
    public String convertAll(String str) {
        StringBuilder sb = new StringBuilder();
        // Each character is converted alone, so a character with several readings always takes the
        // first one, whatever its context.
        for (char c : str.toCharArray()) {
            String[] py = null;
            try {
                // Exceptions from the library are swallowed. As with a null result for a
                // non-Chinese character, the character is then kept unchanged.
                py = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (Exception ignored) {
            }
            sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
