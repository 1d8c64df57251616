/*
 * Checks BitmapCompression's sample-size arithmetic, its crop and resize sizes, and its asset
 * decoding on a 200x100 bitmap whose left half is red and right half is blue. Utils.width is set
 * here because the one-argument resize reads it.
 */
package com.example.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BitmapCompressionTest {

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingTheRequestedSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000x3000 halves to 2000x1500 and then 1000x750, both still at least 800x600, so the
        // result is 4. Another halving would give 500x375, which is too small.
        assertEquals(4, BitmapCompression.calculateInSampleSize(options, 800, 600));
        // A request equal to the source size leaves no room to halve, so the result is 1.
        assertEquals(1, BitmapCompression.calculateInSampleSize(options, 4000, 3000));
    }

    @Test
    public void sizesAndCrops() {
        // Left half red, right half blue, 200x100.
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wide);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 100, 100, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(100, 0, 200, 100, paint);

        // The 200x100 source scales to 100x50 and the middle 50 columns are kept, so columns 0-24
        // stay red and 25-49 blue. Sampling at x=2 and x=47 stays clear of the seam.
        Bitmap crop = BitmapCompression.scaleCenterCrop(wide, 50, 50);
        assertEquals(50, crop.getWidth());
        assertEquals(50, crop.getHeight());
        assertEquals(Color.RED, crop.getPixel(2, 25));
        assertEquals(Color.BLUE, crop.getPixel(47, 25));

        // The two-argument form stretches to exactly 30x70 without keeping the aspect ratio.
        Bitmap exact = BitmapCompression.getResizedBitmap(wide, 30, 70);
        assertEquals(30, exact.getWidth());
        assertEquals(70, exact.getHeight());

        Utils.width = 320;
        // The longer side becomes Utils.width and the aspect ratio is kept: 200x100 gives 320x160,
        // and the tall 100x400 below gives 80x320.
        Bitmap fitted = BitmapCompression.getResizedBitmap(wide);
        assertEquals(320, fitted.getWidth());
        assertEquals(160, fitted.getHeight());
        Bitmap tall = BitmapCompression.getResizedBitmap(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888));
        assertEquals(80, tall.getWidth());
        assertEquals(320, tall.getHeight());
    }

    @Test
    public void assetDecodingThrowsForAPathThatIsNoAsset() throws IOException {
        // The path must name a file inside the app's assets, so an absolute storage path like the
        // one below fails with IOException.
        Bitmap frame = BitmapCompression.decodeSampledBitmapFromAssets(
                RuntimeEnvironment.getApplication(), "frame/frame_1.png", 100, 100);
        assertTrue(frame.getWidth() >= 100);
        try {
            BitmapCompression.decodeSampledBitmapFromAssets(
                    RuntimeEnvironment.getApplication(), "/data/VideoFrame/x/frame.png", 100, 100);
            throw new AssertionError("no IOException");
        } catch (IOException expected) {
        }
    }
}
