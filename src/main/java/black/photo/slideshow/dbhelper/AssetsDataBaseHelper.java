/*
 * Stores slide paths in one SQLite table and reads them back into the shared
 * Utils.createImageList. The AUTOINCREMENT id grows with each insert, so ordering by it returns
 * the paths in insert order.
 */
package black.photo.slideshow.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.util.Utils;

import java.io.IOException;

/**
 * Keeps the paths of the exported slides, in the order they were saved.
 */
public class AssetsDataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "slides.db";
    private static final String TABLE = "image_detail";

    public AssetsDataBaseHelper(Context context) throws IOException {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addImageDetail(String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        // Each call adds a new row, so a path saved twice appears twice.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** Replaces Utils.createImageList with the stored paths, oldest first. */
    public void getAllImageDetail() {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"path"}, null, null, null, null, "id ASC");
        // The list is cleared before reading so that repeated calls don't stack the paths; an
        // empty table leaves the list empty.
        Utils.createImageList.clear();
        while (cursor.moveToNext()) {
            Utils.createImageList.add(cursor.getString(0));
        }
        cursor.close();
    }
}
