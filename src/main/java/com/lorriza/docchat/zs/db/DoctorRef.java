/*
 * Doctor profile stored inside a User as a serialized column: place, job, origin, call price, a
 * customer message and an online flag. Only the message and the online flag can be set.
 */
package com.lorriza.docchat.zs.db;

import com.lorriza.docchat.zs.bean.CallPrice;

import java.io.Serializable;

/**
 * 用户的医生资料，随 User 一起存在 doctorRef 列（序列化）
 */
public class DoctorRef implements Serializable {
    private String doctorId;
    private String hospital;
    private String department;
    private String position;
    private String occupation;
    private String province;
    private String city;
    private String from;
    /**
     * Serialized together with this object, so CallPrice must also be Serializable or Java
     * serialization fails with NotSerializableException.
     */
    private CallPrice callPrice;
    /**
     * Has a setter but no getter in this class.
     */
    private String message2Customer;
    /**
     * Named isOnline, so its accessors are isOnline() and setIsOnline().
     */
    private boolean isOnline;

    public String getDoctorId() { return doctorId; }
    public String getHospital() { return hospital; }
    public String getDepartment() { return department; }
    public String getPosition() { return position; }
    public String getOccupation() { return occupation; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getFrom() { return from; }
    public CallPrice getCallPrice() { return callPrice; }
    public void setMessage2Customer(String message2Customer) { this.message2Customer = message2Customer; }
    public boolean isOnline() { return isOnline; }
    public void setIsOnline(boolean isOnline) { this.isOnline = isOnline; }
}
