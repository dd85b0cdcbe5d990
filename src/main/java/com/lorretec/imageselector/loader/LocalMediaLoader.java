/*
 * Queries the device MediaStore for images or videos and hands the matches to a listener as
 * LocalSource objects. The constructor chosen fixes the mode: the three-argument one loads images,
 * and the five-argument one loads videos within a duration range. loadAllMedia starts a
 * LoaderManager loader whose id is that mode, and onCreateLoader builds a CursorLoader for the id.
 * onLoadFinished walks the cursor, filters rows by minimum width and height (reading a missing
 * video size from the file), and passes the list to LocalMediaLoadListener.loadComplete. Rows are
 * ordered by descending _ID.
 */
package com.lorretec.imageselector.loader;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;

import com.lorretec.imageselector.model.LocalSource;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaLoader {


    /**
     * These mode values also serve as the loader id passed to initLoader, so the switch in
     * onCreateLoader picks the query by id.
     */
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE = 1;


    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * onLoadFinished reads these columns by position: 1 is the path, 3 width, 4 height, 5 size and
     * 6 duration. Reordering the array changes what each read returns.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Video.VideoColumns.DURATION};
    private static final String DURATION = MediaStore.Video.VideoColumns.DURATION;
    private static final String NOT_GIF = "!='image/gif'";
    private static final String ORDER_BY = MediaStore.Files.FileColumns._ID + " DESC";

    /**
     * The image query matches MEDIA_TYPE against the single ? argument, drops zero-byte entries
     * and excludes GIFs by MIME type.
     */
    private static final String SELECTION_NOT_GIF = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0" + " AND "
            + MediaStore.MediaColumns.MIME_TYPE + NOT_GIF;


    private Context context;
    private int type;
    /**
     * Duration bounds for the video query only; they stay 0 in image mode.
     */
    private long videoMaxS = 0;
    private long videoMinS = 0;
    /**
     * Rows narrower or shorter than these are dropped; with 0, no row is dropped for its size.
     */
    private int minWidth = 0;
    private int minHeight = 0;


    public LocalMediaLoader(Context context, int minWidth, int minHeight) {
        this.context = context;
        this.type = TYPE_IMAGE;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public LocalMediaLoader(Context context, int minWidth, int minHeight, long videoMinS, long videoMaxS) {
        this.context = context;
        this.type = TYPE_VIDEO;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.videoMaxS = videoMaxS;
        this.videoMinS = videoMinS;
    }


    /**
     * For videoMinS 3000 and videoMaxS 60000 this builds "duration between 3000 and 60000". The
     * numbers go into the SQL text directly rather than as ? arguments. BETWEEN includes both ends
     * and matches nothing when the minimum exceeds the maximum.
     */
    private String getDurationCondition(long videoMinS, long videoMaxS) {
        return String.format(
                "%s between %d and %d", DURATION, videoMinS, videoMaxS);
    }

    /**
     * Same base clause as SELECTION_NOT_GIF, with the caller's condition in place of the GIF
     * filter. Its one ? still needs the media type from getSelectionArgsForSingleMediaType.
     */
    private static String getSelectionArgsForSingleMediaCondition(String condition) {
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + " AND " + MediaStore.MediaColumns.SIZE + ">0 AND " + condition;
    }

    private static String[] getSelectionArgsForSingleMediaType(int mediaType) {
        return new String[]{String.valueOf(mediaType)};
    }


    /**
     * If this LoaderManager already has a loader with the same id, initLoader reuses it instead of
     * running a new query. If that loader already holds data, the data is delivered to these
     * callbacks straight away.
     */
    public void loadAllMedia(LoaderManager loaderManager, final LocalMediaLoadListener localMediaLoadListener) {

        Log.i("loadComplete111", "xxxxxxxxx");
        loaderManager.initLoader(type, null, new LoaderManager.LoaderCallbacks<Cursor>() {

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // An id other than the two modes falls to default and returns null.
                CursorLoader cursorLoader = null;
                switch (id) {
                    case TYPE_IMAGE:
                        String[] selectionArgs1 = getSelectionArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                        cursorLoader = new CursorLoader(context, QUERY_URI, PROJECTION, SELECTION_NOT_GIF,
                                selectionArgs1, ORDER_BY);
                        break;
                    case TYPE_VIDEO:
                        // The video query keeps nonempty video rows whose duration lies in range;
                        // GIFs are not excluded here.
                        String durationCondition = getDurationCondition(videoMinS, videoMaxS);
                        String selectionAll = getSelectionArgsForSingleMediaCondition(durationCondition);
                        String[] selectionArgs2 = getSelectionArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                        cursorLoader = new CursorLoader(context, QUERY_URI, PROJECTION, selectionAll,
                                selectionArgs2, ORDER_BY);
                        break;
                    default:
                        break;
                }
                return cursorLoader;
            }


            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

                try {
                    List<LocalSource> localSourceList = new ArrayList<>();
                    Log.i("loadComplete111", "type=" + type);
                    // A null cursor skips the listener entirely, while an empty cursor reports an
                    // empty list.
                    if (data != null) {
                        Log.i("loadComplete111", "data=" + data);
                        int count = data.getCount();
                        if (count > 0) {
                            Log.i("loadComplete111", "count=" + count);
                            // The do/while loop is entered only when count > 0, so the first read
                            // always has a row, and moveToNext visits each later row once.
                            data.moveToFirst();
                            do {
                                Log.i("loadComplete111", "1111");
                                String path = data.getString(data.getColumnIndexOrThrow(PROJECTION[1]));
                                Log.i("loadComplete111", "222222");
                                data.getString(data.getColumnIndexOrThrow(PROJECTION[2]));
                                Log.i("loadComplete111", "3333");
                                int width = data.getInt(data.getColumnIndexOrThrow(PROJECTION[3]));
                                Log.i("loadComplete111", "4444");
                                int height = data.getInt(data.getColumnIndexOrThrow(PROJECTION[4]));
                                Log.i("loadComplete111", "5555");
                                long size = data.getLong(data.getColumnIndexOrThrow(PROJECTION[5]));
                                Log.i("loadComplete111", "66666");
                                long duration = data.getLong(data.getColumnIndexOrThrow(PROJECTION[6]));

                                if (type == TYPE_VIDEO) {
                                    // rotate stays 0 unless width or height was 0 and the file's
                                    // metadata supplies it. Videos whose size comes from
                                    // MediaStore are therefore stored with rotation 0.
                                    int rotate = 0;
                                    // When the row lacks a width or height, both are read from the
                                    // file itself with MediaMetadataRetriever.
                                    if (width == 0 || height == 0) {

                                        MediaMetadataRetriever media = null;
                                        try {
                                            media = new MediaMetadataRetriever();
                                            media.setDataSource(path);
                                            // If metadata is missing or fails to parse, the width,
                                            // height and rotate set so far are kept. For example,
                                            // a width still at 0 is then dropped by the size
                                            // filter unless minWidth is 0.
                                            try {
                                                String rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                                if (!TextUtils.isEmpty(rotation)) {
                                                    rotate = Integer.parseInt(rotation);
                                                }
                                                int orientation = rotate;
                                                // A rotation of 90 or 270 means the frame is stored
                                                // sideways, so width and height are swapped to give
                                                // the displayed size. For example, a 1920x1080 frame
                                                // with rotation 90 gives width 1080 and height 1920.
                                                if (orientation != 0 && orientation != 180) {
                                                    width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                                    height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                                } else {
                                                    width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                                    height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                                }
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        } finally {
                                            // The null check covers a failure in the constructor;
                                            // release frees the retriever's native resources.
                                            if (media != null) {
                                                media.release();
                                            }
                                        }
                                    }
                                    // The size filter runs after any swap, so a rotated video is
                                    // judged by its displayed width and height.
                                    if (width >= minWidth && height >= minHeight) {
                                        LocalSource localSource = new LocalSource(path, width, height,
                                                size, duration, rotate);
                                        localSourceList.add(localSource);
                                    }
                                } else {
                                    if (width >= minWidth && height >= minHeight) {
                                        LocalSource localSource = new LocalSource(path, width, height,
                                                size, duration, 0);
                                        localSourceList.add(localSource);
                                    }
                                    Log.i("loadComplete111","xxxxx"+localSourceList.size());
                                }
                                Log.i("loadComplete111","ccccc"+localSourceList.size());
                            } while (data.moveToNext());
                            Log.i("loadComplete111","vvvv"+localSourceList.size());
                            // The listener is called once, after every row has been filtered.
                            localMediaLoadListener.loadComplete(localSourceList);
                        }else {
                            Log.i("loadComplete111","bbbbbb"+localSourceList.size());

                            localMediaLoadListener.loadComplete(localSourceList);
                        }
                    }
                } catch (Exception e) {
                    Log.i("loadComplete111","eeeeee="+e.getMessage());

                    e.printStackTrace();
                    // The listener still hears the load ended, with no items, so its caller stops waiting.
                    localMediaLoadListener.loadComplete(new ArrayList<LocalSource>());

                } finally {
                    try {
                        // The loader owns the cursor and closes it itself; the list holds plain
                        // copies of the values.
                        if (loader!=null&&loader.isStarted()){
                            // After the loader stops, content changes no longer deliver new
                            // cursors here until the loader is started again.
                            loader.stopLoading();
                        }
                    } catch (Exception e) {

                    }
                }

            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }


    /**
     * loadComplete is called from onLoadFinished, so it runs on the main thread. The list it
     * receives may be empty but is never null.
     */
    public interface LocalMediaLoadListener {

        void loadComplete(List<LocalSource> localSourceList);

    }

}
