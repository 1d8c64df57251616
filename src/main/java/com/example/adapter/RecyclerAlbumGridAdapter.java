/*
 * Shows one album bucket from the static Utils.imageUri list as a grid of Glide-loaded thumbnails,
 * and lets taps add or remove images in the Utils.myUri list of file paths. Each bind turns the
 * item's content Uri into a file path through MediaStore and shows the selected overlay when
 * Utils.myUri already holds that path. Selecting stores the next PreferenceManager counter value
 * in the item's imgPos, and deselecting sets imgPos back to -1. All of this state lives in Utils,
 * PreferenceManager and the static count, so several adapters see the same selection.
 */
package com.example.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.util.PreferenceManager;
import com.example.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnetro.videomaker.valentinemoviemaker.R;

public class RecyclerAlbumGridAdapter extends RecyclerView.Adapter<RecyclerAlbumGridAdapter.ViewHolder> {

    private LayoutInflater infalter;
    ImageLoader imageLoader;
    String bucket,id;
    /**
     * Static, so every adapter shares it: the constructor resets it to 0, each bind adds one for
     * each matching selected path, and taps change it by one.
     */
    public static int count = 0;
    int imgWidth;
    /**
     * Index into Utils.imageUri that picks which bucket this grid shows.
     */
    int bucketPos = 0;
    Context c;

    public RecyclerAlbumGridAdapter(Context context, int bucketPosition, ImageLoader imageloder) {
        infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        count = 0;
        bucketPos = bucketPosition;
        this.imageLoader = imageloder;
        this.c = context;
        imgWidth = Utils.width / 3;
    }

    @Override
    public int getItemCount() {
        // Any failure while reading the bucket, such as a bad bucketPos, leaves the count at 0, so
        // the grid shows nothing.
        int data = 0;
        try {
            data = Utils.imageUri.get(bucketPos).imgUri.size();
        } catch (Exception e) {

        }
        return data;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Reset to the unselected frame first, because a recycled holder may still show the
        // previous item's selected overlay.
        holder.ivImgSelection.setImageResource(R.drawable.album_gridimage_frame);

        final String uri = Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri.toString();
        int imgCount = Utils.myUri.size();
        // Resolves this item's path once for each selected entry and marks the overlay as selected
        // on each match.
        for (int i = 0; i < imgCount; i++) {
            if (Utils.myUri.get(i).equals(getRealPathFromURI(Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri))) {
                count++;
                holder.ivImgSelection.setImageResource(R.drawable.img_selecter);
            }
        }
        // Center-crops into the thumbnail, cross-fades it in, and shows mask_3 if loading fails.
        Glide.with(c).load(uri).centerCrop().crossFade().error(R.drawable.mask_3).into(holder.ivThumb);
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An imgPos of 0 or more means an earlier selection gave this image an index, so
                // this tap deselects it.
                int imgPos = Utils.imageUri.get(bucketPos).imgUri.get(position).imgPos;
                if (imgPos >= 0) {
                    holder.ivImgSelection.setImageResource(R.drawable.album_gridimage_frame);
                    int size = Utils.myUri.size();

                    for (int i = 0; i < size; i++) {
                        if (Utils.myUri.get(i).equals(getRealPathFromURI(Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri))) {
                            Utils.myUri.remove(i);
                            size--;
                        }
                    }
                    Utils.imageUri.get(bucketPos).imgUri.get(position).imgPos = -1;
                    count--;
                } else {
                    // flag records whether the path was already selected; if it was, this tap only
                    // removes it.
                    boolean flag = false;
                    int size = Utils.myUri.size();
                    for (int i = 0; i < size; i++) {
                        if (Utils.myUri.get(i).equals(getRealPathFromURI(Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri))) {
                            Utils.myUri.remove(i);
                            holder.ivImgSelection.setImageResource(R.drawable.album_gridimage_frame);
                            flag = true; size--;

                        }
                    }
                    if (flag == false) {
                        // count is reset before the add and incremented after it, so it ends at 1
                        // whatever it held before.
                        count = 0;
                        Utils.myUri.add(getRealPathFromURI(Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri));
                        holder.ivImgSelection.setImageResource(R.drawable.img_selecter);
                        // The stored counter becomes this image's selection index and is then
                        // advanced; for example, a counter of 4 gives imgPos 4 and saves 5, so
                        // later picks get larger indexes.
                        int index = PreferenceManager.getCounter();
                        Utils.imageUri.get(bucketPos).imgUri.get(position).imgPos = index;
                        PreferenceManager.setCounter(index + 1);
                        count++;
                    }
                }
            }
        });
    }
    /**
     * Asks the content resolver for the DATA column of contentUri and returns the first row's
     * value, or null when the cursor has no rows; the cursor is closed before returning.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = c.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(column_index);
        }
        cursor.close();
        return result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = infalter.inflate(R.layout.row_gvalbum_list, null);
        return new ViewHolder(convertView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        ImageView ivImgSelection;

        public ViewHolder(View convertView) {
            super(convertView);
            ivThumb = (ImageView) convertView.findViewById(R.id.ivThumbImg);
            ivImgSelection = (ImageView) convertView.findViewById(R.id.ivImgSelection);
            // Both images fill the parent's width and are one third of Utils.width tall; for
            // example, 1080 gives 360.
            ivThumb.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, Utils.width / 3));
            ivImgSelection.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, Utils.width / 3));
        }
    }
}
