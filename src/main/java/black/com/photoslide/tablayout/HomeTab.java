/*
 * Shows one row per image bucket and opens DisplayAlbumActivity for the tapped row. On each resume
 * it reads MediaStore into the shared Utils.imageUri, but only when that list is empty. It then
 * rebuilds albums from Utils.imageUri in the same order. A row's position is therefore also the
 * bucket's index in Utils.imageUri and in bucketNames.
 */
package black.com.photoslide.tablayout;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.model.AlbumImages;
import com.example.model.GallaryAlbum;
import com.example.model.SelectBucketImage;
import com.example.util.Utils;
import com.selnetro.videomaker.valentinemoviemaker.DisplayAlbumActivity;
import com.selnetro.videomaker.valentinemoviemaker.R;

import java.util.ArrayList;

/**
 * Album list: one row per image bucket of the phone. The buckets and their picks live in
 * Utils.imageUri, which is read from MediaStore only while it is empty.
 */
public class HomeTab extends Activity {

    /**
     * Row data for the adapter, cleared and refilled on every resume.
     */
    ArrayList<GallaryAlbum> albums = new ArrayList<GallaryAlbum>();
    AlbumAdapter adapter = new AlbumAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);
        ListView lvAlbums = (ListView) findViewById(R.id.lvAlbums);
        lvAlbums.setAdapter(adapter);
        lvAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(HomeTab.this, DisplayAlbumActivity.class);
                // The extra named bucketid carries the list position, not the MediaStore bucket
                // id. The two match as an index into Utils.imageUri because albums is filled in
                // that order.
                in.putExtra("bucketid", position);
                startActivity(in);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Buckets already built are kept, along with any picks made in them; only an empty list is
        // read from MediaStore again.
        if (Utils.imageUri.isEmpty()) {
            loadBuckets();
        }
        albums.clear();
        for (int i = 0; i < Utils.imageUri.size(); i++) {
            SelectBucketImage bucket = Utils.imageUri.get(i);
            // Every bucket that loadBuckets creates gets an image in the same pass, so index 0
            // exists. Rows are sorted by _ID descending, so index 0 is the bucket's highest-id
            // image.
            AlbumImages cover = bucket.imgUri.get(0);
            GallaryAlbum album = new GallaryAlbum();
            album.bucketId = bucket.bucketid;
            // bucketNames gets one name per new bucket, in step with Utils.imageUri, so the same
            // index pairs them.
            album.bucketName = bucketNames.get(i);
            album.imgUri = cover.imgUri;
            album.imgId = cover.imgId;
            album.count = bucket.count;
            albums.add(album);
        }
        adapter.notifyDataSetChanged();
    }

    static ArrayList<String> bucketNames = new ArrayList<String>();

    private void loadBuckets() {
        bucketNames.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media._ID + " DESC");
        if (cursor == null) {
            return;
        }
        // Example: ids 9 (bucket A), 7 (bucket B) and 4 (bucket A) give buckets A then B in
        // first-seen order, with A holding images 9 and 4.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String bucketId = cursor.getString(1);
            SelectBucketImage bucket = null;
            for (SelectBucketImage b : Utils.imageUri) {
                if (b.bucketid.equals(bucketId)) {
                    bucket = b;
                }
            }
            if (bucket == null) {
                bucket = new SelectBucketImage();
                bucket.bucketid = bucketId;
                bucket.imgUri = new ArrayList<AlbumImages>();
                Utils.imageUri.add(bucket);
                bucketNames.add(cursor.getString(2));
            }
            // Each image is stored as its content Uri built from the row id, plus the id and -1 as
            // the third argument.
            bucket.imgUri.add(new AlbumImages(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), id, -1));
        }
        cursor.close();
    }

    class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered; text and cover are all
                // set again below.
                convertView = getLayoutInflater().inflate(R.layout.row_album, parent, false);
            }
            GallaryAlbum album = albums.get(position);
            ((TextView) convertView.findViewById(R.id.tvAlbumName)).setText(album.bucketName);
            ((TextView) convertView.findViewById(R.id.tvAlbumCount)).setText("" + album.count);
            // Glide loads the cover cropped to the view and shows mask_3 if loading fails.
            Glide.with(HomeTab.this).load(album.imgUri).centerCrop().error(R.drawable.mask_3)
                    .into((ImageView) convertView.findViewById(R.id.ivAlbumCover));
            return convertView;
        }
    }
}
