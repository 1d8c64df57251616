/*
 * Checks the shared values set when the app starts and the counter and colour kept by
 * PreferenceManager. It also checks that the two home buttons start HomeTab and VideoList.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.util.PreferenceManager;
import com.example.util.Utils;

import black.com.photoslide.tablayout.HomeTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startUpSetsSharedStateAndHomeControlsOpenTheirScreens() {
        // These checks run before any activity is built, so the values come from the Application
        // that Robolectric creates from the manifest.
        assertTrue(Utils.width > 0);
        assertTrue(Utils.height > 0);
        assertNotNull(Utils.tf);
        PreferenceManager.setCounter(7);
        assertEquals(7, PreferenceManager.getCounter());
        // With nothing stored for it in this test, the back colour reads as opaque black.
        assertEquals(0xFF000000, PreferenceManager.getBackColor());

        // Each click's started intent is queued by the shadow and read back in order.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btnCreate).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeTab.class.getName(), next.getComponent().getClassName());

        activity.findViewById(R.id.btnMyVideos).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoList.class.getName(), next.getComponent().getClassName());
    }
}
