/*
 * Small immutable user summary built by a caller, holding the id, nickname, number, doctor details
 * and a separate name.
 */
package com.lorriza.docchat.zs.bean;

import com.lorriza.docchat.zs.db.DoctorRef;

import java.io.Serializable;

/**
 * 传给设置页的用户简要信息
 */
public class LittleUser implements Serializable {
    private String id;
    private String nickName;
    private String docChatNum;
    private DoctorRef doctorRef;
    private String name;

    public String getId() { return id; }
    public String getNickName() { return nickName; }
    public String getDocChatNum() { return docChatNum; }
    public DoctorRef getDoctorRef() { return doctorRef; }
    public String getName() { return name; }

    /**
     * Copies the arguments in order; doctorRef is kept by reference, and a null is allowed.
     */
    public LittleUser(String id, String nickName, String docChatNum, DoctorRef doctorRef, String name) {
        this.id = id;
        this.nickName = nickName;
        this.docChatNum = docChatNum;
        this.doctorRef = doctorRef;
        this.name = name;
    }
}
