/*
 * Keeps the app's shared state in static fields, so activities pass data by reading and writing
 * them: album buckets, selected image paths, the working bitmap, sticker and frame choices, and
 * positions and sizes. It also has small helpers for the storage folder, long toasts and the
 * display size.
 */
package com.example.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.example.model.ImageSelect;
import com.example.model.SelectBucketImage;

import java.util.ArrayList;

public class Utils {
    public static ArrayList<SelectBucketImage> imageUri = new ArrayList<SelectBucketImage>();
    public static ArrayList<String> createImageList = new ArrayList<>();
    public static String selected_stiker;
    public static ArrayList<Bitmap> stiker_bit_list = new ArrayList<>();
    public static Bitmap img_bit;
    public static ArrayList<String> selectedImagesUri = new ArrayList<>();
    public static ArrayList<String> myUri = new ArrayList<String>();
    public static ArrayList<String> selectlist2 = new ArrayList<>();
    public static ArrayList<ImageSelect> selectImageList = new ArrayList<ImageSelect>();
    public static Bitmap bit2 = null;
    public static Bitmap bitmap;
    public static String onlineFramePath;
    /**
     * Positions start at -1 and audioDuration at 0; imgCount is set from the created-image count
     * before an export, and each saved slide takes its number from it.
     */
    public static int pos = -1, f_pos = -1, frame_pos = -1, filterIndex = -1, framePostion = -1, audioDuration = 0, audioSelected = -1,imgCount;
    public static Typeface tf;
    public static float x_pos,y_pos, size;
    public static boolean isFromOnlineFrame ;
    public static int width, height, h, w;

    /**
     * Returns a fixed folder under the external storage root; the export writes its slide JPEGs
     * into a subfolder of it.
     */
    public static String getPath(Context ctx){
        return Environment.getExternalStorageDirectory().getPath()
                +"/Android/data/com.selnetro.videomaker.valentinemoviemaker";
    }
    public static void showToast(Context con, String str) {
        Toast.makeText(con, str, Toast.LENGTH_LONG).show();
    }
    /**
     * Reads the system resources' metrics, so the size is the whole display rather than a
     * particular window.
     */
    public static int getScreenWidth() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

}
