package com.example.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings kept in SharedPreferences; init must run once at start-up, before any screen
 * calls the static getters and setters.
 */
public class PreferenceManager {

    /**
     * This is null until init runs.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("video_maker_prefs", Context.MODE_PRIVATE);
    }

    public static int getCounter() {
        return prefs.getInt("counter", 0);
    }

    public static void setCounter(int counter) {
        // apply writes in the background; a get right after it already sees the new value.
        prefs.edit().putInt("counter", counter).apply();
    }

    public static int getIndexId() {
        return prefs.getInt("index_id", 0);
    }

    public static void setIndexId(int indexId) {
        prefs.edit().putInt("index_id", indexId).apply();
    }

    public static boolean getisMusic() {
        return prefs.getBoolean("is_music", false);
    }

    public static void setisMusic(boolean isMusic) {
        prefs.edit().putBoolean("is_music", isMusic).apply();
    }

    public static boolean getShowcaseFlag() {
        return prefs.getBoolean("showcase_flag", false);
    }

    public static void setShowcaseFlag(boolean flag) {
        prefs.edit().putBoolean("showcase_flag", flag).apply();
    }

    /** Opaque black unless another colour was stored. */
    public static int getBackColor() {
        // Both the alpha and RGB bytes are set, so the colour is fully opaque.
        return prefs.getInt("back_color", 0xFF000000);
    }
}
