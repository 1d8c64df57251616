/*
 * Shows one album's pictures in a three-column grid for picking. On Next it exports the images as
 * scaled JPEG slides and then opens SelectionListActivity. The export is a chain of AsyncTasks
 * that share activity fields: getSelection gathers picks from Utils.imageUri into
 * Utils.selectImageList. Then prepareImageForSave decodes Utils.myUri entry cnt into Utils.bitmap,
 * and SaveScaleBitmap writes it to disk, records it in the database and starts the next
 * prepareImageForSave until length images are done. A failed decode stops the chain with an error
 * toast and closes the screen.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import black.com.photoslide.tablayout.HomeTab;
import black.photo.slideshow.dbhelper.AssetsDataBaseHelper;

import com.example.adapter.RecyclerAlbumGridAdapter;
import com.example.model.AlbumImages;
import com.example.model.ImageSelect;
import com.example.util.BitmapCompression;
import com.example.util.PreferenceManager;
import com.example.util.Utils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class DisplayAlbumActivity extends Activity {

    ArrayList<AlbumImages> data = new ArrayList<AlbumImages>();
    /**
     * length is the number of paths in Utils.myUri to export; screenwidth is set once the
     * selection succeeds.
     */
    int bucketid, length, screenwidth, screenheight;
    RecyclerAlbumGridAdapter adapter;
    ImageView btnBack, btnNext;
    int bucketPos = 0;
    Typeface tfTop;
    HomeTab hm;
    RecyclerView.LayoutManager gridmanager;
    Context mContext;
    ProgressDialog pd;
    ImageLoader imageLoader = ImageLoader.getInstance();
    RecyclerView recycView;
    /**
     * Set by nextClick so that further taps within two seconds do not start a second export.
     */
    boolean isClicked;

    public static final int progress_type = 0;

    /**
     * Both image loader caches are cleared whenever the screen stops, so grid thumbnails are
     * fetched again on return.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (imageLoader != null) {
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen exists; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lay_grid_album);
        mContext = DisplayAlbumActivity.this;


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tfTop = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        TextView tvHeader = (TextView) findViewById(R.id.tvHeader);

        tvHeader.setTypeface(tfTop);

        recycView = (RecyclerView) findViewById(R.id.recycler_view);
        gridmanager = new GridLayoutManager(mContext, 3);

        recycView.setLayoutManager(gridmanager);


        // Falls back to 0, the first album, when the extra is absent.
        bucketid = getIntent().getIntExtra("bucketid", 0);

        // Configures the shared loader before findByID hands it to the adapter.
        initImageLoader();
        findByID();
    }

    private void findByID() {


        // bucketid is the album's list index; bucketPos stays 0 if the list has no such index.
        for (int i = 0; i < Utils.imageUri.size(); i++) {
            if (i == bucketid) {
                bucketPos = i;
                break;
            }
        }
        adapter = new RecyclerAlbumGridAdapter(mContext, bucketid, imageLoader);
        recycView.setAdapter(adapter);

        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(onclickback);

        btnNext = (ImageView) findViewById(R.id.btnAlbumNext);
        btnNext.setOnClickListener(onclicknext);
    }

    OnClickListener onclickback = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Recounts how many pictures in this album have a non-negative imgPos and stores that
            // as the album's count before closing. For example, positions 2, -1, 0 give a count of
            // 2.
            int llength = Utils.imageUri.get(bucketid).imgUri.size();
            int l = 0;

            for (int i = 0; i < llength; i++) {
                final int j = Utils.imageUri.get(bucketid).imgUri.get(i).imgPos;
                if (j >= 0)
                    l++;
            }

            Utils.imageUri.get(bucketid).count = l;

            finish();

        }
    };

    OnClickListener onclicknext = new OnClickListener() {

        @Override
        public void onClick(View v) {
            nextClick();

        }
    };

    /**
     * Index of the image being exported: prepareImageForSave reads it and SaveScaleBitmap advances
     * it.
     */
    int cnt = 0;


    public void nextClick() {

        // Taps while isClicked is set skip the export. Every tap still posts a reset, so the flag
        // clears two seconds after the first of them.
        if (!isClicked) {

            // Empties earlier export results; since createImageList seeds slide numbering, the
            // next export starts again at 1.
            if (Utils.createImageList != null && Utils.createImageList.size() > 0) Utils.createImageList.clear();
            if (Utils.selectedImagesUri != null && Utils.selectedImagesUri.size() > 0)
                Utils.selectedImagesUri.clear();
            if (Utils.selectImageList != null && Utils.selectImageList.size() > 0)
                Utils.selectImageList.clear();


            try {
                new getSelection().execute();
            } catch (Exception e) {
            }

            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();

            isClicked = true;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicked = false;
            }
        }, 2000);
    }



    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * its content URI. If there is none but the file exists, it inserts a row and returns the URI
     * of that insert; otherwise it returns null. The cursor is closed on each branch.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
        } else if (imageFile.exists()) {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    /**
     * Saves the decoded Utils.bitmap as the next slide and drives the loop. doInBackground appends
     * the saved path and records it through db; onPostExecute either advances cnt and decodes the
     * next image or, after the last one, finishes the export.
     */
    class SaveScaleBitmap extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {

            boolean result = true;
            try {
                Utils.createImageList.add(saveImage());
                // saveImage returns a path even when writing fails, so one entry is added per
                // image and get(cnt) reads the path just added.
                db.addImageDetail(Utils.createImageList.get(cnt));

            } catch (Exception e) {
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // More paths remain while cnt < length - 1. With length 4, images 0 to 3 are saved,
            // and the else branch runs after cnt 3.
            if (cnt < length - 1) {

                // Progress is the share of images done before this one: cnt 3 of length 10 gives
                // 30.
                int dl_progress = (cnt * 100 / length);
                pd.setProgress(dl_progress);

                cnt++;

                try {
                    new prepareImageForSave().execute();
                } catch (Exception e) {
                }

            } else {
                cnt = 0;
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if (Utils.bitmap != null) {
                    // Frees the last decoded picture's pixels once all slides are written.
                    Utils.bitmap.recycle();
                }

                if (Utils.selectImageList.size() > 0) Utils.selectImageList.clear();

                Intent in = new Intent(DisplayAlbumActivity.this, SelectionListActivity.class);
                // Opens the selection list and closes this screen, so going back from there does
                // not return to the album grid.
                startActivityForResult(in, 69);
                finish();
            }
        }
    }

    /**
     * Writes Utils.bitmap as a quality-70 JPEG named slide_ plus imgCount padded to five digits,
     * then increments imgCount. For example, imgCount 7 gives slide_00007.jpg. A write error is
     * only logged, and the path is returned either way.
     */
    private String saveImage() {
        String path = Utils.getPath(getApplicationContext());
        File dir = new File(path + "/Video Maker");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Locale.US keeps the padded digits ASCII whatever the device language.
        File fInnerDir = new File(dir, "slide_" + String.format(Locale.US, "%05d", Utils.imgCount) + ".jpg");
        Utils.imgCount = Utils.imgCount + 1;

        try (FileOutputStream fOut = new FileOutputStream(fInnerDir)) {

            Utils.bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
            fOut.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return fInnerDir.getAbsolutePath();
    }

    /**
     * Decodes the image at Utils.myUri position cnt into Utils.bitmap, downsampled for the screen
     * width. It then works out the size and offset that fit it inside a square of side
     * screenwidth.
     */
    class prepareImageForSave extends AsyncTask<Boolean, Void, Boolean> {
        int newwidth = 0, newheight = 0;
        int x, y;
        String mLastPath = "", path;
        boolean isDuplicate = false;

        @Override
        protected void onPreExecute() {

            // The path is read on the main thread before the background step, while cnt still
            // names the current image.
            path = Utils.myUri.get(cnt);
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {

            boolean result;

            if (isDuplicate) {
                result = false;
                Log.i("isDuplicate", "TRUE");
            } else {

                File f = new File(path);
                // Broadcasts the file to the media scanner so its MediaStore entry is current;
                // below KitKat a media-mounted broadcast is sent instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    getApplicationContext().sendBroadcast(mediaScanIntent);
                } else {
                    getApplicationContext()
                            .sendBroadcast(
                                    new Intent(
                                            Intent.ACTION_MEDIA_MOUNTED,
                                            Uri.fromFile(f)));
                }

                try {
                    BitmapFactory.Options op = new BitmapFactory.Options();
                    // The first decode reads only the dimensions, which calculateInSampleSize
                    // matches against screenwidth for both width and height. The second decode
                    // loads pixels at that sample size.
                    op.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(f.getPath(), op);
                    op.inSampleSize = BitmapCompression.calculateInSampleSize(
                            op, screenwidth, screenwidth);
                    op.inJustDecodeBounds = false;

                    // The previous bitmap is recycled before the next decode, so only one full
                    // picture is held at a time.
                    if (Utils.bitmap != null) {
                        Utils.bitmap.recycle();
                        Utils.bitmap = null;
                    }

                    Utils.bitmap = BitmapFactory.decodeFile(
                            f.getPath(), op);

                   BitmapCompression.adjustImageOrientationUri(getApplicationContext(),getImageContentUri(getApplicationContext(), new File(Utils.myUri.get(cnt))));
                    // If the first decode returned null, a second one is tried with the same
                    // options.
                    if (Utils.bitmap == null)
                        Utils.bitmap = BitmapFactory.decodeFile(
                                f.getPath(), op);

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                // An unreadable picture ends the export as an error, like a failed read above.
                if (Utils.bitmap == null) {
                    return false;
                }

                int imgwidth = Utils.bitmap.getWidth();

                int imgheight = Utils.bitmap.getHeight();

                // Landscape pictures take the full width and are centred vertically; all others
                // take the full height. With screenwidth 1080, a 4000x3000 image gives 1080x810
                // with y = 135, and a 3000x4000 image gives 810x1080 with x = 135.
                if (imgwidth > imgheight) {

                    newwidth = screenwidth;
                    newheight = ((screenwidth * imgheight) / imgwidth);
                    x = 0;
                    y = (screenwidth - newheight) / 2;

                } else {

                    newheight = screenwidth;
                    newwidth = ((screenwidth * imgwidth) / imgheight);
                    y = 0;
                    x = (screenwidth - newwidth) / 2;
                }

                result = true;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success the save step runs next. On failure the dialog is dismissed and the
            // screen is closed, which ends the chain.
            if (result) {
                try {
                    new SaveScaleBitmap().execute();
                } catch (Exception e) {

                }
            } else {
                if (pd != null) {
                    pd.dismiss();
                }

                Toast.makeText(getApplicationContext(),
                        "Error in Creating Image ", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // get throws when Utils.imageUri has no entry at bucketPos, for example when it is
            // empty. The catch then starts HomeTab with CLEAR_TOP, removing the activities above
            // it.
            String id = Utils.imageUri.get(bucketPos).bucketid;
        } catch (Exception e) {
            Intent in = new Intent(DisplayAlbumActivity.this, HomeTab.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Prepares the export. On the main thread it opens the database helper and a non-cancelable
     * horizontal progress dialog. In the background it turns each picture with imgPos >= 0, in
     * every album, into an ImageSelect with a fresh indexId. The result depends only on whether
     * Utils.myUri is non-empty.
     */
    private class getSelection extends AsyncTask<Void, Void, Boolean> {
        int llength;

        @Override
        protected void onPreExecute() {
            try {
                db = new AssetsDataBaseHelper(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            pd = new ProgressDialog(DisplayAlbumActivity.this);
            pd.setCancelable(false);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.show();

            // The album count is read on the main thread before the background loop.
            llength = Utils.imageUri.size();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            for (int i = 0; i < llength; i++) {
                final int llen = Utils.imageUri.get(i).imgUri.size();
                for (int k = 0; k < llen; k++) {

                    final int j = Utils.imageUri.get(i).imgUri.get(k).imgPos;

                    if (j >= 0) {

                        ImageSelect selval = new ImageSelect();

                        // indexId comes from a counter kept by PreferenceManager, read and then
                        // incremented; a stored 12 gives this pick 12 and leaves 13.
                        int sId = PreferenceManager.getIndexId();
                        selval.indexId = sId;
                        PreferenceManager.setIndexId(sId + 1);
                        selval.imgId = Utils.imageUri.get(i).imgUri.get(k).imgId;
                        selval.imgUri = Utils.imageUri.get(i).imgUri.get(k).imgUri
                                .toString();
                        selval.cropIndex = -1;
                        selval.imgPos = j;

                        Utils.selectImageList.add(selval);

                    }
                }
            }

            // The number of images to export comes from Utils.myUri, not from the selections
            // gathered above.
            length = Utils.myUri.size();

            if (length > 0) { // total no. of images
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {

                // createImageList was cleared in nextClick, so numbering starts at 1 and the first
                // slide is slide_00001.jpg.
                Utils.imgCount = Utils.createImageList.size() + 1;
                if (Utils.imgCount == 0) Utils.imgCount = 1;
                cnt = 0;

                DisplayMetrics outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                // prepareImageForSave uses this width as the square side that each slide is fitted
                // into.
                screenwidth = outMetrics.widthPixels;
                screenheight = outMetrics.heightPixels;

                try {
                    new prepareImageForSave().execute();
                } catch (Exception e) {
                }
            } else {

                if (pd != null) {
                    pd.dismiss();
                }

                Toast.makeText(getApplicationContext(),
                        "Select At Least One Image", Toast.LENGTH_SHORT).show();

            }

        }
    }

    @Override
    protected void onDestroy() {
        // Drops the keep-screen-on flag added in onCreate, and clears both loader caches.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        if (imageLoader != null) {
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
        }

    }


    /**
     * Configures the global ImageLoader singleton with memory and disk caching, RGB_565 bitmaps at
     * 2 bytes per pixel, a 400 ms fade-in and a weak-reference memory cache.
     */
    private void initImageLoader() {

        DisplayImageOptions defaultOptions;

        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400))
                .build();

        //creating memory caches
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();

        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(config);

    }

    /**
     * Created in getSelection.onPreExecute and used by SaveScaleBitmap to record each saved slide
     * path; it is left unchanged if construction throws.
     */
    AssetsDataBaseHelper db = null;

}
