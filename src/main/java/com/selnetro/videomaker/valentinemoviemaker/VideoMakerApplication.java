package com.selnetro.videomaker.valentinemoviemaker;

import android.app.Application;
import android.graphics.Typeface;

import com.example.util.PreferenceManager;
import com.example.util.Utils;

/**
 * Sets up the shared state every screen reads before any of them starts: the preferences, the
 * screen size and the app's font.
 */
public class VideoMakerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the font is loaded here; createFromAsset throws if this file name is missing from
        // the assets folder, which stops startup.
        PreferenceManager.init(this);
        Utils.width = Utils.getScreenWidth();
        Utils.height = Utils.getScreenHeight();
        Utils.tf = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
    }
}
