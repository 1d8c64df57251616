/*
 * Loads the BlackPswmlib native library and exposes its single native entry point.
 */
package com.selnetro.videomaker.valentinemoviemaker;

public class BlackPswmCmd {

    public static native int SelneTro(String... command);

    static {
        System.loadLibrary("BlackPswmlib");
    }
}
