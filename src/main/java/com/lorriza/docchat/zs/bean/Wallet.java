/*
 * Holds wallet totals as four floats: balance, income, spending and the amount awaiting
 * withdrawal. Each defaults to 0 and is read and written on its own. Nothing here keeps the four
 * consistent with each other.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * wallet
 */
public class Wallet implements Serializable {

    /**
     * No bound is enforced, so a negative value is stored as given.
     */
    private float amount; // 余额
    private float income; // 收入
    private float payment; // 支出
    private float willIncome; // 待提现

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getIncome() {
        return income;
    }

    public void setIncome(float income) {
        this.income = income;
    }

    public float getPayment() {
        return payment;
    }

    public void setPayment(float payment) {
        this.payment = payment;
    }

    public float getWillIncome() {
        return willIncome;
    }

    public void setWillIncome(float willIncome) {
        this.willIncome = willIncome;
    }

    @Override
    public String toString() {
        return "Wallet{" +
                "amount=" + amount +
                ", income=" + income +
                ", payment=" + payment +
                ", willIncome=" + willIncome +
                '}';
    }
}
