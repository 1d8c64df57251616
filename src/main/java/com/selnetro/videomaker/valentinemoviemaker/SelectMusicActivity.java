/*
 * Queries MediaStore audio sorted by display name. It keeps rows whose VideoMakerMain.getFileExt
 * result contains mp3 or m4a and shows them in a ListView built in code. A tap returns RESULT_OK
 * with the track and then finishes.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.model.MusicModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the phone's mp3 and m4a tracks; a tap hands the chosen one back to the editor.
 */
public class SelectMusicActivity extends Activity {

    /**
     * Filled once in onCreate; the adapter and the click listener both index into it by row
     * position.
     */
    ArrayList<MusicModel> musicList = new ArrayList<MusicModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION},
                null, null, MediaStore.Audio.Media.DISPLAY_NAME + " ASC");
        // The null check makes a failed query give an empty list rather than an exception.
        while (cursor != null && cursor.moveToNext()) {
            String name = cursor.getString(0);
            String ext = VideoMakerMain.getFileExt(name);
            // The check uses contains, not equals, so any extension holding those letters also
            // passes.
            if (ext.contains("mp3") || ext.contains("m4a")) {
                // Size and duration are kept as the cursor's strings; duration is parsed only when
                // a row is shown.
                musicList.add(new MusicModel(name, cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return musicList.size();
            }

            @Override
            public Object getItem(int position) {
                return musicList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // The platform's two-line row, with the title above and the duration below.
                    convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                MusicModel music = musicList.get(position);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(music.name);
                ((TextView) convertView.findViewById(android.R.id.text2))
                        .setText(VideoMakerMain.formatTimeUnit(Long.parseLong(music.duration)));
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MusicModel music = musicList.get(position);
                Intent data = new Intent();
                // The result carries the track three ways: a file Uri as the data, the path under
                // MusicFile and the display name under audioname.
                data.setData(Uri.fromFile(new File(music.path)));
                data.putExtra("MusicFile", music.path);
                data.putExtra("audioname", music.name);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // The list fills the whole screen; no layout resource is used.
        setContentView(listView);
    }
}
