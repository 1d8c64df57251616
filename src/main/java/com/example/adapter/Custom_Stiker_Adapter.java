/*
 * Opens each sticker from the assets by its path and decodes it at full size on every bind.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Sticker grid cells, each showing one sticker picture from the assets.
 */
public class Custom_Stiker_Adapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> assetPaths;

    public Custom_Stiker_Adapter(Context context, ArrayList<String> assetPaths) {
        this.context = context;
        this.assetPaths = assetPaths;
    }

    @Override
    public int getCount() {
        return assetPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return assetPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused; only a new ImageView gets the layout params.
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context);
            // Cells are 96 dp square, converted to pixels with the screen density; at density 3
            // that is 288 pixels.
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        try {
            InputStream in = context.getAssets().open(assetPaths.get(position));
            iv.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return iv;
    }
}
