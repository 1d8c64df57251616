/*
 * Public-field record of a chosen image: its Uri string, id, crop index, index id and position,
 * each also returned by a plain getter.
 */
package com.example.model;

public class ImageSelect {

    public int cropIndex;
    public int imgId;
    public String imgUri;
    public int indexId;
    public int imgPos;


    public int getindexId()
    {
        return indexId;
    }

    public int getImgId() {
        return imgId;
    }

    public String getImgUri() {
        return imgUri;
    }

    public int getCropIndex() {
        return cropIndex;

    }

    public int getImgPos() {
        return imgPos;
    }
}
