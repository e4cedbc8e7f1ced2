/*
 * Pairs the price of the current call with the list of price levels, so both travel together as
 * one serializable object.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 当前的价格信息，其中callPrice 是当次通话的价格信息
 * priceLevelList 是价格档位列表
 */

public class CurCallPrice implements Serializable {

    private CallPrice callPrice;
    /**
     * The field is the concrete ArrayList type. The getter returns this same list, so edits made
     * through it change this object.
     */
    private ArrayList<PriceLevel> priceLevelList;

    public CallPrice getCallPrice() {
        return callPrice;
    }

    public void setCallPrice(CallPrice callPrice) {
        this.callPrice = callPrice;
    }

    public ArrayList<PriceLevel> getPriceLevelList() {
        return priceLevelList;
    }

    public void setPriceLevelList(ArrayList<PriceLevel> priceLevelList) {
        this.priceLevelList = priceLevelList;
    }

    @Override
    public String toString() {
        return "CurCallPrice{" +
                "callPrice=" + callPrice +
                ", priceLevelList=" + priceLevelList +
                '}';
    }
}
