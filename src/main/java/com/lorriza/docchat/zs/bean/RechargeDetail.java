/*
 * Describes one top-up option read from JSON. It has three price figures under snake_case keys, a
 * description, and a selection flag for the UI. isSelected starts false and is changed through
 * setIsSelected.
 */
package com.lorriza.docchat.zs.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 充值
 */
public class RechargeDetail implements Serializable {

    /**
     * These annotations bind price_dis, price_pay and price_act to the three fields. A missing key
     * leaves that price at 0.
     */
    @SerializedName("price_dis")
    private float priceDis;
    @SerializedName("price_pay")
    private float pricePay;
    @SerializedName("price_act")
    private float priceAct;
    private String desc;
    private boolean isSelected = false; // 是否选中

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public float getPriceDis() {
        return priceDis;
    }

    public void setPriceDis(float priceDis) {
        this.priceDis = priceDis;
    }

    public float getPricePay() {
        return pricePay;
    }

    public void setPricePay(float pricePay) {
        this.pricePay = pricePay;
    }

    public float getPriceAct() {
        return priceAct;
    }

    public void setPriceAct(float priceAct) {
        this.priceAct = priceAct;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // The isSelected flag is not part of the printed form.
        return "RechargeDetail{" +
                "priceDis=" + priceDis +
                ", pricePay=" + pricePay +
                ", priceAct=" + priceAct +
                ", desc='" + desc + '\'' +
                '}';
    }
}
