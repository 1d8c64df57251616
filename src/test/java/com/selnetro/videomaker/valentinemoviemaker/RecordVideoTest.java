/*
 * Builds a video end to end. The test writes three coloured slides, runs SaveImageAsync, makes a
 * 20 s tone with the host's ffmpeg, picks it as music in the editor and presses record. The result
 * is then examined through run, which collects a command's stdout and fails on a non-zero exit,
 * and through colorAt, which reads one pixel at a given time.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.example.util.PreferenceManager;
import com.example.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoTest {

    /** Runs a command and returns what it wrote to stdout. */
    private static byte[] run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        // stdout is read to its end before waitFor, so the process never stalls on a full pipe;
        // stderr is discarded so that only the data is collected.
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        assertEquals(0, p.waitFor());
        return out.toByteArray();
    }

    /** The colour at the centre of the frame shown at that time. */
    private static int colorAt(File video, double seconds) throws Exception {
        // Takes one frame at the given time, crops it to a 2x2 block at the centre and writes it
        // to stdout as raw RGB bytes; the first three bytes are the block's top-left pixel.
        byte[] px = run("ffmpeg", "-ss", "" + seconds, "-i", video.getPath(), "-frames:v", "1",
                "-vf", "crop=2:2", "-pix_fmt", "rgb24", "-f", "rawvideo", "-");
        // & 0xFF turns Java's signed bytes into values from 0 to 255.
        return Color.rgb(px[0] & 0xFF, px[1] & 0xFF, px[2] & 0xFF);
    }

    @Test
    public void recordEncodesArrangedSlidesWithMusicAndRemovesTheTemporarySlides() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app sees no active network connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Every media source the player opens reports a length of 4000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        PreferenceManager.setisMusic(false);
        TestSupport.exportedSlides(app, Color.RED, Color.GREEN, Color.BLUE);
        // SaveImageAsync runs in the background, and waitFor keeps the main looper moving until it
        // finishes.
        AsyncTask<Void, Void, Void> save = new SaveImageAsync(app, true).execute();
        TestSupport.waitFor(() -> save.getStatus() == AsyncTask.Status.FINISHED);
        File music = new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3");
        music.getParentFile().mkdirs();
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=20", music.getPath());

        VideoMakerMain editor = Robolectric.buildActivity(VideoMakerMain.class).setup().get();
        editor.findViewById(R.id.images3).performClick();
        editor.findViewById(R.id.selectmusic).performClick();
        editor.findViewById(R.id.select_music_btn).performClick();
        ShadowActivity shadow = shadowOf(editor);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The picker's answer carries the file both as a data URI and as the MusicFile and
        // audioname extras.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(music))
                .putExtra("MusicFile", music.getPath()).putExtra("audioname", "tone.mp3"));

        editor.findViewById(R.id.RecordButton).performClick();
        // Once editor.runnable is queued on editor.handler, it is removed so that it does not run
        // while the video is checked.
        TestSupport.waitFor(() -> editor.handler.hasCallbacks(editor.runnable));
        editor.handler.removeCallbacks(editor.runnable);

        File[] videos = new File(Environment.getExternalStorageDirectory(), "Video Maker").listFiles();
        assertEquals(1, videos.length);
        File video = videos[0];
        // The expected name is video_, then groups of two, two, four, two, two and two digits,
        // then .mp4.
        assertTrue(video.getName(), video.getName().matches("video_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
        // slide_00000 (a repeat of the first slide) and the 3 slides, 3 s each, resampled to 2 fps:
        // (3 + 1) * 3 s, less at most the last 0.5 s output frame.
        double length = Double.parseDouble(new String(run("ffprobe", "-v", "error", "-select_streams", "v",
                "-show_entries", "stream=duration", "-of", "csv=p=0", video.getPath())).trim());
        assertTrue("length " + length, length >= 11.49 && length <= 12.01);
        assertEquals("audio", new String(run("ffprobe", "-v", "error", "-select_streams", "a",
                "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath())).trim());
        // the 20 s music ends with the slides
        double audio = Double.parseDouble(new String(run("ffprobe", "-v", "error", "-select_streams", "a",
                "-show_entries", "stream=duration", "-of", "csv=p=0", video.getPath())).trim());
        assertTrue("music " + audio, audio >= 11.49 && audio <= 12.1);
        int[] expected = {Color.RED, Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < expected.length; i++) {
            // Samples at 1.5, 4.5, 7.5 and 10.5 s, the middle of each 3 s slot. Slot 0 is red
            // because slide_00000 repeats the first slide, and a tolerance of 60 per channel
            // allows for lossy encoding.
            int actual = colorAt(video, i * 3 + 1.5);
            assertTrue("slot " + i + ": " + Integer.toHexString(actual), TestSupport.near(actual, expected[i], 60));
        }
        // Both working folders under Utils.getPath must be gone after recording.
        assertFalse(new File(Utils.getPath(app), "Video Maker").exists());
        assertFalse(new File(Utils.getPath(app), "Video Maker22").exists());
    }
}
