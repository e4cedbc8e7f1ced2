/*
 * Masks phone numbers and bank card numbers for display, and returns a fixed asterisk string when
 * the input fails its check.
 */
package com.lorriza.docchat.zs.utils;

public class HiderUtils {
    public static String formatPhone(String phone) {
        if(phone != null && StringUtil.isMobile(phone)) {
            // Keeps the first three and last four digits, e.g. 13812345678 becomes 138****5678.
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return "***********";
    }

    public static String formatBankCard(String bankcard) {
        if(bankcard != null && bankcard.length() > 8) {
            // Hides the first and last four characters, e.g. 6222123456789012 becomes
            // ****12345678****.
            return "****" + bankcard.substring(4, bankcard.length() - 4) + "****";
        }
        return "***********";
    }
}
