package com.lorriza.docchat.zs.tape;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;

import com.lorriza.docchat.zs.AppTest;

import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Tapes, stories and bottles on a phone that can record and play: storage mounted, microphone allowed, volume up,
 * and every sound (a local file or one on the media host) plays for three seconds.
 */
public abstract class Recording extends AppTest {

    @Before
    public void phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioManager am = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    /** Lets the recorder run for this long (its clock is a real timer). */
    public static void hold(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) settle();
    }

    /** Drops the screens the app asked for so far. */
    public static void forget() {
        while (nextStarted() != null) {
        }
    }
}
