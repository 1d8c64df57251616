package com.selnetro.videomaker.valentinemoviemaker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's part in the tests: a MediaStore for the "media" authority with one table each for
 * images, audio and video, kept in memory and answering the app's queries and inserts; the files
 * behind its rows are real files the tests write.
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * All three tables share these columns, so one projection works for images, audio and video
     * rows. An insert that leaves out orientation gets 0.
     */
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, "
            + "bucket_id TEXT, bucket_display_name TEXT, orientation INTEGER DEFAULT 0, mime_type TEXT, "
            + "title TEXT, _display_name TEXT, _size INTEGER, duration INTEGER, date_added INTEGER)";
    private SQLiteDatabase db;

    /** Registers a fresh store for the "media" authority. */
    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path makes the database live in memory, so each install() starts with empty
        // tables.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "audio", "video"}) {
            db.execSQL("CREATE TABLE " + table + " " + COLUMNS);
        }
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /**
     * A fourth segment is a row id, as in .../images/media/42.
     */
    private static boolean hasId(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (hasId(uri)) {
            // For a single-row URI, the id replaces any selection the caller gave. The id is
            // written into the SQL, so selectionArgs are dropped.
            selection = "_id=" + ContentUris.parseId(uri);
            selectionArgs = null;
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the new row id, or -1 if the insert fails, and that number is appended
        // to the URI.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Serves the file named in the row's _data column, always read-only whatever mode is
        // asked. The URI is expected to name a row that exists.
        Cursor c = query(uri, new String[]{"_data"}, null, null, null);
        c.moveToFirst();
        File file = new File(c.getString(0));
        c.close();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * Nothing is ever deleted or updated, and 0 rows are reported.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Writes a real JPEG of one colour and adds it to the images table under that bucket. */
    public Uri addImage(File file, int width, int height, int color, String bucketId, String bucketName) throws IOException {
        // Only _data and the two bucket columns are set. The other columns stay null or take their
        // default.
        TestSupport.writeJpeg(file, width, height, color);
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", bucketName);
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
