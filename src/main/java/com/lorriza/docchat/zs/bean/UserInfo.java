/*
 * Read-only details of the other party in a call: id, name, phone, doctor details, a download URL
 * and two flags.
 */
package com.lorriza.docchat.zs.bean;

import com.lorriza.docchat.zs.db.DoctorRef;

import java.io.Serializable;

/**
 * 通话对象的信息
 */
public class UserInfo implements Serializable {
    private String id;
    private String name;
    private String phoneNum;
    private DoctorRef doctorRef;
    private String downloadUrl;
    /**
     * The two booleans default to false when the data does not set them.
     */
    private boolean appInstalled;
    private boolean favorite;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPhoneNum() { return phoneNum; }
    public DoctorRef getDoctorRef() { return doctorRef; }
    public String getDownloadUrl() { return downloadUrl; }
    public boolean isAppInstalled() { return appInstalled; }
    public boolean isFavorite() { return favorite; }
}
