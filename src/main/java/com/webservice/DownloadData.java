/*
 * Runs on an AsyncTask background thread and downloads a remote frame folder into app storage,
 * then reports the outcome to the Context it was built with. onPreExecute announces the start on
 * the UI thread, and doInBackground fetches the files one by one into files/VideoFrame/<last URL
 * segment>. onPostExecute turns a null result into onDownloadInterrupted and a folder path into
 * onDownloadCompleted.
 */
package com.webservice;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a frame folder (frame.png, dimen.txt, thumb.png) into files/VideoFrame/<name>/ and
 * tells the Context (a MyDownloadListener) the result. A failed download leaves no folder.
 */
public class DownloadData extends AsyncTask<Void, Void, String> {

    /**
     * Fetched in this order, and all three must arrive before a folder path is returned.
     */
    private static final String[] FILES = {"frame.png", "dimen.txt", "thumb.png"};

    private final Context context;
    private final MyDownloadListener listener;
    private final String folderUrl;

    public DownloadData(Context context, String folderUrl) {
        this.context = context;
        // The Context must implement MyDownloadListener, or this cast throws ClassCastException
        // when the task is built.
        this.listener = (MyDownloadListener) context;
        this.folderUrl = folderUrl;
    }

    @Override
    protected void onPreExecute() {
        listener.onDownloadStarted(folderUrl);
    }

    @Override
    protected String doInBackground(Void... params) {
        // The text after the last slash names the folder, so ".../frames/heart" gives "heart";
        // with no slash, lastIndexOf gives -1 and the whole string is used.
        String name = folderUrl.substring(folderUrl.lastIndexOf('/') + 1);
        File dir = new File(context.getFilesDir(), "VideoFrame/" + name);
        dir.mkdirs();
        try {
            for (String file : FILES) {
                download(folderUrl + "/" + file, new File(dir, file));
            }
            return dir.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException lands here, including a file that cannot be opened because mkdirs
            // failed. Only files directly inside the folder are removed before the folder itself,
            // and listFiles returns null when the folder is missing.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            dir.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String destPath) {
        if (destPath == null) {
            listener.onDownloadInterrupted();
        } else {
            listener.onDownloadCompleted(destPath);
        }
    }

    private static void download(String url, File dest) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // Any status other than 200, such as 404, aborts the whole folder through the catch in
            // doInBackground.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            // Runs on every path, including the status error thrown above.
            conn.disconnect();
        }
    }
}
