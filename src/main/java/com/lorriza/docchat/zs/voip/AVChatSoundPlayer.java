/*
 * Process-wide singleton that plays a ToneGenerator tone for a RingerTypeEnum on the voice-call
 * stream and stops it on request. play and stop are synchronized on the instance, and at most one
 * generator exists at a time.
 */
package com.lorriza.docchat.zs.voip;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 通话界面的提示音：呼叫/来电时的振铃音，循环播放直到 stop
 */
public class AVChatSoundPlayer {

    public enum RingerTypeEnum {
        RING(ToneGenerator.TONE_SUP_RINGTONE);

        final int tone;

        RingerTypeEnum(int tone) {
            this.tone = tone;
        }
    }

    private static AVChatSoundPlayer sInstance;
    private ToneGenerator mToneGenerator;

    public static synchronized AVChatSoundPlayer instance(Context context) {
        if (sInstance == null) sInstance = new AVChatSoundPlayer();
        return sInstance;
    }

    public synchronized void play(RingerTypeEnum type) {
        // Stopping first releases any previous generator before a new one is made.
        stop();
        try {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
            mToneGenerator.startTone(type.tone);
        } catch (RuntimeException e) {
            // 设备没有可用的音频资源时不响铃
            mToneGenerator = null;
        }
    }

    public synchronized void stop() {
        if (mToneGenerator != null) {
            mToneGenerator.stopTone();
            // release frees the generator's native resources; nulling the field makes a second
            // stop do nothing.
            mToneGenerator.release();
            mToneGenerator = null;
        }
    }
}
