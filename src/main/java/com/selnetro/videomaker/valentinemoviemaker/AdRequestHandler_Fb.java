/*
 * Shows a full-screen interstitial ad, preferring the Facebook Audience Network ad and falling
 * back to an AdMob ad. The two-argument constructor starts loading the AdMob ad at once.
 * requestIntrestial_handler must run before showInterstitial: it builds the displayAd runnable and
 * starts the Facebook load, and showInterstitial posts that runnable to the main thread. If the
 * Facebook ad has not loaded and no AdMob ad is ready, nothing is shown.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

public class AdRequestHandler_Fb {

    private InterstitialAd interstitialAd;
    Context ctx;
    private Handler mHandler;
    com.google.android.gms.ads.InterstitialAd admob_int;

    final Activity activity;
    String banerid;

    public AdRequestHandler_Fb(Context ctx, Activity activity) {
        this.ctx = ctx;
        this.activity = activity;
        admob_int = new com.google.android.gms.ads.InterstitialAd(activity);
        admob_int.setAdUnitId(ctx.getResources().getString(R.string.admob_interstial));
        admob_int.loadAd(new AdRequest.Builder().build());

    }

    /**
     * With this constructor admob_int stays null, so displayAd has no fallback ad to show.
     */
    public AdRequestHandler_Fb(Activity activity) {
        this.activity = activity;

    }

    public void loadrequestIntrestial(Context ctx) {
        // Each call replaces the previous Facebook ad object. The listener only logs events, so a
        // failed load just leaves isAdLoaded false.
        interstitialAd = new InterstitialAd(activity, ctx.getResources().getString(R.string.fb_interstial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("display", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("error", "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("load", "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // load the ad
        interstitialAd.loadAd();

    }

    public void showInterstitial() {

        // Posting with a 1 ms delay runs displayAd on a later main-loop pass; displayAd is null
        // until requestIntrestial_handler has run.
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(displayAd, 1L);
    }

    private Runnable displayAd;

    public void requestIntrestial_handler(final Context ctx) {
        displayAd = new Runnable() {
            public void run() {
                // The outer runnable already runs on the main looper, so runOnUiThread runs the
                // check straight away.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Checked only when the ad is due, so the load must finish between the
                        // request and this call, or the fallback is used.
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();

                        } else if (admob_int != null && admob_int.isLoaded()) {
                            admob_int.show();

                        }
                    }
                });
            }
        };
        loadrequestIntrestial(ctx);

    }
}
