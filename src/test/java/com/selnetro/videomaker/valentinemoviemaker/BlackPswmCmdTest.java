/*
 * Calls BlackPswmCmd.SelneTro once with arguments that should succeed and once with an unknown
 * option, then checks the returned status and whether the output file appears.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** BlackPswmCmd is plain Java: its native library runs ffmpeg and returns the exit status. */
public class BlackPswmCmdTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void runsFfmpegWithTheArgumentsAndReturnsItsExitStatus() {
        File out = new File(tmp.getRoot(), "red.mp4");
        // -y lets ffmpeg overwrite without asking, and the lavfi colour source makes a one-second
        // 32x32 red clip, so a zero status must come with a non-empty file.
        assertEquals(0, BlackPswmCmd.SelneTro("-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "color=c=red:s=32x32:d=1", out.getPath()));
        assertTrue(out.length() > 0);

        File bad = new File(tmp.getRoot(), "bad.mp4");
        // The unknown option must give a non-zero status, and no file may be left behind.
        assertNotEquals(0, BlackPswmCmd.SelneTro("-loglevel", "error", "-f", "lavfi",
                "-i", "color=c=red:s=32x32:d=1", "-no_such_option", bad.getPath()));
        assertFalse(bad.exists());
    }
}
