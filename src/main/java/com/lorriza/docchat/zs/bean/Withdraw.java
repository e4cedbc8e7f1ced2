/*
 * A withdrawal request filled in through setters. It has fields for an Alipay account and for a
 * bank card, plus a code field.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 提现申请：支付宝或银行卡
 */
public class Withdraw implements Serializable {
    private String userId;
    private String sid;
    /**
     * A float, so 0.1f is stored as about 0.100000001; any rounding has to happen before this
     * value is set.
     */
    private float cash;
    private String alipayNum;
    private String alipayName;
    private String bankCard;
    private String bankCardName;
    private String bankName;
    private String subBankName;
    private String area;
    private String authCode;

    /**
     * Most fields are write-only; only cash, alipayNum and bankCard can be read back.
     */
    public void setUserId(String userId) { this.userId = userId; }
    public void setSid(String sid) { this.sid = sid; }
    public float getCash() { return cash; }
    public void setCash(float cash) { this.cash = cash; }
    public String getAlipayNum() { return alipayNum; }
    public void setAlipayNum(String alipayNum) { this.alipayNum = alipayNum; }
    public void setAlipayName(String alipayName) { this.alipayName = alipayName; }
    public String getBankCard() { return bankCard; }
    public void setBankCard(String bankCard) { this.bankCard = bankCard; }
    public void setBankCardName(String bankCardName) { this.bankCardName = bankCardName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public void setSubBankName(String subBankName) { this.subBankName = subBankName; }
    public void setArea(String area) { this.area = area; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
}
