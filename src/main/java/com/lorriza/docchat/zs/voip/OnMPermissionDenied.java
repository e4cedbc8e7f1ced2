/*
 * Marks methods only and is kept at run time for reflection; its int value has no default and must
 * be given.
 */
package com.lorriza.docchat.zs.voip;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @fileoverview 提供调用requestMPermission()以后的拒绝赋予某些权限，但没有勾选不再提醒
 *
 **/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionDenied {
    int value();
}
