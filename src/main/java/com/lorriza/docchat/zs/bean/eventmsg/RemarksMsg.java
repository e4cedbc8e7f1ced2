/*
 * Serializable holder pairing a doc id with a remark name, both final and set once.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

import java.io.Serializable;

public class RemarksMsg implements Serializable {
    public final String docId;
    public final String RemarkName;

    public RemarksMsg(String docId, String remarkName) {
        this.docId = docId;
        RemarkName = remarkName;
    }
}
