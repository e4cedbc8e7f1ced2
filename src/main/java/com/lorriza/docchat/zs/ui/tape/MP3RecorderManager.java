/*
 * Records 16 kHz mono microphone audio on a background thread and encodes it as 32 kbps MP3 into
 * one file. record starts recordLoop on a new thread unless one is already running. finish clears
 * mRecording and joins that thread, so pause and stop both return only after the last frames are
 * flushed and the file is closed. mVolume carries the loudness of each 0.1 second block from the
 * recording thread to getVolume.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lorriza.docchat.zs.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * 从麦克风录音（16kHz 单声道），边录边编码成 32kbps 的 MP3 写进给定文件。
 * 暂停时停止采集、释放麦克风并把已录内容全部写进文件，所以暂停后就可以直接上传或丢弃文件；
 * 继续录时新的 MP3 帧接在文件末尾。
 */
public class MP3RecorderManager {
    private static final String TAG = "MP3RecorderManager";
    private static final int SAMPLE_RATE = 16000, BIT_RATE = 32;

    private final File mFile;
    /**
     * Volatile because the loop reads it on the recording thread while finish clears it on the
     * caller's thread.
     */
    private volatile boolean mRecording;
    private volatile int mVolume;
    private Thread mThread;

    public MP3RecorderManager(Context context, File mp3File) {
        mFile = mp3File;
    }

    /** 从头开始录，清空文件原有内容 */
    public void startRecorder() {
        record(false);
    }

    public void pauseRecorder() {
        finish();
    }

    /** 接着录，续写在文件末尾 */
    public void resumeRecorder() {
        record(true);
    }

    public void stopRecorder() {
        finish();
    }

    /** 最近 0.1 秒声音的均方根振幅，0~32767，说话时一般几百到几千 */
    public int getVolume() {
        return mVolume;
    }

    private synchronized void record(final boolean append) {
        // A second start or resume while recording is ignored, and the running thread keeps its
        // append mode.
        if (mRecording) return;
        mRecording = true;
        mThread = new Thread(TAG) {
            @Override
            public void run() {
                recordLoop(append);
            }
        };
        mThread.start();
    }

    /** 停止录音并等编码写完 */
    private synchronized void finish() {
        mRecording = false;
        if (mThread != null) {
            try {
                // Waiting here means the file is complete once pause or stop returns.
                mThread.join();
            } catch (InterruptedException ignored) {
            }
            mThread = null;
        }
        mVolume = 0;
    }

    private void recordLoop(boolean append) {
        // 3200 bytes hold 1600 16-bit samples, which is 0.1 s at 16 kHz.
        byte[] pcm = new byte[SAMPLE_RATE / 5]; // 0.1 秒的 16 位采样
        AudioRecord recorder = null;
        LameEncoder encoder = null;
        OutputStream out = null;
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, pcm.length * 2));
            encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                    BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            out = new FileOutputStream(mFile, append);
            recorder.startRecording();
            while (mRecording) {
                int n = recorder.read(pcm, 0, pcm.length);
                // A read error ends the loop, but the encoder is still flushed below.
                if (n < 0) break;
                mVolume = rms(pcm, n);
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, n, mp3));
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } catch (Exception e) {
            LogUtil.e(TAG, "record " + mFile + ": " + e);
        } finally {
            // Cleared here too so that a failed run does not block the next record call.
            mRecording = false;
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception ignored) {
                }
                recorder.release();
            }
            if (encoder != null) encoder.close();
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static int rms(byte[] pcm, int length) {
        long sum = 0;
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            // Samples are little-endian: the bytes 0x10 and 0xFF give 0xFF10, which is -240.
            int s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += s * s;
        }
        // Each s*s is at most 2^30, so it fits in an int, and the running sum is a long.
        return samples == 0 ? 0 : (int) Math.sqrt(sum / samples);
    }
}
