/*
 * Decodes each cell's file again on every getView, sampled down to about the cell size rather than
 * loaded at full resolution.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.example.util.BitmapCompression;
import com.example.util.Utils;

import java.util.List;

/**
 * Square cells of the arrange grid, one per slide file. It shows the list object it is given, so
 * reordering that list and notifying reorders the grid.
 */
public class CheeseDynamicAdapter extends BaseAdapter {

    private Context context;
    private List<String> paths;
    private int cellSize;
    private ScaleType scaleType = ScaleType.CENTER_INSIDE;

    public CheeseDynamicAdapter(Context context, List<String> paths, int columnCount) {
        this.context = context;
        this.paths = paths;
        // Cells are square and split the screen width evenly. For example, a Utils.width of 1080
        // with 3 columns gives 360-pixel cells.
        this.cellSize = Utils.width / columnCount;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** Decodes every cell's picture from its file again. */
    public void refreshlist() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only a new ImageView gets the square cell layout
        // params.
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context);
            iv.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        }
        // Set on every call so that a changed scale type also reaches recycled cells.
        iv.setScaleType(scaleType);
        String path = paths.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only reads the size; the second pass decodes with the sample factor.
        // Example: a 4000x3000 photo for a 360 cell gets factor 8 and decodes to 500x375.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = BitmapCompression.calculateInSampleSize(options, cellSize, cellSize);
        options.inJustDecodeBounds = false;
        iv.setImageBitmap(BitmapFactory.decodeFile(path, options));
        return iv;
    }
}
