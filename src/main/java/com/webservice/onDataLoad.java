package com.webservice;

/** Told by PrefetchData whether the network is up and which online frames exist. */
public interface onDataLoad {

    void isInternetNotAvailable();

    /**
     * Folder names from the service; may be an empty array.
     */
    void onlistLoaded(String[] paths);

    void isInternetAvailable(boolean isAvailable);
}
