/*
 * Tests the story feature on the recording-capable phone set up by Recording. photos() writes PNG
 * files under DCIM and registers the Media provider under the "media" authority, so the photo
 * picker sees exactly those files. forResult drives a child screen opened for a result and hands
 * its result back to the parent. save() empties the started-activity queue, taps save and expects
 * the success screen. Later tests publish a story directly through AccountTask. They then control
 * preparation delay with ShadowMediaPlayer's media info and collect the created players to check
 * playback on the success screen.
 */
package com.lorriza.docchat.zs.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.ImageSizeBean;
import com.lorriza.docchat.zs.bean.StoryBean;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.tape.Recording;
import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.index.StoryFragment;
import com.lorriza.docchat.zs.ui.story.SaveStorySucActivity;
import com.lorriza.docchat.zs.ui.story.TellStoryActivity;
import com.lorriza.docchat.zs.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A story told over photos (title, music, cover), saved, shared and found again. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest extends Recording {
    /**
     * Static so the provider instance Robolectric creates reads the same list that photos() fills.
     */
    static final ArrayList<String> PHOTOS = new ArrayList<>();

    /** The phone's media store: the photos the test put on the phone. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers every query with a single DATA column and one row per photo path, ignoring
            // the uri, projection, selection and sort.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : PHOTOS) c.addRow(new Object[]{p});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts n different photos on the phone. */
    private static ArrayList<String> photos(int n) throws Exception {
        // Cleared first so a test sees only the photos it put on the phone itself.
        PHOTOS.clear();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // The width 40 + i gives each photo a distinct size, such as 40×30, 41×30 and
                // 42×30 for three photos.
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            PHOTOS.add(f.getPath());
        }
        // Registers the provider again on each call, after the files exist.
        Robolectric.setupContentProvider(Media.class, "media");
        // Returns a copy, so later changes to PHOTOS do not reach the caller's list.
        return new ArrayList<>(PHOTOS);
    }

    /** Opens the screen the parent asked a result of, lets the user act, hands the result back. */
    private interface Act {
        void on(Activity child);
    }

    /**
     * Robolectric records a plain startActivity with requestCode -1, and an implicit intent has no
     * component. The loop skips both kinds and stops at the first explicit screen opened for a
     * result.
     */
    private static void forResult(Activity parent, Act act) {
        ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(parent).getNextStartedActivityForResult();
        } while (r.requestCode < 0 || r.intent.getComponent() == null);
        Activity child = open(r.intent);
        act.on(child);
        settle();
        // Passes the request code, the child's result code and its result intent to the parent, as
        // the system does when the child closes.
        shadowOf(parent).callOnActivityResult(r.requestCode, shadowOf(child).getResultCode(),
                parcel(shadowOf(child).getResultIntent()));
        settle();
    }

    /** Saves the story; the screen the app opens then. */
    private static Intent save(Activity tell) {
        // Emptying the queue first makes waitForNextStarted() return the screen opened by the save
        // tap, not an earlier one.
        forget();
        click(tell, R.id.title_top_right);
        Intent done = waitForNextStarted();
        assertEquals(SaveStorySucActivity.class.getName(), done.getComponent().getClassName());
        return done;
    }

    /** A story of one photo put out through the app's task, with this voice and music (either may be null). */
    private static StoryBean published(String voice, String music) {
        // Publishes one photo, "photo.png", at start time 0 as its cover, with a 40×30 size, the
        // title "声音故事", and the given voice and music.
        return call(l -> new AccountTask().publishStory(app(), List.of("photo.png"), List.of(0), "photo.png", 1f,
                voice, 3, music, "声音故事", new ImageSizeBean(40, 30), null, l));
    }

    @Test
    public void tellSaveShareAndFindTheStory() throws Exception {
        photos(3);
        signIn("13700020101", "讲述者");
        MainTabActivity tab = open(new Intent(app(), MainTabActivity.class));
        click(tab, R.id.ll_add_story);
        final Activity picker = open(waitForNextStarted());
        GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        // The picker's adapter is set once the media store has been read, so the grid is used only
        // after it appears.
        waitFor(() -> grid.getAdapter() != null);
        // Selects photo 2 by its tick, then opens photo 1 large. That photo is picked in the
        // browser, so two photos end up chosen.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.view_photo_select).performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.view_photo_img).performClick();
        forResult(picker, browse -> { // the photo seen large is picked there
            click(browse, R.id.top_right);
            click(browse, R.id.finish);
        });
        Activity tell = open(waitForNextStarted());
        // "1/2" shows the tell screen starting on the first of the two chosen photos.
        assertTrue(texts(tell).contains("1/2"));
        // A voice is recorded for 1.2 s over each photo, which gives each photo its own start
        // time.
        click(tell, R.id.iv_star_stop);
        hold(1200);
        click(tell, R.id.tv_next_phote);
        hold(1200);
        click(tell, R.id.rl_set_surface);
        forResult(tell, surface -> {
            ((GridView) surface.findViewById(R.id.gv_view)).performItemClick(null, 1, 1);
            click(surface, R.id.title_top_right);
        });
        click(tell, R.id.rl_set_music);
        forResult(tell, music -> {
            ((ListView) music.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
            click(music, R.id.top_right);
        });
        click(tell, R.id.rl_set_title);
        forResult(tell, title -> {
            type(title, R.id.et_content, "小猫的一天");
            click(title, R.id.top_right);
        });
        Intent saved = save(tell);
        StoryBean story = (StoryBean) saved.getSerializableExtra("storyBean");
        // Two photos give two images and two start times in the saved story.
        assertEquals(2, story.getImages().size());
        assertEquals(2, story.getStartTime().size());
        assertEquals(story.getImages().get(1), story.getCoverImg());
        assertEquals("music-quiet.wav", story.getSoundBackground());

        Activity done = open(saved);
        assertTrue(texts(done).contains("小猫的一天"));
        // The top-right button opens the share choices. The WeChat-friend option starts
        // WXEntryActivity, and the in-app option shows a success toast.
        click(done, R.id.title_top_right);
        click(done, R.id.rl_wei_friend);
        assertEquals(WXEntryActivity.class.getName(), waitForNextStarted().getComponent().getClassName());
        click(done, R.id.title_top_right);
        click(done, R.id.rl_app);
        assertEquals("分享成功", latestToast());

        click(tab, R.id.tv_my_story);
        Activity mine = open(waitForNextStarted());
        // The list has header rows, so the wrapped adapter is used to count only stories.
        ListAdapter rows = ((HeaderViewListAdapter) ((ListView) mine.findViewById(R.id.list_view)).getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        rows.getView(0, null, null).findViewById(R.id.left).performClick();
        assertTrue(texts(open(waitForNextStarted())).contains("小猫的一天"));

        // A fresh main tab is searched for its StoryFragment, whose first item must be the story
        // just saved. return ends the test there, and no such fragment fails it.
        MainTabActivity again = open(new Intent(app(), MainTabActivity.class)); // the stories tab, newest first
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoryFragment) {
                ListView list = (ListView) f.getView().findViewById(R.id.list_view);
                StoryBean top = (StoryBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
                assertEquals(story.getStoryId(), top.getStoryId());
                return;
            }
        }
        throw new AssertionError("no stories tab");
    }

    /** Saved without a voice: no sound, two seconds a photo. */
    @Test
    public void storyWithoutVoice() throws Exception {
        ArrayList<String> photos = photos(2);
        signIn("13700020111", "静默");
        Intent saved = save(open(TellStoryActivity.getStartActivity(app(), photos)));
        StoryBean story = (StoryBean) saved.getSerializableExtra("storyBean");
        // Without a voice each photo lasts two seconds, so two photos make 4 seconds, shown as
        // "00:04".
        assertEquals(4, story.getTime());
        assertEquals(2, story.getImages().size());
        assertTrue(texts(open(saved)).contains("00:04"));
    }

    /** Recording paused and taken up again over the first photo keeps that photo once. */
    @Test
    public void resumedRecordingKeepsThePhotoOnce() throws Exception {
        ArrayList<String> photos = photos(1);
        signIn("13700020121", "续录");
        Activity tell = open(TellStoryActivity.getStartActivity(app(), photos));
        // Recording is stopped and resumed while still on the first photo, and the story must
        // still hold that photo and its start time only once.
        click(tell, R.id.iv_star_stop);
        hold(1200);
        click(tell, R.id.tv_stop);
        assertTrue(texts(tell).contains("点击续录"));
        click(tell, R.id.iv_star_stop);
        hold(1200);
        StoryBean story = (StoryBean) save(tell).getSerializableExtra("storyBean");
        assertEquals(1, story.getImages().size());
        assertEquals(1, story.getStartTime().size());
    }

    @Test
    public void pickerTakesNineAtMost() throws Exception {
        photos(10);
        signIn("13700020131", "十张");
        Activity picker = open(new Intent(app(), com.lorriza.docchat.zs.ui.story.ChoosePhotosActivty.class));
        GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        waitFor(() -> grid.getAdapter() != null);
        // Ten photos are ticked; the tenth is refused with a toast, and only nine reach the tell
        // screen.
        for (int i = 0; i < 10; i++) grid.getAdapter().getView(i, null, grid).findViewById(R.id.view_photo_select).performClick();
        assertEquals("最多只能选择9张图片!", latestToast());
        // Emptied so the next started intent is the one the confirm button opens.
        forget();
        click(picker, R.id.top_right);
        assertEquals(9, waitForNextStarted().getStringArrayListExtra("selectedList").size());
    }

    /** 确定 with no photo chosen opens no tell screen. */
    @Test
    public void pickerWithNothingChosenTellsNothing() throws Exception {
        photos(1);
        signIn("13700020141", "空选");
        Activity picker = open(new Intent(app(), com.lorriza.docchat.zs.ui.story.ChoosePhotosActivty.class));
        // With nothing ticked, confirm must not start the tell screen.
        click(picker, R.id.top_right);
        assertNull(nextStarted(TellStoryActivity.class));
    }

    /** Opened with only a story's id, the screen loads the story and shows it. */
    @Test
    public void storyOpenedByItsId() {
        signIn("13700020151", "按号");
        StoryBean story = published(null, null);
        // An intent holding only the story's id is enough for the screen to load the story and
        // show its title.
        assertTrue(texts(open(SaveStorySucActivity.getStartIntent(app(), story.getStoryId()))).contains("声音故事"));
    }

    /** The players the screens create from now on. */
    private static List<MediaPlayer> players() {
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener is static, so each call replaces any earlier listener, and the list
        // collects only players created after that.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** Opened from the stories list, a story with a voice and music plays both. */
    @Test
    public void storyFromTheListPlaysVoiceAndMusic() {
        signIn("13700020161", "双声");
        StoryBean story = published("voice.wav", "music-quiet.wav");
        List<MediaPlayer> players = players();
        // The true flag marks a story opened from the list, which is expected to play voice and
        // music by itself within 1.6 s.
        open(SaveStorySucActivity.getStartIntent(app(), story, true));
        pass(1600);
        assertEquals(2, players.size());
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(1).isPlaying());
    }

    /** A tap on the picture before the sounds are ready plays them once they are. */
    @Test
    public void tapBeforeTheSoundsAreReady() {
        signIn("13700020171", "早点");
        StoryBean story = published("voice.wav", "music-quiet.wav");
        // Each sound lasts 3000 ms and takes 500 ms to prepare, in place of the instant
        // preparation Recording sets up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 500));
        List<MediaPlayer> players = players();
        Activity done = open(SaveStorySucActivity.getStartIntent(app(), story, false));
        // The tap comes before preparation ends. After 600 ms both players are ready and must be
        // playing.
        click(done, R.id.iv_back);
        pass(600);
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(1).isPlaying());
    }

    /** A story from the list, tapped before its sounds are ready, counts down once a second. */
    @Test
    public void tapBeforeAutoplayCountsDownOnce() {
        signIn("13700020191", "抢先");
        StoryBean story = published("voice.wav", "music-quiet.wav");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 500));
        // Tapped before its sounds are ready, a story from the list shows 00:02 after 1.6 s. The 3
        // s has dropped by one second only, so no second countdown runs at the same time.
        Activity done = open(SaveStorySucActivity.getStartIntent(app(), story, true));
        click(done, R.id.iv_back);
        pass(1600);
        assertTrue(texts(done).contains("00:02"));
    }

    /** A story from the list with music starts it 1.5 s after it is ready, the main thread free meanwhile. */
    @Test
    public void musicStartsWithoutFreezingTheScreen() {
        signIn("13700020201", "不卡");
        StoryBean story = published(null, "music-quiet.wav");
        // With 100 ms preparation, idling 200 ms must take under a second of real time, so nothing
        // blocks the main thread while the music waits. After a further 1.5 s it must be playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
        List<MediaPlayer> players = players();
        open(SaveStorySucActivity.getStartIntent(app(), story, true));
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the music gets ready
        assertTrue(System.currentTimeMillis() - start < 1000);
        pass(1500);
        assertTrue(players.get(0).isPlaying());
    }

    /** Leaving before the sounds are ready closes the screen (stopping a player still preparing fails, as on a phone). */
    @Test
    public void leaveBeforeTheSoundsAreReady() {
        signIn("13700020181", "早走");
        StoryBean story = published("voice.wav", "music-quiet.wav");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 500));
        // ASSERT makes any call in a wrong player state throw. Destroying the screen right after
        // setup, while both players are still preparing, passes only if the screen makes no such
        // call.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        Robolectric.buildActivity(SaveStorySucActivity.class, SaveStorySucActivity.getStartIntent(app(), story, false)).setup().destroy();
    }
}
