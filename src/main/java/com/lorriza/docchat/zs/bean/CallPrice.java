/*
 * Holds the pricing terms of one call: the customer's prepaid time and charge, the doctor's
 * starting time and income, the per-minute charge and income, a discount, and whether and by how
 * much the balance may fall short. Each field is read and written only through its own getter and
 * setter. No method here computes or checks a price, so the prepaid and per-minute values stay
 * consistent only if the code that fills the object keeps them so.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 当次通话价格
 */

public class CallPrice implements Serializable {

    /**
     * Paired with lackedMoney, but the two are set separately and neither setter touches the
     * other. A shortfall amount can therefore be stored while this flag is false.
     */
    private boolean canLackMoney;
    /**
     * Durations are ints while the money values are floats, so a fractional prepaid time cannot be
     * stored here.
     */
    private int customerInitiateTime;  //客户预付费时长
    private int doctorInitiateTime; //医生初始时长
    private float initiatePayment;  //客户预付费用
    private float initiateIncome;   //医生初始收益
    private float paymentPerMin; //每分钟消耗费用  就相当于时间段里的units每分钟
    private float incomePerMin; //每分钟消耗收益
    private float discount;
    /**
     * Unlike the float money fields this is an int, so it holds only whole amounts.
     */
    private int lackedMoney;

    public int getCustomerInitiateTime() {
        return customerInitiateTime;
    }

    public void setCustomerInitiateTime(int customerInitiateTime) {
        this.customerInitiateTime = customerInitiateTime;
    }

    public float getInitiatePayment() {
        return initiatePayment;
    }

    public void setInitiatePayment(float initiatePayment) {
        this.initiatePayment = initiatePayment;
    }

    public float getPaymentPerMin() {
        return paymentPerMin;
    }

    public void setPaymentPerMin(float paymentPerMin) {
        this.paymentPerMin = paymentPerMin;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getDoctorInitiateTime() {
        return doctorInitiateTime;
    }

    public void setDoctorInitiateTime(int doctorInitiateTime) {
        this.doctorInitiateTime = doctorInitiateTime;
    }

    public float getInitiateIncome() {
        return initiateIncome;
    }

    public void setInitiateIncome(float initiateIncome) {
        this.initiateIncome = initiateIncome;
    }

    public float getIncomePerMin() {
        return incomePerMin;
    }

    public void setIncomePerMin(float incomePerMin) {
        this.incomePerMin = incomePerMin;
    }

    public boolean isCanLackMoney() {
        return canLackMoney;
    }

    public void setCanLackMoney(boolean canLackMoney) {
        this.canLackMoney = canLackMoney;
    }

    public int getLackedMoney() {
        return lackedMoney;
    }

    public void setLackedMoney(int lackedMoney) {
        this.lackedMoney = lackedMoney;
    }

    /**
     * Prints all nine fields in declaration order.
     */
    @Override
    public String toString() {
        return "CallPrice{" +
                "canLackMoney=" + canLackMoney +
                ", customerInitiateTime=" + customerInitiateTime +
                ", doctorInitiateTime=" + doctorInitiateTime +
                ", initiatePayment=" + initiatePayment +
                ", initiateIncome=" + initiateIncome +
                ", paymentPerMin=" + paymentPerMin +
                ", incomePerMin=" + incomePerMin +
                ", discount=" + discount +
                ", lackedMoney=" + lackedMoney +
                '}';
    }
}
