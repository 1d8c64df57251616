package com.selnetro.videomaker.valentinemoviemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video whose file path is in the "videourl" extra. "fromList" is true when opened
 * from VideoList; otherwise it was opened after making a video and back returns to MainActivity.
 */
public class VideoViewActivity extends Activity {

	private boolean fromList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromList = getIntent().getBooleanExtra("fromList", false);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		MediaController controller = new MediaController(this);
		// Anchoring to the video view places the playback controls over the video.
		controller.setAnchorView(videoView);
		videoView.setMediaController(controller);
		videoView.setVideoPath(getIntent().getStringExtra("videourl"));
		videoView.start();
	}

	@Override
	public void onBackPressed() {
		// When opened right after making a video, back opens MainActivity instead of returning to
		// the screens underneath.
		if (!fromList) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
