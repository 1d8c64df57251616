// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.InterstitialAdListener, written for this project.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
