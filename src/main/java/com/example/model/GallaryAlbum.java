/*
 * Plain holder of a bucket's name and id, plus an image Uri, an id and a count.
 */
package com.example.model;

import android.net.Uri;

public class GallaryAlbum {
    public String bucketName, bucketId;
    public Uri imgUri;
    public int count,imgId;

}
