// Small replacement for the FFmpeg-Android wrapper, written for this project; it runs the system's ffmpeg.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private volatile boolean running;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Unlike the library, which unpacks its bundled binary in the background and reports
     * asynchronously, this stub runs ffmpeg -version from the PATH, throws if it cannot run or
     * fails, and calls the handler synchronously.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        int status;
        try {
            Process p = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true).start();
            while (p.getInputStream().read() != -1) {
            }
            status = p.waitFor();
        } catch (Exception e) {
            throw new FFmpegNotSupportedException("ffmpeg cannot be run: " + e);
        }
        if (status != 0) {
            throw new FFmpegNotSupportedException("ffmpeg -version failed");
        }
        handler.onStart();
        handler.onSuccess();
        handler.onFinish();
    }

    public synchronized void execute(final String[] command, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    public void run() {
                        handler.onStart();
                    }
                });
                final StringBuilder output = new StringBuilder();
                boolean ok = false;
                try {
                    List<String> args = new ArrayList<String>();
                    args.add("ffmpeg");
                    args.addAll(Arrays.asList(command));
                    // Runs the ffmpeg found on the PATH, not a bundled binary.
                    Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
                    p.getOutputStream().close();
                    BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        output.append(line).append('\n');
                        final String l = line;
                        mainHandler.post(new Runnable() {
                            public void run() {
                                handler.onProgress(l);
                            }
                        });
                    }
                    ok = p.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e.toString());
                }
                final boolean success = ok;
                running = false;
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (success) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }
}
