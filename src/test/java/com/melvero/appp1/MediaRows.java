/*
 * Keeps image rows as a list of paths registered under MediaStore's authority. insert appends the
 * "_data" value and returns the row's URI, and query finds row ids by exact path. A row's id is
 * its list position plus one.
 */
package com.melvero.appp1;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore images, as a legacy-storage app (target SDK 28) sees them: rows keyed by
 * "_data", the file's path. Robolectric's own fake refuses "_data", as MediaStore does for newer
 * apps.
 */
public class MediaRows extends ContentProvider {
    /**
     * The tests read this list and seed it directly.
     */
    final List<String> paths = new ArrayList<>();

    static MediaRows install() {
        return Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor rows = new MatrixCursor(new String[] {"_id"});
        for (int id = 1; id <= paths.size(); id++) {
            // Only the exact selection "_data=? ", including its trailing space, can match; any
            // other selection yields an empty cursor. A path stored twice yields both ids.
            if ("_data=? ".equals(selection) && paths.get(id - 1).equals(selectionArgs[0])) {
                rows.addRow(new Object[] {id});
            }
        }
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString("_data"));
        // The first insert returns .../1 and the second returns .../2. No row is ever removed, so
        // ids never change.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
