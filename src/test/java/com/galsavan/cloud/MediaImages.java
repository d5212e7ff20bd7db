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

/** The device's media store for the tests: the image files a test puts on the "SD card". */
public class MediaImages extends ContentProvider {

    static final List<String[]> images = new ArrayList<String[]>();

    /** Adds a file to the media store: path and mime type. */
    static void add(File file, String mime) {
        images.add(new String[]{file.getAbsolutePath(), mime, String.valueOf(file.lastModified() / 1000)});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "mime_type", "date_modified"});
        int id = 0;
        for (String[] row : images) {
            id++;
            if (args == null || Arrays.asList(args).contains(row[1])) c.addRow(new Object[]{id, row[0], row[1], row[2]});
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
