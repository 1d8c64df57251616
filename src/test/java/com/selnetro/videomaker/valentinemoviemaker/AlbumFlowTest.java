/*
 * Walks the album flow on Robolectric with a fake media store holding red and green in bucket "10"
 * (Camera) and blue in bucket "20" (Downloads). HomeTab lists the albums, and a tap opens
 * DisplayAlbumActivity with the album's list position. Tapping grid cells toggles picks in
 * Utils.myUri and the per-image imgPos, taken from the PreferenceManager counter. Next exports the
 * picks as numbered JPEG slides in pick order, stores them as database rows and opens
 * SelectionListActivity. An unreadable pick ends the export with an error toast.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import black.com.photoslide.tablayout.HomeTab;
import black.photo.slideshow.dbhelper.AssetsDataBaseHelper;

import com.example.util.PreferenceManager;
import com.example.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlbumFlowTest {

    Context context = RuntimeEnvironment.getApplication();
    File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
    /**
     * The three images are written to DCIM so the export can decode them from disk.
     */
    File red = new File(dcim, "red.jpg"), blue = new File(dcim, "blue.jpg"), green = new File(dcim, "green.jpg");

    @Before
    public void phoneWithTwoAlbums() throws Exception {
        // Utils lists and preferences are static and survive between tests, so they are reset
        // before each one.
        TestSupport.resetSharedState();
        FakeMediaStore store = FakeMediaStore.install();
        store.addImage(red, 300, 200, Color.RED, "10", "Camera");
        store.addImage(blue, 200, 300, Color.BLUE, "20", "Downloads");
        store.addImage(green, 300, 200, Color.GREEN, "10", "Camera");
    }

    /** The albums screen, then the album's grid with its first two cells. */
    private DisplayAlbumActivity openCameraAlbum() {
        HomeTab home = Robolectric.setupActivity(HomeTab.class);
        ShadowLooper.idleMainLooper();
        ListView albums = (ListView) home.findViewById(R.id.lvAlbums);
        assertEquals(2, albums.getChildCount());
        assertEquals("Camera", ((TextView) albums.getChildAt(0).findViewById(R.id.tvAlbumName)).getText().toString());
        assertEquals("Downloads", ((TextView) albums.getChildAt(1).findViewById(R.id.tvAlbumName)).getText().toString());
        // Camera holds two of the three images, red and green.
        assertEquals(2, Utils.imageUri.get(0).imgUri.size());

        albums.performItemClick(albums.getChildAt(0), 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DisplayAlbumActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the list position, 0, not the media store bucket id "10".
        assertEquals(0, intent.getIntExtra("bucketid", -1));
        DisplayAlbumActivity album = Robolectric.buildActivity(DisplayAlbumActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return album;
    }

    private void tapCell(DisplayAlbumActivity album, int position) {
        ViewGroup grid = (ViewGroup) album.findViewById(R.id.recycler_view);
        grid.getChildAt(position).findViewById(R.id.ivThumbImg).performClick();
    }

    @Test
    public void albumsListPickAndUnpickAndBackStoresTheCount() {
        PreferenceManager.setCounter(4);
        DisplayAlbumActivity album = openCameraAlbum();

        // Cell 0 is green. The pick takes the counter value 4 as its imgPos and advances the
        // counter to 5.
        tapCell(album, 0);
        assertEquals(Arrays.asList(green.getAbsolutePath()), Utils.myUri);
        assertEquals(4, Utils.imageUri.get(0).imgUri.get(0).imgPos);
        assertEquals(5, PreferenceManager.getCounter());

        // A second tap on the same cell unpicks it, removing the path and resetting imgPos to -1.
        tapCell(album, 0);
        assertTrue(Utils.myUri.isEmpty());
        assertEquals(-1, Utils.imageUri.get(0).imgUri.get(0).imgPos);

        // Back stores the pick count on the album entry, so the reopened albums list shows "1" for
        // Camera.
        tapCell(album, 1);
        album.findViewById(R.id.btnBack).performClick();
        assertTrue(album.isFinishing());
        assertEquals(1, Utils.imageUri.get(0).count);

        HomeTab home = Robolectric.setupActivity(HomeTab.class);
        ShadowLooper.idleMainLooper();
        ListView albums = (ListView) home.findViewById(R.id.lvAlbums);
        assertEquals("1", ((TextView) albums.getChildAt(0).findViewById(R.id.tvAlbumCount)).getText().toString());
    }

    @Test
    public void nextExportsThePicksAsSlidesAndRowsThenOpensTheArrangeScreen() throws Exception {
        final DisplayAlbumActivity album = openCameraAlbum();
        // With nothing picked, Next only shows the toast and starts no screen.
        album.findViewById(R.id.btnAlbumNext).performClick();
        TestSupport.waitFor(() -> "Select At Least One Image".equals(ShadowToast.getTextOfLatestToast()));

        tapCell(album, 1);
        tapCell(album, 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        album.findViewById(R.id.btnAlbumNext).performClick();
        // The export runs off the main thread, so the test polls until a screen has been started.
        TestSupport.waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);

        assertEquals(SelectionListActivity.class.getName(),
                shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        // Slides are numbered in pick order: cell 1 (red) was picked first and becomes
        // slide_00001, and cell 0 (green) becomes slide_00002. Colors are compared with a
        // tolerance of 40 because JPEG compression shifts pixel values.
        File slides = new File(Utils.getPath(context), "Video Maker");
        ArrayList<String> expected = new ArrayList<String>(Arrays.asList(
                new File(slides, "slide_00001.jpg").getAbsolutePath(),
                new File(slides, "slide_00002.jpg").getAbsolutePath()));
        assertEquals(expected, Utils.createImageList);
        assertTrue(TestSupport.near(android.graphics.BitmapFactory.decodeFile(expected.get(0)).getPixel(100, 100), Color.RED, 40));
        assertTrue(TestSupport.near(android.graphics.BitmapFactory.decodeFile(expected.get(1)).getPixel(100, 100), Color.GREEN, 40));

        Utils.createImageList.clear();
        // The same paths are stored as database rows, and the picks in Utils.myUri are kept after
        // the export.
        new AssetsDataBaseHelper(context).getAllImageDetail();
        assertEquals(expected, Utils.createImageList);
        assertFalse(Utils.myUri.isEmpty());
    }

    @Test
    public void anUnreadablePickEndsTheExportWithAnError() throws Exception {
        final DisplayAlbumActivity album = openCameraAlbum();
        tapCell(album, 0);
        // Overwriting the picked file with text makes decoding fail during export.
        java.nio.file.Files.write(green.toPath(), "not a picture".getBytes("UTF-8"));
        album.findViewById(R.id.btnAlbumNext).performClick();
        TestSupport.waitFor(() -> "Error in Creating Image ".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(album.isFinishing());
        // On that error the album screen finishes without opening the arrange screen.
        assertEquals(null, shadowOf(album).getNextStartedActivity());
    }
}
