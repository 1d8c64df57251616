/*
 * Drives the editor's slide preview, its slide-length buttons, the music pick and player, and the
 * formatTimeUnit label rule under Robolectric. setUp pauses the choreographer so animation frames
 * come only as the test advances the main looper, gives every ShadowMediaPlayer media info and a
 * data source, exports three solid slides, then builds VideoMakerMain. idle then moves the clock
 * in 100 ms frames. The music test also goes through SelectMusicActivity, passing the editor's
 * request intent to it and handing its result back with receiveResult.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.util.PreferenceManager;
import com.example.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The editor's preview, duration and music, and the mm:ss rule they show. */
@RunWith(RobolectricTestRunner.class)
public class VideoMakerMainPlayerTest {

    /**
     * A fresh editor for each test, built in setUp after the slides are exported.
     */
    private VideoMakerMain editor;

    /**
     * The host's part: 100 ms frames only when the clock moves, so the slide animations keep time
     * with it; media info for every player, so even the editor's source-less one pauses and seeks.
     */
    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        // MediaInfo(1000, 0): each source reports a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each new player gets the source "none" as soon as it is created, so it has left the idle
        // state without the editor setting a source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("none")));
        // Opaque red, green and blue slides in that order; the play test tells them apart by their
        // center pixel.
        TestSupport.exportedSlides(RuntimeEnvironment.getApplication(), 0xFFFF0000, 0xFF00FF00, 0xFF0000FF);
        editor = Robolectric.buildActivity(VideoMakerMain.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /** Frame by frame (the choreographer is paused, one frame per step), so animations keep the clock. */
    private void idle(long ms) {
        // Steps in 100 ms frames and rounds up: idle(150) runs two steps, 200 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void playWalksTheSlidesWithBarAndClockAndDurationSetsTheTotal() throws Exception {
        SeekBar bar = editor.findViewById(R.id.sbVideo);
        ImageView slide = editor.findViewById(R.id.slide_1);
        // Three slides at the default length give 00:06, so each slide lasts 2 s by default.
        assertEquals("00:06", text(R.id.tvEndVideo));
        editor.findViewById(R.id.btnSecond).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llWithoutAudio).getVisibility());
        // images10 makes each slide 10 s, 3 x 10 = 30 s; images1 below gives 3 x 1 = 3 s.
        editor.findViewById(R.id.images10).performClick();
        assertEquals("00:30", text(R.id.tvEndVideo));
        editor.findViewById(R.id.images1).performClick();
        assertEquals("00:03", text(R.id.tvEndVideo));

        editor.findViewById(R.id.btnPlay).performClick();
        // The bar counts milliseconds: 3 slides x 1000 ms = 3000.
        assertEquals(3000, bar.getMax());
        // shown records the slide order as digits, starting with 0 because the first slide is red;
        // a digit is added only when the center color changes, and x marks a color matching none.
        StringBuilder shown = new StringBuilder("0");
        boolean sawClock = false;
        // A 20 s wall-clock limit stops the loop if playback never comes back to the start.
        long end = System.currentTimeMillis() + 20000;
        // Loops until four entries were seen, the clock once read 00:02 and the bar is back at 0.
        while (shown.length() < 4 || !sawClock || bar.getProgress() > 0) {
            assertTrue("slides shown " + shown, System.currentTimeMillis() < end);
            idle(100);
            // A short real sleep lets wall-clock time pass between frames.
            Thread.sleep(20);
            Bitmap b = ((BitmapDrawable) slide.getDrawable()).getBitmap();
            int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            char k = TestSupport.near(c, 0xFFFF0000, 40) ? '0' : TestSupport.near(c, 0xFF00FF00, 40) ? '1'
                    : TestSupport.near(c, 0xFF0000FF, 40) ? '2' : 'x';
            if (k != shown.charAt(shown.length() - 1)) {
                shown.append(k);
            }
            sawClock |= text(R.id.tvStartVideo).equals("00:02");
        }
        // Red, green, blue, then red again after the end, with no unmatched color in between.
        assertEquals("0120", shown.toString());
        assertTrue(sawClock);
        assertEquals("00:00", text(R.id.tvStartVideo));
        // More time passes and the progress stays 0, so playback does not start over by itself.
        Thread.sleep(300);
        idle(300);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void chosenMusicPlaysPausesSeeksOutlastsAStickerAndClosesAndACancelledPickCloses() throws Exception {
        // The rows inserted into store below are what the picker is expected to list.
        FakeMediaStore store = FakeMediaStore.install();
        File dir = new File(Utils.getPath(editor), "Music");
        dir.mkdirs();
        // Four empty files, each with a 75000 ms row; the picker below lists only two of them.
        for (String name : new String[]{"b_song.mp3", "a_tune.m4a", "c_voice.wav", "d_mp3.txt"}) {
            new FileOutputStream(new File(dir, name)).close();
            ContentValues row = new ContentValues();
            row.put("_data", new File(dir, name).getAbsolutePath());
            row.put("_display_name", name);
            row.put("_size", 0);
            row.put("duration", 75000);
            store.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        }
        File tune = new File(dir, "a_tune.m4a");
        // Gives the chosen file's player source a 75000 ms duration, which shows as 01:15.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + tune.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(75000, 0));

        editor.findViewById(R.id.selectmusic).performClick();
        editor.findViewById(R.id.select_music_btn).performClick();
        // The first pick is cancelled with no data, so no player exists yet when close is pressed,
        // and the selection panel must stay visible.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        editor.findViewById(R.id.close_music_btn).performClick(); // a cancelled pick left no player
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llSelectMusic).getVisibility());

        editor.findViewById(R.id.select_music_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The picker is built with the very intent the editor started, so it handles the same
        // request.
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, pick.intent).setup().get();
        ListView list = (ListView) shadowOf(picker).getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // 75000 ms is 1 min 15 s; the first list item shows it.
        assertEquals(0, shadowOf(list).findIndexOfItemContainingText("01:15"));
        shadowOf(list).clickFirstItemContainingText("a_tune.m4a");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        assertEquals("file://" + tune.getAbsolutePath(), data.getData().toString());
        assertEquals(tune.getAbsolutePath(), data.getStringExtra("MusicFile"));
        // Robolectric does not carry a result between two separately built activities, so it is
        // handed to the editor here.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, data);
        assertEquals("a_tune.m4a", text(R.id.tvMusicTrackName));
        assertEquals("01:15", text(R.id.tvEndVideo2));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llSelctedMusic).getVisibility());

        editor.findViewById(R.id.btnPlayAudio).performClick();
        assertTrue(editor.mp.isPlaying());
        // 16 frames of 100 ms: the bar passes 1000, and 1600 ms shows as 00:01 because seconds are
        // floored.
        idle(1600);
        assertTrue(((SeekBar) editor.findViewById(R.id.sbMusic)).getProgress() >= 1000);
        assertEquals("00:01", text(R.id.tvStartVideo2));
        editor.findViewById(R.id.btnPlayAudio).performClick();
        assertFalse(editor.mp.isPlaying());
        ((SeekBar) editor.findViewById(R.id.sbMusic)).setProgress(30000);
        idle(100);
        assertEquals(30000, editor.mp.getCurrentPosition());
        assertEquals("00:30", text(R.id.tvStartVideo2));

        // Set before the sticker result arrives; the Intent returned below is empty.
        Utils.selected_stiker = "stiker/circle_red.png";
        editor.findViewById(R.id.btnSticker).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // Adding a sticker must leave the music player, its panel and the isMusic preference as
        // they were.
        assertEquals(1, VideoMakerMain.viewsList.size());
        assertNotNull(editor.mp);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llSelctedMusic).getVisibility());
        assertTrue(PreferenceManager.getisMusic());

        editor.findViewById(R.id.btnCloseMusic).performClick();
        // Closing the music sets the player to null, hides its panel and clears isMusic.
        assertNull(editor.mp);
        assertEquals(View.GONE, editor.findViewById(R.id.llSelctedMusic).getVisibility());
        assertFalse(PreferenceManager.getisMusic());
    }

    @Test
    public void timesShowAsMinutesAndSecondsWithMinutesUnbounded() throws Exception {
        // Anything under a second floors to 00:00; 3700000 ms is 3700 s = 61 min 40 s, so minutes
        // run past 59 with no hour field.
        assertEquals("00:00", VideoMakerMain.formatTimeUnit(999));
        assertEquals("01:15", VideoMakerMain.formatTimeUnit(75000));
        assertEquals("61:40", VideoMakerMain.formatTimeUnit(3700000));
    }
}
