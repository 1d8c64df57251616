/*
 * Lists the app's saved videos in a grid, asks before deleting one, and shows a banner ad.
 * onCreate sets the screen flags, the image loader, a Google banner, a Facebook banner and an
 * empty item list. onResume clears that list and rebuilds it each time through Display_Grid, so
 * the grid reflects the disk after returning from another screen. Display_Grid queries MediaStore
 * for videos whose path contains the app name, newest row IDs first, keeps only files that still
 * exist, and wraps them in a fresh adapter. call_Edit confirms a delete, removes the file, then
 * removes the matching grid item.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.CreatedGridViewAdapter;
import com.example.model.CreatedGridviewItem;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoList extends Activity {

    /**
     * Static, replaced on every Display_Grid call; the managedQuery call ties its lifecycle to
     * this activity.
     */
    public static Cursor ecursor = null;
    /**
     * Static handle to the ImageLoader singleton, set in initImageLoader.
     */
    public static ImageLoader imgLoader = null;
    AdView adView;
    com.google.android.gms.ads.AdView adview;
    ImageView ivBtnBack, ivBtnNext;
    TextView toolbarTitle;
    GridView gridView;
    private CreatedGridViewAdapter mAdapter;
    private List<CreatedGridviewItem> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideolist);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initImageLoader();
        Typeface tfTop = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        ((TextView) findViewById(R.id.toolbar_title)).setTypeface(tfTop);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FindByID();
        // The Google banner starts loading at once; the Facebook listener below only makes it
        // visible when the Facebook banner reports an error.
        adview = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        adview.loadAd(new AdRequest.Builder().build());
        adView = new AdView(this, getApplicationContext().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the AdMob banner when the Facebook banner fails
                adview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
        adContainer.addView(adView);
        // Created empty here and filled in onResume, which the activity lifecycle always runs
        // after onCreate.
        mItems = new ArrayList<CreatedGridviewItem>();
        gridView = (GridView) findViewById(R.id.gridView);
    }

    View.OnClickListener onclickBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
            finish();

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before rebuilding keeps entries from being duplicated each time the activity
        // resumes.
        mItems.clear();

        Display_Grid();
    }

    /**
     * Configures the shared loader with memory and disc caching, RGB_565 bitmaps (2 bytes per
     * pixel instead of 4), a 400 ms fade-in and a weakly referenced memory cache.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();

        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    public void Display_Grid() {
        // Only videos whose path contains the app name are listed
        String[] whereData = {"%" + getResources().getString(R.string.app_name) + "%"};

        final String[] columns = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED
        };

        // Sorting by _ID descending puts the most recently inserted rows first.
        ecursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Video.Media.DATA + " like ? ", whereData, MediaStore.Video.Media._ID + " DESC");

        ecursor.moveToFirst();
        // On an empty result moveToFirst returns false, the loop is skipped and the adapter
        // receives an empty list.
        if (ecursor.moveToFirst())
            do {
                // Appends the row ID to the video collection URI, so ID 42 yields a URI ending in
                // /42.
                Uri videoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getLong(ecursor));
                int titleIndex = ecursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                String data_title = ecursor.getString(titleIndex);

                Log.e("", "==Selected Data==" + data_title);

                // Each row's path is resolved with a separate query, and rows whose file no longer
                // exists on disk are skipped even though MediaStore still lists them.
                File f = new File(getRealPathFromURI(getApplicationContext(), videoUri));
                Log.e("", "File Exist Or not" + f.exists());

                if (f.exists()) {
                    Log.e("", "==Title==" + data_title);
                    Log.e("", "==uri==" + videoUri.toString());
                    Log.e("", "==Original Path==" + getRealPathFromURI(getApplicationContext(),
                            videoUri));
                    // Each item stores the display name, the content URI as a string and the file
                    // path; call_Edit later deletes by that path.
                    mItems.add(new CreatedGridviewItem(data_title, videoUri.toString(),
                            getRealPathFromURI(getApplicationContext(), videoUri)));
                }
            } while (ecursor.moveToNext());

        // A new adapter replaces the previous one on every call rather than refreshing it.
        mAdapter = new CreatedGridViewAdapter(VideoList.this, mItems);
        gridView.setAdapter(mAdapter);
    }

    private void FindByID() {

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        toolbarTitle.setText(" My Videos ");

        ivBtnBack = (ImageView) findViewById(R.id.ivBtnBack);
        ivBtnBack.setOnClickListener(onclickBack);
        ivBtnNext = (ImageView) findViewById(R.id.ivBtnNext);
        ivBtnNext.setVisibility(View.GONE);
    }

    /**
     * Returns the _ID as a decimal string, the form Uri.withAppendedPath needs.
     */
    private String getLong(Cursor cursor2) {
        int ind = cursor2.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        return "" + cursor2.getLong(ind);
    }

    /**
     * Reads the DATA column for a single content URI; the Images constant names the same _data
     * column used for videos. The cursor is closed in finally even when getString throws, for
     * example when the query returns no row.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null,
                    null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * pos must be the item's current adapter index; the grid changes only when the file exists and
     * File.delete succeeds, otherwise the dialog just closes.
     */
    public void call_Edit(final String videopath, final int pos) {
        Log.e("", "===Grid View Path " + videopath);
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoList.this);
        builder.setMessage("Are you sure to delete this video?");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(videopath);
                        if (file.exists()) {
                            if (file.delete()) {
                                // Removing the item only after a successful delete keeps the grid
                                // in step with the files on disk.
                                mAdapter.remove(pos);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog alertDialog = builder.create();
        alertDialog.show();
    }
}
