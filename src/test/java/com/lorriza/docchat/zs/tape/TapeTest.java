/*
 * Tests voice tapes on the Recording phone: recording in real time, trying a recording, publishing
 * with a cropped cover, sharing, listening once, and the bubble comments under a tape. Most tests
 * create tapes and bubbles directly through AccountTask with call(), switch users with signIn, and
 * open ListenTapeActivity by the tape's id. Several use pass() to move the main looper's clock, so
 * that playback, bubble timers and delayed dialogs run without real waiting. The recorder, whose
 * clock is a real timer, is run with hold().
 */
package com.lorriza.docchat.zs.tape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioCommentL;
import com.lorriza.docchat.zs.bean.AudioCommentOppo;
import com.lorriza.docchat.zs.bean.AudioTape;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.service.UpLoadService;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.account.MessageActivity;
import com.lorriza.docchat.zs.ui.tape.ListenTapeActivity;
import com.lorriza.docchat.zs.ui.tape.ListenTryTapeActivity;
import com.lorriza.docchat.zs.ui.tape.PublishTapeActivity;
import com.lorriza.docchat.zs.ui.tape.RecordTapeActivity;
import com.lorriza.docchat.zs.ui.tape.RecordTapeToWeiActivity;
import com.lorriza.docchat.zs.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Voice tapes recorded, published, shared, listened to once, and bubbled. */
@RunWith(RobolectricTestRunner.class)
public class TapeTest extends Recording {

    @Test
    public void recordPublishShareListenOnceAndBubble() throws Exception {
        signIn("13700018101", "阿青");
        RecordTapeActivity rec = open(new Intent(app(), RecordTapeActivity.class));
        click(rec, R.id.iv_star_stop);
        // 5.6 s of real recording clears the 5-second minimum that publishing enforces.
        hold(5600);
        click(rec, R.id.tv_try_listen);
        Intent tryListen = waitForNextStarted();
        assertEquals(ListenTryTapeActivity.class.getName(), tryListen.getComponent().getClassName());
        // The try-listen screen gets the recorded file's path, and the file must already hold
        // data.
        assertTrue(new File(tryListen.getStringExtra(ListenTryTapeActivity.MP3_FILE)).length() > 0);
        open(tryListen);
        // The recorder stays open behind the try-listen screen, and publishing is started from it.
        click(rec, R.id.tv_publish);
        PublishTapeActivity pub = open(waitForNextStarted());
        click(pub, R.id.fr_publish_head); // a cover from the album, cropped
        clickInDialog(R.id.up_album);
        // The album pick is answered with the URI of a 50×50 PNG written to the cache, which then
        // opens the cropper as a child of the publish screen.
        ShadowActivity.IntentForResult album = shadowOf(pub).getNextStartedActivityForResult();
        File pic = new File(app().getCacheDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(pub).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        Activity cropper = child(pub);
        click(cropper, R.id.crop_ok);
        back(pub, cropper);
        type(pub, R.id.et_input_title, "午后的猫");
        click(pub, R.id.message_top_right);
        ListenTapeActivity mine = open(waitForNextStarted());
        // The share dialog on the new tape appears after a short delay, so the clock is moved
        // before choosing WeChat friend.
        pass(500);
        clickInDialog(R.id.share_friend);
        assertEquals(WXEntryActivity.class.getName(), waitForNextStarted().getComponent().getClassName());
        assertTrue(texts(mine).contains("午后的猫"));
        AudioTape tape = (AudioTape) mine.getIntent().getSerializableExtra("audio_tape");
        // The tape records at least the 5 s held, and the cropped cover gives it an image.
        assertTrue(tape.getTime() >= 5);
        assertFalse(tape.getImg().isEmpty());

        signIn("13700018102", "阿蓝");
        ListenTapeActivity b = open(ListenTapeActivity.getStartIntent(app(), tape.getAudioId()));
        assertTrue(texts(b).contains("午后的猫"));
        click(b, R.id.iv_start_stop);
        // The play tip is shown only once per install, so it is confirmed only if it is present.
        Dialog tip = ShadowDialog.getLatestDialog(); // shown once per install: "立即播放"
        if (tip != null && tip.isShowing()) clickInDialog(R.id.view_dialog_positive);
        // 3.5 s exceeds the 3-second sound, so playback ends and the tape is marked as burned
        // after listening.
        pass(3500);
        assertTrue(texts(b).contains("听后即焚"));
        type(b, R.id.et_input_bubble, "好听");
        click(b, R.id.tv_publish_bubble);
        assertEquals("1", ((TextView) b.findViewById(R.id.tv_bubble_num)).getText().toString());
        ListView list = (ListView) b.findViewById(R.id.list_bubble);
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("好听", ((TextView) row.findViewById(R.id.tv_content_b)).getText().toString());

        // A second visit by the same listener still shows it burned and hides the play button, so
        // the tape is heard only once.
        ListenTapeActivity again = open(ListenTapeActivity.getStartIntent(app(), tape.getAudioId()));
        assertTrue(texts(again).contains("听后即焚"));
        assertEquals(View.GONE, again.findViewById(R.id.iv_start_stop).getVisibility());
    }

    @Test
    public void publishNeedsFiveSecondsAndATitle() throws Exception {
        signIn("13700018111", "阿紫");
        RecordTapeActivity rec = open(new Intent(app(), RecordTapeActivity.class));
        click(rec, R.id.iv_star_stop);
        // 1.5 s is under the minimum. forget() clears earlier intents, so a null nextStarted()
        // proves publishing opened nothing.
        hold(1500);
        forget();
        click(rec, R.id.tv_publish);
        assertEquals("录音不能少于5秒", latestToast());
        assertNull(nextStarted());

        File mp3 = new File(app().getCacheDir(), "blank.mp3");
        new FileOutputStream(mp3).close();
        // Opens the publish screen directly with an empty file and 8 seconds, to test the title
        // check apart from the length check.
        PublishTapeActivity pub = open(PublishTapeActivity.getStartIntent(rec, 8, mp3.getPath()));
        type(pub, R.id.et_input_title, "   ");
        click(pub, R.id.message_top_right);
        assertEquals("标题不能为空", latestToast());
        assertNull(nextStarted());
    }

    /** A tape published as the publish screen does it. */
    private AudioTape publish(String title) {
        // Publishes a 9-second tape titled as given, with the file name taken from the title, for
        // the current user.
        return call(l -> new AccountTask().publishRecord(app(), UserManager.getInstance().getUserId(), title, title + ".mp3", 9,
                false, null, false, null, l));
    }

    /** A bubble opposed by three listeners bursts: it leaves the list of the third one. */
    @Test
    public void bubbleBurstsOnTheThirdOppose() throws Exception {
        signIn("13700018121", "阿红");
        AudioTape tape = publish("爆谈");
        ListenTapeActivity own = open(ListenTapeActivity.getStartIntent(app(), tape.getAudioId()));
        type(own, R.id.et_input_bubble, "第一个冒泡");
        click(own, R.id.tv_publish_bubble);
        // Three further users, phones 13700018122 to 13700018124, each oppose the one bubble.
        // After the first two it stays with count "1"; after the third it is gone and the count is
        // blank.
        for (int i = 1; i <= 3; i++) {
            signIn("1370001812" + (i + 1), "路人" + i);
            ListenTapeActivity l = open(ListenTapeActivity.getStartIntent(app(), tape.getAudioId()));
            ListView list = (ListView) l.findViewById(R.id.list_bubble);
            ListAdapter bubbles = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            assertEquals(1, bubbles.getCount());
            bubbles.getView(0, null, list).findViewById(R.id.iv_foot).performClick();
            settle();
            TextView count = (TextView) l.findViewById(R.id.tv_bubble_num);
            assertEquals(i < 3 ? "1" : "", count.getText().toString());
            assertEquals(i < 3 ? 1 : 0, bubbles.getCount());
        }
    }

    /** The last bubble bursts while the bubble grows; the ticker runs on, and a new bubble is shown. */
    @Test
    public void lastBubbleBurstsThenANewOneIsPublished() throws Exception {
        signIn("13700018151", "阿绿");
        AudioTape tape = publish("泡泡");
        AudioCommentL bubble = call(l -> new AccountTask().publishAudioComment(app(), tape.getAudioId(), "第一个冒泡", l));
        // Two users oppose through the API, so the fourth user's tap is the third oppose and
        // bursts the only bubble.
        for (int i = 2; i <= 3; i++) {
            signIn("1370001815" + i, "路人" + i);
            AppTest.<AudioCommentOppo>call(l -> new AccountTask().oppoAudioMoment(app(), bubble.getId(), l));
        }
        signIn("13700018154", "路人4");
        ListenTapeActivity l = open(ListenTapeActivity.getStartIntent(app(), tape.getAudioId()));
        ListView list = (ListView) l.findViewById(R.id.list_bubble);
        ListAdapter bubbles = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        bubbles.getView(0, null, list).findViewById(R.id.iv_foot).performClick();
        settle();
        assertEquals(0, bubbles.getCount());
        // Eight seconds pass with no bubble. A new one published then must still show, with count
        // 1.
        pass(8000);
        type(l, R.id.et_input_bubble, "又一个");
        click(l, R.id.tv_publish_bubble);
        pass(4000);
        assertEquals("1", ((TextView) l.findViewById(R.id.tv_bubble_num)).getText().toString());
        assertEquals(1, bubbles.getCount());
    }

    /** The recorder opens from a tape that could not be loaded (its owner deleted it). */
    @Test
    public void recordFromATapeThatDidNotLoad() throws Exception {
        signIn("13700018161", "阿灰");
        // An id the stub has no tape for, so the listen screen fails to load, and its record
        // button must still open the recorder.
        ListenTapeActivity gone = open(ListenTapeActivity.getStartIntent(app(), "deleted-tape"));
        click(gone, R.id.record_top_right);
        assertEquals(RecordTapeActivity.class.getName(), waitForNextStarted().getComponent().getClassName());
    }

    /** A tape the media host fails to serve is not burned: the listener never heard it. */
    @Test
    public void tapeThatFailsToLoadIsNotBurned() throws Exception {
        signIn("13700018171", "阿橙");
        AudioTape tape = publish("断线");
        signIn("13700018172", "阿棕");
        MediaPlayer[] player = {null};
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
        // A negative preparation delay keeps the player preparing until the error is raised by
        // hand.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, -1)); // still loading
        ListenTapeActivity l = open(ListenTapeActivity.getStartIntent(app(), tape.getAudioId()));
        shadowOf(player[0]).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        settle();
        // After the load error the tape is not marked as burned, and the play button stays
        // visible.
        assertFalse(texts(l).contains("听后即焚"));
        assertEquals(View.VISIBLE, l.findViewById(R.id.iv_start_stop).getVisibility());
    }

    /** Leaving a tape with bubbles, at once or once it shows, leaves nothing running behind. */
    @Test
    public void leavingATapeStopsItsBubbles() throws Exception {
        signIn("13700018181", "阿粉");
        AudioTape tape = publish("回声");
        AppTest.<AudioCommentL>call(l -> new AccountTask().publishAudioComment(app(), tape.getAudioId(), "冒个泡", l));
        AudioTape shown = call(l -> new AccountTask().getAudioInfo(app(), UserManager.getInstance().getUserId(), tape.getAudioId(), l));
        // The screen is left at once (0 ms) or after 500 ms. In both cases, after destroy and 30 s
        // more, the main looper must have no task left scheduled.
        for (long stay : new long[] {0, 500}) {
            ActivityController<ListenTapeActivity> screen = Robolectric.buildActivity(ListenTapeActivity.class,
                    parcel(ListenTapeActivity.getStartIntent(app(), shown))).setup();
            pass(stay);
            screen.pause().stop().destroy();
            pass(30000);
            assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }

    /** Share to others: a tape shared into the app's own moments. */
    @Test
    public void tapeSharedToMoments() throws Exception {
        signIn("13700018141", "阿黄");
        AudioTape tape = publish("晚风");
        ListenTapeActivity own = open(ListenTapeActivity.getStartIntent(app(), tape.getAudioId()));
        pass(500);
        click(own, R.id.record_top_share);
        clickInDialog(R.id.share_yourself);
        MessageActivity post = open(waitForNextStarted());
        // The upload service the post screen started is created by hand, since Robolectric does
        // not run started services by itself.
        Robolectric.buildService(UpLoadService.class, shadowOf(app()).getNextStartedService()).create();
        assertTrue(texts(post).contains("晚风"));
        click(post, R.id.message_top_right);
        // The post is expected to succeed once the upload has run, shown by its toast.
        waitFor(() -> "发布成功".equals(latestToast()));
    }

    /** Share to others: a voice recorded for a WeChat friend goes out as a page link. */
    @Test
    public void voiceForAWeChatFriend() throws Exception {
        signIn("13700018131", "阿白");
        RecordTapeToWeiActivity wei = open(new Intent(app(), RecordTapeToWeiActivity.class));
        click(wei, R.id.tv_start);
        hold(1500);
        // After 1.5 s of recording, the screen offers "发送" in place of the start prompt.
        assertTrue(texts(wei).contains("发送"));
        assertFalse(texts(wei).contains("点击开始录音"));
        // Sending opens WXEntryActivity and closes the recorder.
        click(wei, R.id.rl_bottom_record_send);
        assertEquals(WXEntryActivity.class.getName(), waitForNextStarted().getComponent().getClassName());
        assertTrue(wei.isFinishing());
    }
}
