/*
 * Serializable class with no fields or methods of its own.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

import java.io.Serializable;

public class finish_event implements Serializable {
}
