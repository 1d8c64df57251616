/*
 * Runs off the main thread. Each path in Utils.selectlist2 is decoded in a two-pass sampled read,
 * resized, and written as a JPEG at quality 90.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.example.util.BitmapCompression;
import com.example.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Writes the arranged slides, in grid order, as Video Maker22/slide_00001.jpg and on: a centred
 * square crop of Utils.width in fit mode, else the whole picture fitted into that square.
 */
public class SaveImageAsync extends AsyncTask<Void, Void, Void> {

    private Context context;
    private boolean isFit;

    public SaveImageAsync(Context context, boolean isFit) {
        this.context = context;
        this.isFit = isFit;
    }

    @Override
    protected Void doInBackground(Void... params) {
        File dir = new File(Utils.getPath(context) + "/Video Maker22");
        dir.mkdirs();
        for (int i = 0; i < Utils.selectlist2.size(); i++) {
            String path = Utils.selectlist2.get(i);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            // Sampled so that both sides stay at least Utils.width. Example: with a width of 720,
            // a 3000x4000 photo gets factor 4 and decodes to 750x1000.
            opts.inSampleSize = BitmapCompression.calculateInSampleSize(opts, Utils.width, Utils.width);
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (isFit) {
                // That 750x1000 picture scales by 0.96 to 720x960, then loses 120 pixels at the
                // top and at the bottom.
                bitmap = BitmapCompression.scaleCenterCrop(bitmap, Utils.width, Utils.width);
            } else {
                // Here the same picture becomes 540x720, with its longer side set to 720.
                bitmap = BitmapCompression.getResizedBitmap(bitmap);
            }
            // Numbers start at 1 and pad to five digits, so index 0 writes slide_00001.jpg; a file
            // with the same name is overwritten.
            File f = new File(dir, "slide_" + String.format(Locale.US, "%05d", i + 1) + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
