package com.lorretec.imageselector.loader;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.lorretec.imageselector.model.LocalSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaLoaderTest {

    /** The device's media index, kept in SQLite as MediaStore keeps it. */
    public static class MediaProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, width INTEGER,"
                    + " height INTEGER, _size INTEGER, duration INTEGER, media_type INTEGER)");
            db.execSQL("INSERT INTO files VALUES (1, '/sdcard/DCIM/a.jpg', 'image/jpeg', 640, 480, 3, 0, 1)");
            db.execSQL("INSERT INTO files VALUES (2, '/sdcard/DCIM/b.jpg', 'image/jpeg', 1024, 768, 3, 0, 1)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("files", projection, selection, args, null, null, order);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A media index that answers without the width, height, size and duration columns. */
    public static class BareMediaProvider extends MediaProvider {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "mime_type"});
            cursor.addRow(new Object[]{1, "/sdcard/DCIM/a.jpg", "image/jpeg"});
            return cursor;
        }
    }

    @Test
    public void aLoadThatCannotReadTheRowsStillEnds() throws Exception {
        Robolectric.setupContentProvider(BareMediaProvider.class, "media");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<List<LocalSource>> results = new ArrayList<>();
        new LocalMediaLoader(activity, 50, 50).loadAllMedia(activity.getSupportLoaderManager(), results::add);
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // The listener hears of the end, so the picker's progress stops.
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).size());
    }

    @Test
    public void aSecondLoadGetsTheSameImages() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> paths = new ArrayList<>();
        LocalMediaLoader.LocalMediaLoadListener listener = new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalSource> localSourceList) {
                for (LocalSource source : localSourceList) {
                    paths.add(source.getPath());
                }
            }
        };
        LocalMediaLoader loader = new LocalMediaLoader(activity, 50, 50);

        loader.loadAllMedia(activity.getSupportLoaderManager(), listener);
        for (int i = 0; i < 50 && paths.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // The loader keeps its cursor and hands it to the second call.
        loader.loadAllMedia(activity.getSupportLoaderManager(), listener);
        ShadowLooper.idleMainLooper();

        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            expected.add("/sdcard/DCIM/b.jpg");
            expected.add("/sdcard/DCIM/a.jpg");
        }
        assertEquals(expected, paths);
    }
}
