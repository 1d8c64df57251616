package com.webservice;

/** One frame in the frame strip: its path or thumb URL, and whether it is stored locally. */
public class HsItem {

    public String path;
    /**
     * When false, path is a thumb URL and the frame is not yet on the device.
     */
    public boolean isAvailable;

    public HsItem(String path, boolean isAvailable) {
        this.path = path;
        this.isAvailable = isAvailable;
    }
}
