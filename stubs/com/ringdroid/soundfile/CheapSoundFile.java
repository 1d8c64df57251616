// Stand-in for ringdroid's com.ringdroid.soundfile.CheapSoundFile, written for this project: only its
// ProgressListener interface is used.
package com.ringdroid.soundfile;

public class CheapSoundFile {

    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }
}
