// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.AdSize, written for this project.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
