package com.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.example.mainapplication.URLsearch;
import com.selnetro.videomaker.valentinemoviemaker.R;

/**
 * Asks the wallpaper service for the frame folder names of a category and hands them to the
 * Context (an onDataLoad) on the UI thread. A null result means no network.
 */
public class PrefetchData extends AsyncTask<Void, Void, String[]> {

    private final Context context;
    private final onDataLoad listener;
    private final String category;

    public PrefetchData(Context context, String category) {
        this.context = context;
        // The Context must implement onDataLoad, or construction throws ClassCastException.
        this.listener = (onDataLoad) context;
        this.category = category;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // With no active or connected network, the request is skipped and null reports no
        // internet.
        if (info == null || !info.isConnected()) {
            return null;
        }
        return new URLsearch().get_url_as_asked(category,
                context.getString(R.string.app_name));
    }

    @Override
    protected void onPostExecute(String[] names) {
        if (names == null) {
            listener.isInternetNotAvailable();
            return;
        }
        // URLsearch gives an empty array on a fault, so an empty list still counts as online and
        // is passed on.
        listener.isInternetAvailable(true);
        listener.onlistLoaded(names);
    }
}
