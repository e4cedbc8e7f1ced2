/*
 * Editable note on a contact: a note name, a description and a list of picture strings.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 对联系人的备注：备注名、描述、图片
 */
public class NoteInfo implements Serializable {
    private String noteName;
    private String desc;
    /**
     * Has no initializer, so it is null until setPics is called. The setter stores the caller's
     * list itself, and the getter returns that same list.
     */
    private ArrayList<String> pics;

    public String getNoteName() { return noteName; }
    public void setNoteName(String noteName) { this.noteName = noteName; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public ArrayList<String> getPics() { return pics; }
    public void setPics(ArrayList<String> pics) { this.pics = pics; }
}
