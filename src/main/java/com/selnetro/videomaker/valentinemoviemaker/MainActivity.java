/*
 * Connects two buttons to HomeTab and VideoList and keeps no state of its own. The activity is not
 * finished, so Back returns here.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import black.com.photoslide.tablayout.HomeTab;

/**
 * Home screen: one control starts a new video from the albums, the other opens the saved videos.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ((Button) findViewById(R.id.btnCreate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed; HomeTab builds its rows from MediaStore and Utils.
                startActivity(new Intent(MainActivity.this, HomeTab.class));
            }
        });
        ((Button) findViewById(R.id.btnMyVideos)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, VideoList.class));
            }
        });
    }
}
