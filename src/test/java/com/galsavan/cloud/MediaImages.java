package com.galsavan.cloud;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's media store (MediaStore images) for the tests: the image files a test puts on the "SD card",
 * with the columns _id, _data, mime_type, date_modified and bucket_display_name.
 */
public class MediaImages extends ContentProvider {

    private static final String[] COLUMNS = {"_id", "_data", "mime_type", "date_modified", "bucket_display_name"};

    public static final List<String[]> images = new ArrayList<String[]>();

    /** Adds a file to the media store: path, mime type and the album (bucket) it is listed in. */
    public static void add(File file, String mime, String bucket) {
        images.add(new String[]{file.getAbsolutePath(), mime, String.valueOf(file.lastModified() / 1000), bucket});
    }

    /**
     * The app's FileProvider keeps the storage roots it first read in a static cache, but every test
     * has an "SD card" folder of its own: a test that hands the camera an address empties it first.
     */
    public static void freshFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor c = new MatrixCursor(columns);
        int id = 0;
        for (String[] row : images) {
            id++;
            if (args != null && !Arrays.asList(args).contains(row[1])) continue; // selection: mime_type=? or ...
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                int k = Arrays.asList(COLUMNS).indexOf(columns[i]);
                values[i] = k == 0 ? (Object) id : k > 0 ? row[k - 1] : null;
            }
            c.addRow(values);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
