/*
 * Checks that VideoViewActivity plays the path given in its videourl extra, and that back either
 * only finishes or also opens MainActivity, depending on fromList.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    private static VideoViewActivity open(boolean fromList) {
        // The activity reads both extras: the video path and whether it was opened from the video
        // list.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("videourl", "/sdcard/Video Maker/video_1.mp4").putExtra("fromList", fromList);
        return Robolectric.buildActivity(VideoViewActivity.class, in).setup().get();
    }

    @Test
    public void playsTheVideoUrlAndBackReturnsHomeOnlyWhenNotFromTheList() {
        VideoViewActivity fromList = open(true);
        // The VideoView is taken as the first child of the content frame.
        VideoView view = (VideoView) ((ViewGroup) fromList.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("/sdcard/Video Maker/video_1.mp4", shadowOf(view).getVideoPath());
        // START means start() was called after the path was set.
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        fromList.onBackPressed();
        assertTrue(fromList.isFinishing());
        // From the list, back only finishes and starts no other activity.
        assertNull(shadowOf(fromList).getNextStartedActivity());

        VideoViewActivity afterMaking = open(false);
        afterMaking.onBackPressed();
        assertTrue(afterMaking.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(afterMaking).getNextStartedActivity().getComponent().getClassName());
    }
}
