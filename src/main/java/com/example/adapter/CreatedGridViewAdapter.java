/*
 * Binds one CreatedGridviewItem per cell and rebuilds its thumbnail from the video file on each
 * getView. The click and delete listeners are set again on every bind, so a recycled cell acts on
 * the item it now shows.
 */
package com.example.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.model.CreatedGridviewItem;
import com.selnetro.videomaker.valentinemoviemaker.R;
import com.selnetro.videomaker.valentinemoviemaker.VideoList;
import com.selnetro.videomaker.valentinemoviemaker.VideoViewActivity;

import java.util.List;

/**
 * Cells of the saved videos: thumbnail and title; a tap plays the video, the delete control asks
 * VideoList to delete it.
 */
public class CreatedGridViewAdapter extends BaseAdapter {

    private VideoList activity;
    private List<CreatedGridviewItem> items;

    public CreatedGridViewAdapter(VideoList activity, List<CreatedGridviewItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Only drops the item from the list shared with the caller; the grid changes after
     * notifyDataSetChanged is called.
     */
    public void remove(int position) {
        items.remove(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_created_video, parent, false);
        }
        final CreatedGridviewItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tvVideoTitle)).setText(item.title);
        // createVideoThumbnail reads the video file on the calling thread. When it can't make a
        // frame it returns null, and the image view is left as it is.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb != null) {
            ((ImageView) convertView.findViewById(R.id.ivVideoThumb)).setImageBitmap(thumb);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(activity, VideoViewActivity.class);
                // The player gets the file path plus fromList set to true.
                in.putExtra("videourl", item.path);
                in.putExtra("fromList", true);
                activity.startActivity(in);
            }
        });
        convertView.findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this cell was bound, and it is sent to
                // VideoList along with the file path.
                activity.call_Edit(item.path, position);
            }
        });
        return convertView;
    }
}
