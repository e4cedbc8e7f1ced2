/*
 * Names an HttpObject whose payload type is MyLeaveMsgDetail and marks it Serializable. It adds no
 * members of its own.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

public class MyLeaveMsg extends HttpObject<MyLeaveMsgDetail> implements Serializable{
}
