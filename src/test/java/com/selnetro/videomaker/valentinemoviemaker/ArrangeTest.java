/*
 * Exercises SelectionListActivity, the arrange screen, on three exported slides colored red, green
 * and blue. The first test covers the one-time import overlay, drag reordering of the grid, the
 * fit and original display modes, and the back button. Back clears the shared lists and deletes
 * the slides. The second test presses Next in both modes, then checks the size and color of each
 * slide written to "Video Maker22" and that VideoMakerMain opens. With no slides, Next only shows
 * a toast.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.util.PreferenceManager;
import com.example.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ArrangeTest {

    Context context = RuntimeEnvironment.getApplication();
    int[] colors = {Color.RED, Color.GREEN, Color.BLUE};

    private SelectionListActivity arrange() {
        SelectionListActivity activity = Robolectric.setupActivity(SelectionListActivity.class);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Reads the centre pixel of a cell's bitmap, away from any edge that scaling or cropping could
     * change.
     */
    private int cellColor(GridView grid, int position) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) grid.getChildAt(position)).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private void touch(GridView grid, int action, View cell) {
        long now = SystemClock.uptimeMillis();
        // A point 5 pixels inside the cell's top-left corner lands on that cell when the grid maps
        // the touch to a position.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, cell.getLeft() + 5, cell.getTop() + 5, 0));
    }

    @Test
    public void dragReordersGridAndListModesSwitchCellsOverlayOnceBackClears() throws Exception {
        TestSupport.exportedSlides(context, colors);
        // With the showcase flag false, the import overlay panel shows. Back first hides it and
        // leaves the screen open.
        PreferenceManager.setShowcaseFlag(false);
        SelectionListActivity activity = arrange();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_import).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.panel_import).getVisibility());
        assertFalse(activity.isFinishing());

        GridView grid = (GridView) activity.findViewById(R.id.dynamic_grid);
        // A long press on cell 0 starts the drag, and the move and release over cell 2 drop it
        // there. The others shift left, giving slides 2, 3, 1: green first and red last.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        ShadowLooper.idleMainLooper();
        assertTrue(Utils.selectlist2.get(0).endsWith("slide_00002.jpg"));
        assertTrue(Utils.selectlist2.get(1).endsWith("slide_00003.jpg"));
        assertTrue(Utils.selectlist2.get(2).endsWith("slide_00001.jpg"));
        assertTrue(TestSupport.near(cellColor(grid, 0), Color.GREEN, 40));
        assertTrue(TestSupport.near(cellColor(grid, 2), Color.RED, 40));

        // Fit crops each cell to fill it (CENTER_CROP), while original shows the whole slide
        // inside it (CENTER_INSIDE).
        activity.findViewById(R.id.fit_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) grid.getChildAt(1)).getScaleType());
        activity.findViewById(R.id.original_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, ((ImageView) grid.getChildAt(1)).getScaleType());

        File slides = new File(Utils.getPath(context), "Video Maker");
        // The back button finishes the screen, empties selectlist2 and myUri, and deletes the
        // exported slide files.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(Utils.selectlist2.isEmpty());
        assertTrue(Utils.myUri.isEmpty());
        assertFalse(new File(slides, "slide_00001.jpg").exists());

        TestSupport.exportedSlides(context, colors);
        // Once the overlay has been shown, a later visit has no import panel at all.
        assertNull(arrange().findViewById(R.id.panel_import));
    }

    @Test
    public void nextWritesTheSlidesInGridOrderCroppedOrWholeThenOpensTheEditor() throws Exception {
        File out = new File(Utils.getPath(context), "Video Maker22");
        for (boolean fit : new boolean[]{true, false}) {
            TestSupport.exportedSlides(context, colors);
            ActivityController<SelectionListActivity> controller =
                    Robolectric.buildActivity(SelectionListActivity.class).setup();
            final SelectionListActivity activity = controller.get();
            if (fit) {
                activity.findViewById(R.id.fit_iv).performClick();
                // Pausing and resuming stands in for leaving to another screen and returning, and
                // fit mode must still apply when Next runs.
                controller.pause().resume(); // away to another screen and back: the chosen mode stays
            }
            activity.findViewById(R.id.btnNext).performClick();
            TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(VideoMakerMain.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            for (int i = 0; i < 3; i++) {
                Bitmap slide = BitmapFactory.decodeFile(new File(out, "slide_0000" + (i + 1) + ".jpg").getPath());
                assertEquals(Utils.width, slide.getWidth());
                // Fit writes a square slide of Utils.width per side. Whole mode keeps the source's
                // 200:150 ratio, so a width of 320 gives a height of 240.
                assertEquals(fit ? Utils.width : Utils.width * 150 / 200, slide.getHeight());
                assertTrue(TestSupport.near(slide.getPixel(slide.getWidth() / 2, slide.getHeight() / 2), colors[i], 40));
            }
        }

        // After the reset there are no slides, so Next shows "No Image " and opens nothing.
        TestSupport.resetSharedState();
        SelectionListActivity empty = arrange();
        empty.findViewById(R.id.btnNext).performClick();
        assertEquals("No Image ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }
}
