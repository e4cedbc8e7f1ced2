/*
 * Wraps a Contact; callers must handle a null contact.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 声音页头部广告，没有时 contact 为空
 */
public class ContactAdver implements Serializable {
    private Contact contact;

    public Contact getContact() { return contact; }
}
