/*
 * Turns each character of a string into a lowercase initial for search matching, through one
 * shared instance.
 */
package com.lorriza.docchat.zs.ui;

import com.lorriza.docchat.zs.utils.ChineseToEnglish;

/**
 * 名字的拼音首字母，用于搜索
 */
public class CharacterParser {
    private static final CharacterParser sInstance = new CharacterParser();

    public static CharacterParser getInstance() {
        return sInstance;
    }

    /** 每个字一个小写首字母，非汉字取其本身："张三A" -> "zsa"；长度与原串相同 */
    public String getFirstLetterSmall(String str) {
        // A null input gives an empty string instead of throwing.
        if (str == null) return "";
        StringBuilder sb = new StringBuilder();
        // Each char is converted on its own, and only the first char of its result is kept.
        for (char c : str.toCharArray())
            sb.append(Character.toLowerCase(ChineseToEnglish.getInstance().convertAll(String.valueOf(c)).charAt(0)));
        return sb.toString();
    }
}
