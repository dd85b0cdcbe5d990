package com.lorretec.imageselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {

    /** The device's media index: answers the picker's query with the images put in it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider itself; the test fills the rows before
         * registering it.
         */
        static final List<Object[]> rows = new ArrayList<>();
        static String[] lastArgs;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The picker's selection arguments are kept so the test can check what it asked for.
            lastArgs = args;
            // The columns the picker reads. Each row gives id, path, MIME type, width, height,
            // size and duration in this order.
            MatrixCursor cursor = new MatrixCursor(new String[]{
                    MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE,
                    MediaStore.Video.VideoColumns.DURATION});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes, matching the size 3 in each row.
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void listsTheImagesTheMediaIndexHoldsAboveTheMinimumSize() throws Exception {
        // Rows are returned in the order added, which is the order the list is expected to keep.
        MediaProvider.rows.add(new Object[]{3, image("a.jpg"), "image/jpeg", 640, 480, 3, 0});
        MediaProvider.rows.add(new Object[]{2, image("icon.png"), "image/png", 32, 32, 3, 0});
        MediaProvider.rows.add(new Object[]{1, image("b.jpg"), "image/jpeg", 1024, 768, 3, 0});
        // Registered under "media", the authority of MediaStore's content URIs, so the picker's
        // query reaches it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectorActivity.class);
        intent.putExtra("maxSelect", 3);
        ActivityController<ImageSelectorActivity> controller = Robolectric.buildActivity(ImageSelectorActivity.class, intent);
        controller.create().start().resume().visible();
        // Loading is done when the progress bar is gone. Up to 50 rounds of 20 ms real time and 20
        // ms looper time.
        for (int i = 0; i < 50 && controller.get().findViewById(R.id.progressBar).getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Runs any adapter update posted after the bar was hidden.
        shadowOf(Looper.getMainLooper()).idle();

        // Images only, no GIFs, as the picker asks the media index.
        assertEquals(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), MediaProvider.lastArgs[0]);
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // The 32x32 icon is under the 50x50 minimum; the two photos are listed in the index's order.
        assertEquals(2, list.getAdapter().getItemCount());
        LocalResourceAdapter adapter = (LocalResourceAdapter) list.getAdapter();
        // image() rewrites the same file, so it gives the same path as before.
        assertEquals(image("a.jpg"), adapter.getLocalSourceList().get(0).getPath());
        assertEquals(image("b.jpg"), adapter.getLocalSourceList().get(1).getPath());
    }
}
