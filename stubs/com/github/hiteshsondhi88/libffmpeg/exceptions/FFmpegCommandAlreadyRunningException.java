// Small replacement for the FFmpeg-Android wrapper, written for this project; it runs the system's ffmpeg.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
