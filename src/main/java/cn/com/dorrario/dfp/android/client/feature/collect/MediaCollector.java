package cn.com.dorrario.dfp.android.client.feature.collect;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import cn.com.dorrario.dfp.android.util.DfpLog;
import cn.com.dorrario.dfp.android.util.HashUtil;

public class MediaCollector {
    private static final String[] CONTACT_PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };
    private static final String[] AUDIO_PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_ADDED
    };
    private static final String[] PHOTO_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE
    };

    static String collectContacts(Context context) {
        if (context != null) {
            try {
                Cursor cursor = context.getContentResolver().
                        query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACT_PROJECTION, null, null, null);
                StringBuilder stringBuilder = new StringBuilder();
                int i = 0;
                if (cursor != null) {
                    while (cursor.moveToNext() && i < 5) {
                        String phoneNumber = cursor.getString(1);
                        String phoneName = cursor.getString(0);
                        Long contactID = cursor.getLong(3);
                        Long photoID = cursor.getLong(2);
                        stringBuilder.append("phone(number:" + phoneNumber + ",name:" + phoneName + ",contactID:" + contactID + ",photoID:" + photoID + ")");
                        i++;
                    }
                    cursor.close();
                    //仅当取到5条时才进行hash，否则返回“”
                    if (i < 5) {
                        return "";
                    } else {
                        return HashUtil.md5Short(stringBuilder.toString()
                        );
                    }
                }
            } catch (Exception e) {
                DfpLog.logError("CONTACT HASH CATCH EXCEPTION");
            }
        }
        return "";
    }

    static String collectMusic(Context context) {
        if (context != null) {
            try {
                Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AUDIO_PROJECTION, null, null, MediaStore.Audio.AudioColumns.DATE_ADDED);
                if (cursor != null) {
                    int i = 0;
                    StringBuilder stringBuilder = new StringBuilder();
                    while (cursor.moveToNext() && i < 5) {
                        int columnIndexOrThrow_DISPLAY_NAME = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME);
                        int columnIndexOrThrow_ALBUM = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                        int columnID = cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
                        int duration = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
                        int column_SIZE = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE);
                        int column_ARTIST = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                        int column_DATA = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                        int column_DATE_ADDED = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED);
                        String dispalyName = cursor.getString(columnIndexOrThrow_DISPLAY_NAME);
                        String album = cursor.getString(columnIndexOrThrow_ALBUM);
                        long columnId = cursor.getLong(columnID);
                        int columnDuration = cursor.getInt(duration);
                        long columnSize = cursor.getLong(column_SIZE);
                        String columnArtist = cursor.getString(column_ARTIST);
                        String columnData = cursor.getString(column_DATA);
                        String column_date_ADDED = cursor.getString(column_DATE_ADDED);

                        stringBuilder.append(dispalyName + ",");
                        stringBuilder.append(album + ",");
                        stringBuilder.append(columnId + ",");
                        stringBuilder.append(columnDuration + ",");
                        stringBuilder.append(columnSize + ",");
                        stringBuilder.append(columnArtist + ",");
                        stringBuilder.append(columnData + ",");
                        stringBuilder.append(column_date_ADDED + ",");
                        i++;
                    }
                    cursor.close();
                    if (i <= 4) {
                        return "";
                    } else {
                        return HashUtil.md5Short(stringBuilder.toString());
                    }
                }
            } catch (Exception e) {
                DfpLog.logError("MUSIC HASH CATCH EXCEPTION");
            }
        }
        return "";
    }

    static String collectPhotos(Context context) {
        if (context != null) {
            try {
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PHOTO_PROJECTION, null, null, MediaStore.Images.ImageColumns.DATE_ADDED);
                if (cursor != null) {
                    int i = 0;
                    StringBuilder stringBuilder = new StringBuilder();
                    while (cursor.moveToNext() && i < 5) {
                        int column_data = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        int column_size = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
                        int column_orientation = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                        int column_date_added = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
                        int column_latitude = cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE);
                        int column_longitude = cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE);
                        String data = cursor.getString(column_data);
                        long size = cursor.getLong(column_size);
                        String orientation = cursor.getString(column_orientation);
                        String data_added = cursor.getString(column_date_added);
                        double latitude = cursor.getDouble(column_latitude);
                        double longitude = cursor.getDouble(column_longitude);

                        stringBuilder.append(data + ",");
                        stringBuilder.append(size + ",");
                        stringBuilder.append(orientation + ",");
                        stringBuilder.append(data_added + ",");
                        stringBuilder.append(latitude + ",");
                        stringBuilder.append(longitude + ",");
                        stringBuilder.append(",");
                        i++;
                    }
                    cursor.close();
                    if (i <= 4) {
                        return "";
                    } else {
                        return HashUtil.md5Short(stringBuilder.toString());
                    }
                }
            } catch (Exception e) {
                DfpLog.logError("PHOTO HASH CATCH EXCEPTION");
            }
        }
        return "";
    }
}
