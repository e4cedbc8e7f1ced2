// Stand-in for NIM's com.netease.nimlib.sdk.avchat.AVChatManager: one call at a time on a device with
// no sound. Calls placed, accepted and hung up answer through their callbacks on the main looper;
// observers registered with true are kept and dropped with false. The far side's acts (an incoming
// call, the callee's answer, a hang-up, a time-out) come through the deliver* methods, which tests and
// the start call on the main thread; they reach the observers at once.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOptionalConfig;

import java.util.ArrayList;
import java.util.List;

public class AVChatManager {
    /** 操作失败：未登录、已在通话中或没有这通电话 */
    private static final int FAILED = 1000;
    private static long lastChatId;

    private final List<Observer<AVChatData>> incomingObservers = new ArrayList<>();
    private final List<AVChatStateObserver> stateObservers = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> ackObservers = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>();
    private final List<Observer<AVChatTimeOutEvent>> timeoutObservers = new ArrayList<>();
    private AVChatData chat;
    private boolean incoming, established, muted, speaker;

    public static AVChatManager getInstance() {
        return NIMClient.getService(AVChatManager.class);
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        keep(incomingObservers, observer, register);
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        keep(stateObservers, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        keep(ackObservers, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        keep(hangUpObservers, observer, register);
    }

    public void observeTimeoutNotification(Observer<AVChatTimeOutEvent> observer, boolean register) {
        keep(timeoutObservers, observer, register);
    }

    public void observeAutoHangUpForLocalPhone(Observer<Integer> observer, boolean register) {
        // 替身设备没有本机电话，这个通知不会来
    }

    public void call(final String account, AVChatType type, AVChatOptionalConfig config,
                     final AVChatNotifyOption notifyOption, final AVChatCallback<AVChatData> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!signedIn() || chat != null) {
                    callback.onFailed(FAILED);
                    return;
                }
                AVChatData data = begin(account, notifyOption == null ? null : notifyOption.extendMessage, false);
                callback.onSuccess(data);
            }
        });
    }

    public void accept(AVChatOptionalConfig config, final AVChatCallback<Void> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (chat == null || !incoming || established) {
                    callback.onFailed(FAILED);
                    return;
                }
                established = true;
                callback.onSuccess(null);
                for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
                    observer.onCallEstablished();
                }
            }
        });
    }

    public void hangUp(final AVChatCallback<Void> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (chat == null) {
                    callback.onFailed(FAILED);
                    return;
                }
                chat = null;
                callback.onSuccess(null);
            }
        });
    }

    public boolean isLocalAudioMuted() {
        return muted;
    }

    public void muteLocalAudio(boolean mute) {
        muted = mute;
    }

    public boolean speakerEnabled() {
        return speaker;
    }

    public void setSpeaker(boolean enable) {
        speaker = enable;
    }

    /** The call under way, or null (test hook). */
    public AVChatData getCurrentChat() {
        return chat;
    }

    /**
     * The far side calls this device. extra is the caller's notify extendMessage, here
     * "orderId;name;avatar;sex". Returns the call, or null (nothing delivered) when this device is
     * not signed in or already in a call.
     */
    public AVChatData deliverIncomingCall(String account, String extra) {
        if (!signedIn() || chat != null) {
            return null;
        }
        AVChatData data = begin(account, extra, true);
        tell(incomingObservers, data);
        return data;
    }

    /** The callee answers the call this device placed: CALLEE_ACK_AGREE, _REJECT or _BUSY. */
    public void deliverCalleeAck(AVChatEventType event) {
        if (chat == null || incoming) {
            return;
        }
        boolean agree = event == AVChatEventType.CALLEE_ACK_AGREE;
        if (agree) {
            established = true;
        } else {
            chat = null;
        }
        tell(ackObservers, new AVChatCalleeAckEvent(event, true));
        if (agree) {
            for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
                observer.onCallEstablished();
            }
        }
    }

    /** The far side hangs up the call under way. */
    public void deliverHangUp() {
        if (chat != null) {
            chat = null;
            tell(hangUpObservers, new AVChatCommonEvent());
        }
    }

    /** The call under way times out: INCOMING_TIMEOUT (not answered here) or OUTGOING_TIMEOUT. */
    public void deliverTimeOut(AVChatTimeOutEvent event) {
        if (chat != null) {
            chat = null;
            tell(timeoutObservers, event);
        }
    }

    private AVChatData begin(String account, String extra, boolean incoming) {
        this.incoming = incoming;
        established = muted = speaker = false;
        return chat = new AVChatData(++lastChatId, account, extra);
    }

    private static boolean signedIn() {
        return NIMClient.getService(AuthServiceObserver.class).getStatus() == StatusCode.LOGINED;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static <T> void keep(List<T> list, T observer, boolean register) {
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    private static <T> void tell(List<Observer<T>> list, T event) {
        for (Observer<T> observer : new ArrayList<>(list)) {
            observer.onEvent(event);
        }
    }
}
