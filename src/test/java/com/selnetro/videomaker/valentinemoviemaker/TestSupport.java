package com.selnetro.videomaker.valentinemoviemaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.example.util.Utils;
import com.evlalor.StickerData;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures and shared-state resets for the tests. */
public class TestSupport {

    public static void writeJpeg(File file, int width, int height, int color) throws IOException {
        // Missing parent folders are created, so callers may name files in new directories.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // At quality 95, JPEG colours come back close but not exact, which is why the tests
        // compare with a tolerance.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }

    /**
     * Slides as the album screen exports them: Video Maker/slide_0000N.jpg, one colour each,
     * listed in Utils.createImageList (the arrange list) and Utils.myUri (the picks).
     */
    public static void exportedSlides(android.content.Context context, int... colors) throws IOException {
        // Clears the lists first, so slides left by an earlier test do not add up.
        resetSharedState();
        for (int i = 0; i < colors.length; i++) {
            // Numbering starts at 1 (slide_00001.jpg); recording adds slide_00000 as a repeat of
            // the first slide.
            File slide = new File(Utils.getPath(context) + "/Video Maker",
                    String.format(java.util.Locale.US, "slide_%05d.jpg", i + 1));
            writeJpeg(slide, 200, 150, colors[i]);
            Utils.createImageList.add(slide.getAbsolutePath());
            Utils.myUri.add(slide.getAbsolutePath());
        }
    }

    /** The app keeps its picks in static lists; each test starts from none. */
    public static void resetSharedState() {
        Utils.imageUri.clear();
        Utils.myUri.clear();
        Utils.createImageList.clear();
        // selectlist2 becomes the same list object as createImageList, so later adds show in both.
        Utils.selectlist2 = Utils.createImageList;
        Utils.selectedImagesUri.clear();
        Utils.selectImageList.clear();
        // -1 means that no frame or filter is chosen.
        Utils.f_pos = Utils.frame_pos = Utils.filterIndex = Utils.framePostion = -1;
        Utils.isFromOnlineFrame = false;
        VideoMakerMain.viewsList.clear();
    }

    /** Runs the main looper while background tasks work, until the condition holds (30 s at most). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time. The sleep lets background threads move on between
        // looper runs.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Is the colour within tolerance of the expected one, channel by channel? */
    public static boolean near(int actual, int expected, int tolerance) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is never compared. For example,
        // 0xFF806040 and 0xFF846040 differ by 4, in red only.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((actual >> shift) & 0xFF) - ((expected >> shift) & 0xFF)) > tolerance) {
                return false;
            }
        }
        return true;
    }
}
