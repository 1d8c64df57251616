package com.example.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding and resizing helpers shared by the album, arrange and editor screens.
 */
public class BitmapCompression {

    /**
     * Largest power of two that keeps both sides at or above the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Images already within the requested size decode at 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // For example, 4000 x 3000 with a 1080 request gives halves of 2000 x 1500. Both are
            // at or above 1080, so the size becomes 2; then 1000 < 1080 stops the loop, and the
            // decode is 2000 x 1500.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Scales the picture to cover newWidth x newHeight and cuts away what overhangs, centred.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        // The larger ratio makes the picture cover both sides. For example, 2000 x 1500 to 1080
        // uses max(0.54, 0.72) = 0.72, giving 1440 x 1080 with left at -180.
        float scale = Math.max((float) newWidth / sourceWidth, (float) newHeight / sourceHeight);
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        // A null source rect draws the whole source; whatever lies outside the canvas is cut away.
        new Canvas(dest).drawBitmap(source, null, targetRect, null);
        return dest;
    }

    /** Exactly newWidth x newHeight, stretched if the aspect differs. */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /** Fits inside the Utils.width square keeping the aspect; the longer side becomes Utils.width. */
    public static Bitmap getResizedBitmap(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        if (width > height) {
            // With integer math, 1080 * 1500 / 2000 = 810. The max keeps a very wide picture from
            // getting height 0.
            return getResizedBitmap(bm, Utils.width, Math.max(1, Utils.width * height / width));
        }
        // A square picture also lands here, with both sides equal to Utils.width.
        return getResizedBitmap(bm, Math.max(1, Utils.width * width / height), Utils.width);
    }

    /**
     * Turns Utils.bitmap by the orientation MediaStore keeps for the image; it is left as it is
     * when the image has none or cannot be found.
     */
    public static void adjustImageOrientationUri(Context context, Uri uri) {
        try {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            int orientation = 0;
            // With no row, the orientation stays 0 and the bitmap is left as it is.
            if (cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
            cursor.close();
            if (orientation != 0 && Utils.bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                Utils.bitmap = Bitmap.createBitmap(Utils.bitmap, 0, 0, Utils.bitmap.getWidth(),
                        Utils.bitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Throws IOException when assetPath is no asset. */
    public static Bitmap decodeSampledBitmapFromAssets(Context context, String assetPath, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getAssets().open(assetPath);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        in = context.getAssets().open(assetPath);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    public static Bitmap decodeSampledBitmapFromLocal(Context context, String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }
}
