/*
 * Holds one gallery image's content Uri, id and selection position; imgPos defaults to -1, which
 * the album grid reads as unselected.
 */
package com.example.model;

import android.net.Uri;

public class AlbumImages {
    public Uri imgUri;
    public Integer imgId;
    public int imgPos=-1;


    public AlbumImages() {
    }

    public AlbumImages(Uri imgUri,Integer imgId,int imgPos) {
        this.imgUri = imgUri;
        this.imgId = imgId;
        this.imgPos=imgPos;
    }
}
