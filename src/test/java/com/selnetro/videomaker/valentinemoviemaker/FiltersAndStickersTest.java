/*
 * Drives the editor through its filter strip, sticker picker, sticker handles and frame list, and
 * checks each choice against two pictures: the preview in slide_1 and a slide composed by calling
 * the editor's private createScaledImage through reflection. Each test first writes one-colour
 * slides and resets the shared static lists through TestSupport, then opens the editor. pick skips
 * the picker screen by setting Utils.selected_stiker itself and delivering the result. Colours are
 * compared channel by channel with a tolerance, because the slides are written as JPEG.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import static com.selnetro.videomaker.valentinemoviemaker.TestSupport.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlalor.SingleFingerView;
import com.example.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FiltersAndStickersTest {

    /**
     * Filter names in strip order; the tests expect index 0, Default, to leave colours unchanged
     * and index 5, Inkwell, to give grey.
     */
    private static final String[] NAMES = {"Default", "1977", "Amaro", "Hefe", "Hadson", "Inkwell",
            "Lomo", "Lord Kelvin", "Nashville", "Rise", "Sierra", "Toaster", "Valencia", "Walden", "Xp roll"};

    @Test
    public void filterStripAppliesTheTappedFilterToPreviewAndSlideAndDefaultRemovesIt() throws Exception {
        int color = 0xFF806040;
        VideoMakerMain editor = openEditor(color);
        View button = editor.findViewById(R.id.btnFilter);
        button.performClick();
        ViewGroup strip = editor.findViewById(R.id.llhsList);
        // The strip fills while the main looper runs, and waitFor idles the looper until all 15
        // entries exist.
        TestSupport.waitFor(() -> strip.getChildCount() == NAMES.length);
        // A second press must neither add entries nor hide the strip, as the next asserts check.
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(NAMES.length, strip.getChildCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hsFilterList).getVisibility());

        Set<Integer> looks = new HashSet<>();
        // Walks from the last filter down to Default, so the final click must undo the filter
        // applied just before it.
        for (int k = NAMES.length - 1; k >= 0; k--) {
            View thumb = ((ViewGroup) strip.getChildAt(k)).getChildAt(0);
            assertEquals(NAMES[k], ((TextView) thumb.findViewById(R.id.tvEffectName)).getText().toString());
            thumb.performClick();
            Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.slide_1)).getDrawable()).getBitmap();
            int preview = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            // The composed slide is sampled at (Utils.width / 2, Utils.width / 2) and must match
            // the preview within 4 per channel, so preview and export apply the same filter.
            int slide = compose(editor).getPixel(Utils.width / 2, Utils.width / 2);
            assertTrue(NAMES[k], near(slide, preview, 4));
            // assertEquals on a boolean: the colour stays within 6 of 0xFF806040 exactly when k is
            // 0, so every other filter must move some channel by more than 6.
            assertEquals(NAMES[k], k == 0, near(preview, color, 6));
            if (k == 5) {
                // Grey here means green and blue both equal red within 2, with red taken as the
                // reference channel.
                assertTrue("Inkwell is grey", near(preview, Color.rgb(Color.red(preview), Color.red(preview), Color.red(preview)), 2));
            }
            looks.add(preview);
        }
        // 15 distinct centre colours mean no two filters give the same result on this slide.
        assertEquals(NAMES.length, looks.size());
    }

    @Test
    public void stickerPickedFromTheGridShowsOnThePreviewFollowsTheFingerAndIsDrawnWhereItStands() throws Exception {
        VideoMakerMain editor = openEditor(Color.BLUE);
        editor.findViewById(R.id.btnSticker).performClick();
        // The sticker button is expected to start Stiker_Grid_Activity for a result, with request
        // code 1234.
        IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Stiker_Grid_Activity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1234, started.requestCode);

        // The picker is built from the very intent the editor started.
        Stiker_Grid_Activity picker = Robolectric.buildActivity(Stiker_Grid_Activity.class, started.intent).setup().get();
        GridView grid = picker.findViewById(R.id.gridView22);
        // The grid lists 3 sticker assets in the order green, red, yellow. Clicking position 1
        // must store its path in Utils.selected_stiker, set RESULT_OK and finish the picker.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("stiker/circle_green.png", grid.getAdapter().getItem(0));
        assertEquals("stiker/circle_yellow.png", grid.getAdapter().getItem(2));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("stiker/circle_red.png", Utils.selected_stiker);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());

        // Delivering RESULT_OK adds the sticker as the first child of fl_stiker and as the first
        // entry of viewsList, with its handles shown.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        SingleFingerView sticker = (SingleFingerView) ((ViewGroup) editor.findViewById(R.id.fl_stiker)).getChildAt(0);
        assertEquals(sticker, VideoMakerMain.viewsList.get(0).singlefview);
        assertHandles(sticker, View.VISIBLE);
        // x and y are read before the drag, so the asserts below measure from the old place.
        float x = sticker.getImageX(), y = sticker.getImageY();
        drag(sticker.getChildAt(0), 30, 40);
        assertEquals(x + 30, sticker.getImageX(), 0.5f);
        assertEquals(y + 40, sticker.getImageY(), 0.5f);

        Bitmap picture = ((BitmapDrawable) sticker.getBitmapDrawable()).getBitmap();
        int red = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        int half = sticker.getImageWidth() / 2;
        Bitmap slide = compose(editor);
        // The slide pixel at the moved sticker's centre (old corner plus the 30, 40 drag plus half
        // its width) must carry the picture's own centre colour.
        assertTrue(near(slide.getPixel((int) x + 30 + half, (int) y + 40 + half), red, 12));
        // (x + 10, y + 10) lies 20 px left of and 30 px above the moved sticker's corner, so the
        // slide must show the blue background there.
        assertTrue(near(slide.getPixel((int) x + 10, (int) y + 10), Color.BLUE, 12));
    }

    @Test
    public void onlyTheTouchedStickerShowsHandlesPushScalesAndTurnsDeleteRemoves() throws Exception {
        VideoMakerMain editor = openEditor(Color.BLUE);
        ViewGroup stickers = editor.findViewById(R.id.fl_stiker);
        // A cancelled pick adds nothing.
        pick(editor, "stiker/circle_green.png", Activity.RESULT_CANCELED);
        assertEquals(0, stickers.getChildCount());
        pick(editor, "stiker/circle_green.png", Activity.RESULT_OK);
        pick(editor, "stiker/circle_yellow.png", Activity.RESULT_OK);
        SingleFingerView first = (SingleFingerView) stickers.getChildAt(0);
        SingleFingerView second = (SingleFingerView) stickers.getChildAt(1);
        // Only the newest sticker shows its handles; a zero-length drag, which is a tap, on the
        // first sticker moves the handles to it.
        assertHandles(first, View.GONE);
        assertHandles(second, View.VISIBLE);
        drag(first.getChildAt(0), 0, 0);
        assertHandles(first, View.VISIBLE);
        assertHandles(second, View.GONE);

        // The push handle sits on the corner (+64, +64) from the centre; moved to (-128, +128)
        // it doubles the size and turns the sticker by 90 degrees about its unmoved centre.
        float centre = first.getImageX() + first.getImageWidth() / 2f;
        // Going from (+64, +64) to (-128, +128) is a move of (-192, +64). The width going from 128
        // to 256 puts the left edge at centre - 128.
        drag(first.getChildAt(1), -192, 64);
        assertEquals(256, first.getImageWidth());
        assertEquals(256, first.getImageHeight());
        assertEquals(90, first.getRotation(), 0.5f);
        assertEquals(centre - 128, first.getImageX(), 1);
        Bitmap green = ((BitmapDrawable) first.getBitmapDrawable()).getBitmap();
        int inside = compose(editor).getPixel((int) centre, (int) first.getImageY() + 30);
        assertTrue(near(inside, green.getPixel(64, 64), 12));

        // Child 2 is the delete handle. Removing the first sticker leaves second at index 0 of
        // both the layout and viewsList.
        first.getChildAt(2).performClick();
        assertEquals(1, stickers.getChildCount());
        assertEquals(1, VideoMakerMain.viewsList.size());
        assertEquals(second, VideoMakerMain.viewsList.get(0).singlefview);
        pick(editor, "stiker/circle_red.png", Activity.RESULT_OK);
        // Tapping the older sticker after a new pick gives it the handles and hides them on the
        // new one at index 1.
        drag(second.getChildAt(0), 0, 0);
        assertHandles(second, View.VISIBLE);
        assertHandles((SingleFingerView) stickers.getChildAt(1), View.GONE);
    }

    @Test
    public void chosenFilterAndFrameStayThroughPickersAndStickers() throws Exception {
        // Chooses frame 1 and Inkwell, then pauses and resumes the editor before each of two
        // sticker picks. The frame position and the grey look must both survive this.
        ActivityController<VideoMakerMain> controller = open(0xFF806040);
        VideoMakerMain editor = controller.get();
        LinearLayout frames = editor.findViewById(R.id.llFrameList);
        TestSupport.waitFor(() -> frames.getChildCount() >= 2);
        frames.getChildAt(1).findViewById(R.id.llThumb).performClick();
        editor.findViewById(R.id.btnFilter).performClick();
        ViewGroup strip = editor.findViewById(R.id.llhsList);
        TestSupport.waitFor(() -> strip.getChildCount() == NAMES.length);
        ((ViewGroup) strip.getChildAt(5)).getChildAt(0).performClick();

        for (String sticker : new String[] {"stiker/circle_green.png", "stiker/circle_red.png"}) {
            controller.pause().resume();
            pick(editor, sticker, Activity.RESULT_OK);
        }
        assertEquals(1, Utils.frame_pos);
        int slide = compose(editor).getPixel(5, 5);
        assertTrue("Inkwell is grey", near(slide, Color.rgb(Color.red(slide), Color.red(slide), Color.red(slide)), 2));
    }

    private static VideoMakerMain openEditor(int color) throws Exception {
        return open(color).get();
    }

    private static ActivityController<VideoMakerMain> open(int color) throws Exception {
        // Writes one slide of the given colour and clears the shared lists before the activity is
        // built.
        TestSupport.exportedSlides(RuntimeEnvironment.getApplication(), color);
        // The editor's player has no source: its pause/seekTo must not complete a seek here.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setSeekDelay(-1));
        // setup runs create, start, resume and visible, so the returned editor is on screen.
        return Robolectric.buildActivity(VideoMakerMain.class).setup();
    }

    /** One slide as ProcessImage composes it, with the layers it would pick (no frame here). */
    private static Bitmap compose(VideoMakerMain editor) throws Exception {
        // Utils.bitmap is set to the first slide, decoded from selectlist2, which after a reset is
        // the same list as createImageList.
        Utils.bitmap = BitmapFactory.decodeFile(Utils.selectlist2.get(0));
        Method m = VideoMakerMain.class.getDeclaredMethod("createScaledImage", boolean.class, boolean.class, boolean.class);
        m.setAccessible(true);
        // The second flag is true when a frame is chosen (f_pos above -1), the third when any
        // sticker exists; the first is passed false.
        return (Bitmap) m.invoke(editor, false, Utils.f_pos > -1, !VideoMakerMain.viewsList.isEmpty());
    }

    /** The editor's sticker button, then the picker's answer (the grid itself is tested above). */
    private static void pick(VideoMakerMain editor, String sticker, int result) {
        editor.findViewById(R.id.btnSticker).performClick();
        // The picker is not built: its choice is written to Utils.selected_stiker and the result
        // code goes straight to the editor.
        Utils.selected_stiker = sticker;
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, result, null);
    }

    private static void assertHandles(SingleFingerView sticker, int visibility) {
        // Child 1 is the push handle and child 2 the delete handle, as the third test uses them;
        // both must share one visibility.
        assertEquals(visibility, sticker.getChildAt(1).getVisibility());
        assertEquals(visibility, sticker.getChildAt(2).getVisibility());
    }

    private static void drag(View view, float dx, float dy) {
        // Sends DOWN at (100, 100), then one MOVE to the offset and UP there, 10 ms apart, so the
        // view sees the whole offset in one step. dx = dy = 0 makes a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }
}
