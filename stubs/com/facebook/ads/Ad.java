// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.Ad, written for this project (never has an ad).
package com.facebook.ads;

public interface Ad {
}
