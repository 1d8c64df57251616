/*
 * Checks the editor's frame strip against three kinds of frame: frames bundled as assets, frames
 * listed by a local HTTP service, and a frame already saved on the device. It checks how each
 * choice resizes the preview window, how a frame is downloaded or a failed download leaves
 * nothing, and that the chosen frame is drawn over every composed slide. Each test first calls
 * serve, which starts the service, points HTTP traffic at it through proxy properties and waits
 * for SaveImageAsync to save the slides. It then calls open, which builds VideoMakerMain and waits
 * for its thumbnails, and stopService undoes the JVM-wide properties and stops the server after
 * every test.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.util.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerMainFrameTest {

    /**
     * System property key read by Robolectric's ShadowMediaPlayer to decide how calls made in an
     * invalid state behave; serve sets it and stopService clears it.
     */
    private static final String PLAYER = "robolectric.shadowMediaPlayer.invalidStateBehavior";
    private static final int FRAME_1 = Color.rgb(216, 27, 96);
    /**
     * The Robolectric application, so the files and cache directories used below are the ones the
     * app itself reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Null until serve runs, which is why stopService checks it before stopping.
     */
    private HttpServer service;

    @After
    public void stopService() {
        // System properties are JVM-wide, so a later test would otherwise inherit a proxy pointing
        // at this server's port after it has stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty(PLAYER);
        if (service != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges to end.
            service.stop(0);
        }
    }

    /** The service stand-in behind the app's addresses, and the arranged slides in Video Maker22. */
    private void serve(File data, int... colors) throws Exception {
        // Port 0 lets the system choose a free port; the port actually bound is read back for the
        // proxy setting below.
        service = standin.FrameService.start(0, data);
        // The app's frame addresses name their own host, so routing plain HTTP through this proxy
        // sends those requests to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + service.getAddress().getPort());
        // As on a device, pause/seekTo on the editor's player without a source just set its error state.
        System.setProperty(PLAYER, "EMULATE");
        // Each color is handed to TestSupport.exportedSlides, and the tests later look for these
        // colors inside the recorded slides, first color on the first slide.
        TestSupport.exportedSlides(context, colors);
        SaveImageAsync save = new SaveImageAsync(context, true);
        save.execute();
        // Blocks until the save task has finished, so the editor opened afterwards finds the saved
        // slides.
        TestSupport.waitFor(() -> save.getStatus() == AsyncTask.Status.FINISHED);
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the strip can fill
     * later, so it waits for at least thumbs children, then requires exactly that many so an extra
     * entry fails.
     */
    private static VideoMakerMain open(int thumbs) throws Exception {
        VideoMakerMain editor = Robolectric.buildActivity(VideoMakerMain.class).setup().get();
        LinearLayout strip = editor.findViewById(R.id.llFrameList);
        TestSupport.waitFor(() -> strip.getChildCount() >= thumbs);
        assertEquals(thumbs, strip.getChildCount());
        return editor;
    }

    /**
     * thumb is the zero-based child index in the strip; the click goes to the inner llThumb view,
     * not to the row itself.
     */
    private static void tap(VideoMakerMain editor, int thumb) {
        LinearLayout strip = editor.findViewById(R.id.llFrameList);
        strip.getChildAt(thumb).findViewById(R.id.llThumb).performClick();
    }

    private static void assertWindow(VideoMakerMain editor, int left, int top, int width, int height) {
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) editor.findViewById(R.id.slide_1).getLayoutParams();
        // All four values are compared as one string so a failure shows the whole window at once;
        // -1 for width or height is MATCH_PARENT.
        assertEquals(left + "," + top + " " + width + "x" + height,
                lp.leftMargin + "," + lp.topMargin + " " + lp.width + "x" + lp.height);
    }

    private static void assertColor(Bitmap b, int x, int y, int color) {
        // The failure message carries the actual pixel in hex; TestSupport.near is given a
        // tolerance of 40.
        assertTrue(x + "," + y + ": " + Integer.toHexString(b.getPixel(x, y)),
                TestSupport.near(b.getPixel(x, y), color, 40));
    }

    /** Presses record and reads composed slide n once ProcessImage is done; ffmpeg never starts. */
    private Bitmap recordAndRead(VideoMakerMain editor, int n) throws Exception {
        editor.findViewById(R.id.RecordButton).performClick();
        CountDownLatch composed = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in submission order, so this countdown runs
        // only after any task queued there earlier, such as the one started by the record click.
        AsyncTask.SERIAL_EXECUTOR.execute(composed::countDown);
        assertTrue(composed.await(30, TimeUnit.SECONDS));
        // Slide files are named slide_0000 followed by n, so this path is right only for
        // single-digit n.
        return BitmapFactory.decodeFile(Utils.getPath(context) + "/Video Maker/slide_0000" + n + ".jpg");
    }

    @Test
    public void assetAndOnlineFramesShapeThePreviewAndAreDrawnOverEverySlide() throws Exception {
        serve(new File("stubs/service-data"), Color.GREEN, Color.BLUE);
        // Five thumbnails here, with the two online frames at positions 3 and 4 still holding
        // their thumbnail URLs before any download.
        VideoMakerMain editor = open(5);
        String ribbon = "http://frames.example/psm/frames/ribbon_blue/thumb.png";
        assertEquals("http://frames.example/psm/frames/heart_red/thumb.png", editor.list.get(3).path);
        assertEquals(ribbon, editor.list.get(4).path);

        tap(editor, 1); // frame_1 on the 320x240 preview: mapFrame's 4% left/right, 3% top/bottom
        // Worked: 4% of 320 is 12.8 and 3% of 240 is 7.2, kept as 12 and 7; width 320 - 2*12 =
        // 296, height 240 - 2*7 = 226.
        assertWindow(editor, 12, 7, 296, 226);

        tap(editor, 3); // heart_red is downloaded, then applied with its dimen.txt "10 10 10 10"
        // The download runs in the background, so the test waits for the entry to become available
        // before looking at files.
        TestSupport.waitFor(() -> editor.list.get(3).isAvailable);
        File heart = new File(context.getFilesDir(), "VideoFrame/heart_red");
        assertTrue(new File(heart, "dimen.txt").isFile());
        assertWindow(editor, 32, 24, 256, 192);
        ImageView shown = editor.findViewById(R.id.slide_frame);
        // The downloaded frame's own image is now the preview overlay; a pixel near its top-left
        // corner is red.
        assertColor(((BitmapDrawable) shown.getDrawable()).getBitmap(), 5, 5, Color.RED);

        VideoMakerMain next = open(5); // the downloaded frame is now local; only ribbon_blue is online
        assertEquals("file://" + heart + "/frame.png", next.list.get(3).path);
        assertTrue(next.list.get(3).isAvailable);
        assertEquals(ribbon, next.list.get(4).path);

        tap(next, 1);
        Bitmap first = recordAndRead(next, 1);
        // Read directly, since recordAndRead has already waited for composing to finish.
        Bitmap second = BitmapFactory.decodeFile(Utils.getPath(context) + "/Video Maker/slide_00002.jpg");
        for (Bitmap slide : new Bitmap[]{first, second}) {
            // (3,160) lies in the left border and (160,3) in the top border, so both slides must
            // carry frame_1's color there.
            assertColor(slide, 3, 160, FRAME_1);
            assertColor(slide, 160, 3, FRAME_1);
        }
        // Inside the border each slide keeps its own color, green first and blue second, showing
        // the frame was laid over both slides and not just the first.
        assertColor(first, 20, 160, Color.GREEN);
        assertColor(second, 160, 160, Color.BLUE);
    }

    @Test
    public void frameWindowsFollowMapFrameAndDimenTxtAndAFailedDownloadLeavesNothing() throws Exception {
        File data = new File(context.getCacheDir(), "service");
        // mkdirs returns false when the directory already exists, so the assert also needs a fresh
        // cache; the service lists broken but has none of its files to send.
        assertTrue(new File(data, "frames/broken").mkdirs()); // listed, but none of its files exist
        File clear = new File(context.getFilesDir(), "VideoFrame/clear"); // see-through, a red mark mid-way
        clear.mkdirs();
        // Transparent 400x400 image with only a 40 px red square from 180 to 220, centered on 200,
        // the middle of the image.
        Bitmap mark = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(mark).drawRect(180, 180, 220, 220, red);
        FileOutputStream out = new FileOutputStream(new File(clear, "frame.png"));
        mark.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The four numbers the app reads for this frame's window, written with a trailing newline.
        Files.write(new File(clear, "dimen.txt").toPath(), "20 10 5 30\n".getBytes("UTF-8"));
        serve(data, Color.GREEN);
        Utils.isFromOnlineFrame = true; // as the online frame screen hands on its chosen one
        Utils.onlineFramePath = clear.getAbsolutePath();
        VideoMakerMain editor = open(5);
        assertEquals(3, Utils.frame_pos); // after the three asset frames

        tap(editor, 2); // mapFrame case 2: 4% left, top and right, 3% bottom
        // Worked: 4% of 240 is 9.6, kept as 9 on top, and 3% is 7 at the bottom, so height 240 - 9
        // - 7 = 224; left and right stay 12, width 296.
        assertWindow(editor, 12, 9, 296, 224);
        tap(editor, 0); // no frame
        // Choosing no frame sets frame_pos to -1, zeroes the margins, makes both sizes
        // MATCH_PARENT and leaves the overlay a BitmapDrawable with no bitmap.
        assertEquals(-1, Utils.frame_pos);
        assertWindow(editor, 0, 0, -1, -1);
        ImageView frame = editor.findViewById(R.id.slide_frame);
        assertNull(((BitmapDrawable) frame.getDrawable()).getBitmap());

        tap(editor, 4);
        // The failed download shows only through this toast, whose text must match exactly,
        // including the two dots.
        TestSupport.waitFor(() -> "Download interrupted..".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure neither a partial VideoFrame/broken folder nor an available entry may
        // remain.
        assertFalse(new File(context.getFilesDir(), "VideoFrame/broken").exists());
        assertFalse(editor.list.get(4).isAvailable);

        tap(editor, 3); // preview: dimen.txt percentages of 310 (the 320 px width less 15/480 of it)
        assertWindow(editor, 62, 31, 233, 186);
        // composed slide: of the 320 px output, so the photo fills x 64..303, y 32..223
        Bitmap slide = recordAndRead(editor, 1);
        // (160,160) falls on the frame's red square, so red there proves the frame is drawn after
        // the photo.
        assertColor(slide, 160, 160, Color.RED); // the frame lies over the photo
        // Just inside the photo's top-left (64,32) and bottom-right (303,223) corners the slide
        // shows the green photo.
        assertColor(slide, 67, 35, Color.GREEN);
        assertColor(slide, 300, 220, Color.GREEN);
        // These four points lie a few pixels outside each side of the photo window, so they must
        // be black: nothing of the photo spills past it.
        assertColor(slide, 60, 100, Color.BLACK);
        assertColor(slide, 100, 28, Color.BLACK);
        assertColor(slide, 308, 100, Color.BLACK);
        assertColor(slide, 100, 228, Color.BLACK);
    }
}
