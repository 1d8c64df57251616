/*
 * Runs VideoList against FakeMediaStore, whose video rows the test inserts, and checks which rows
 * are listed, what a tap starts and how delete asks first. A second test opens the list with no
 * rows and checks the banner. It also checks that both forms of AdRequestHandler_Fb show nothing
 * when asked for an interstitial.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * Adds a video row with _data and the display name. onDisk decides whether an empty file is
     * created, so a row can point at a file that does not exist.
     */
    private static File video(FakeMediaStore store, String dir, String name, boolean onDisk) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        if (onDisk) {
            file.getParentFile().mkdirs();
            new FileOutputStream(file).close();
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        store.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    private static String title(GridView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tvVideoTitle)).getText().toString();
    }

    @Test
    public void listsExistingAppVideosNewestFirstPlaysAndDeletesAfterAsking() throws Exception {
        // install registers a new store for the media authority.
        FakeMediaStore store = FakeMediaStore.install();
        File older = video(store, "Video Maker", "older.mp4", true);
        File newer = video(store, "Video Maker", "newer.mp4", true);
        video(store, "Video Maker", "gone.mp4", false);
        video(store, "DCIM", "other.mp4", true);

        VideoList list = Robolectric.buildActivity(VideoList.class).setup().get();
        GridView grid = list.findViewById(R.id.gridView);
        // Idling the main looper lets the list finish loading before its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Of four rows, only the two in Video Maker whose files exist are listed: gone.mp4 has no
        // file and other.mp4 lies in DCIM. The row inserted later comes first.
        assertEquals(2, grid.getChildCount());
        assertEquals("newer.mp4", title(grid, 0));
        assertEquals("older.mp4", title(grid, 1));

        grid.getChildAt(0).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The tapped row's absolute path travels as the videourl extra, with fromList set.
        assertEquals(newer.getAbsolutePath(), play.getStringExtra("videourl"));
        assertTrue(play.getBooleanExtra("fromList", false));

        grid.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the dialog leaves the file and both entries.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newer.exists());
        assertEquals(2, grid.getAdapter().getCount());

        grid.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Confirming deletes the file from disk and drops its row, leaving older.mp4 untouched.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertEquals(1, grid.getChildCount());
        assertEquals("older.mp4", title(grid, 0));
        assertTrue(older.exists());
    }

    @Test
    public void emptyListShowsFallbackBannerAfterFirstNetworkErrorAndInterstitialShowsNothing() {
        FakeMediaStore.install();
        ActivityController<VideoList> controller = Robolectric.buildActivity(VideoList.class).create();
        VideoList list = controller.get();
        View banner = list.findViewById(R.id.adView);
        // After create alone, the banner view is still hidden.
        assertEquals(View.GONE, banner.getVisibility());
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // After start, resume, visible and an idle, the banner shows even though the list is
        // empty.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, ((GridView) list.findViewById(R.id.gridView)).getAdapter().getCount());

        // with both networks, and with the first only (no fallback ad was asked for)
        for (AdRequestHandler_Fb ads : new AdRequestHandler_Fb[]{
                new AdRequestHandler_Fb(RuntimeEnvironment.getApplication(), list), new AdRequestHandler_Fb(list)}) {
            // Each handler asks for an interstitial and then shows it; 10 ms of idling lets posted
            // work run.
            ads.requestIntrestial_handler(RuntimeEnvironment.getApplication());
            ads.showInterstitial();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Neither handler may show a dialog, start an activity or finish the list screen.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
    }
}
