package com.lorriza.docchat.zs.utils;

import com.lorriza.docchat.zs.bean.msgReadStatus;
import com.lorriza.docchat.zs.common.UserManager;

/**
 * Edits the red-dot flags on the current user's msgReadStatus, or on a fresh one when no user is
 * logged in. It chains the setters and hands the result to UserManager.updateMsgReadStatus only
 * when run is called. The setters just change the held object, so run has to be called last.
 */
public class MsgIndexUtils {
    msgReadStatus msg;
    /**
     * The status object is picked once, here, so a user who logs in after construction is not
     * picked up.
     */
    public MsgIndexUtils() {
        if (UserManager.getInstance().getCurrentUser() != null)
            msg = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
        else
            msg = new msgReadStatus();
    }

    public MsgIndexUtils setBottomRedIndex(boolean b) {
        msg.setAll(b);
        return this;
    }

    public MsgIndexUtils setMomentRedIndex(boolean b) {
        msg.setMoment(b);
        return this;
    }

    public MsgIndexUtils setMsgRedIndex(boolean b) {
        msg.setPersonal(b);
        return this;
    }

    public MsgIndexUtils setSysRedIndex(boolean b) {
        msg.setSys(b);
        return this;
    }

    /**
     * Passes the edited status on; none of the setters has any effect through UserManager until
     * this is called.
     */
    public void run() {
        UserManager.getInstance().updateMsgReadStatus(msg);
    }
}
