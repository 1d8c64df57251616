package com.evlalor;

/**
 * A sticker on the preview with the number it was added under.
 */
public class StickerData {
    public SingleFingerView singlefview;
    /**
     * This is the index in VideoMakerMain.viewsList; it is renumbered when a sticker before it is
     * deleted.
     */
    public int pos;

    public StickerData(SingleFingerView singlefview, int pos) {
        this.singlefview = singlefview;
        this.pos = pos;
    }
}
