package com.renbevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the gallery in tests: serves a picture that a test made as a content URI, as the media
 * store does, with the file's bytes and its path in the DATA column.
 */
public class GalleryProvider extends ContentProvider {

    private static final String AUTHORITY = "com.renbevo.test.gallery";

    /** Whether queries answer the DATA column; a cloud provider's have none. */
    public static boolean servesPath = true;

    /** Answers the activity's latest pick (its latest start for a result) with the picture. */
    public static void answerPick(Activity activity, Bitmap picture) throws IOException {
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(serve(picture)));
    }

    /**
     * Writes the picture as PNG in the temporary folder and returns its content URI, whose path
     * (like the media store's) is no file path.
     */
    public static Uri serve(Bitmap picture) throws IOException {
        Robolectric.setupContentProvider(GalleryProvider.class, AUTHORITY);
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.parse("content://" + AUTHORITY + "/images/media/" + file.getName());
    }

    private static File fileOf(Uri uri) {
        return new File(System.getProperty("java.io.tmpdir"), uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = !servesPath ? new String[0]
                : projection != null ? projection : new String[]{MediaStore.MediaColumns.DATA};
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equals(MediaStore.MediaColumns.DATA)) row[i] = fileOf(uri).getPath();
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public boolean onCreate() {
        return true;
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
