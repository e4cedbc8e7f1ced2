/*
 * An ORMLite row for the most recent call with one contact, which keeps the whole last order as
 * one serialized column.
 */
package com.lorriza.docchat.zs.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 最近通话：与一个联系人的最后一次通话，按 createdAt 排序存在本地表
 */
public class RecordCall implements Serializable {
    /**
     * ORMLite assigns this id when the row is inserted; it has no getter.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String phoneNum;
    @DatabaseField
    private String docChatNum;
    /**
     * Stored as Java-serialized bytes, so CallBean must implement Serializable for rows to be
     * written or read.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private CallBean lastOrder;
    /**
     * Stored as a column so queries can order by it; it has no getter.
     */
    @DatabaseField
    private long createdAt;

    public String getName() { return name; }
    public String getPhoneNum() { return phoneNum; }
    public String getDocChatNum() { return docChatNum; }
    public CallBean getLastOrder() { return lastOrder; }
}
