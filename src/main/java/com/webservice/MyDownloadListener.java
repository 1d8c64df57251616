package com.webservice;

/** Told by DownloadData how a frame download goes. */
public interface MyDownloadListener {

    void onDownloadStarted(String srcLink);

    /**
     * destPath is the absolute folder holding frame.png, dimen.txt and thumb.png.
     */
    void onDownloadCompleted(String destPath);

    void onDownloadInterrupted();
}
