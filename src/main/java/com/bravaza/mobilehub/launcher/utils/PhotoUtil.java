package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Camera, gallery, crop and video intents, each started for the request code its callers'
 * onActivityResult handles, and bitmap compression.
 */
public class PhotoUtil {
    /**
     * Must match the FileProvider authority declared for the app, or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.bravaza.mobilehub.reportprovider";

    /**
     * Callers' onActivityResult match these codes, so each must stay distinct and unchanged.
     */
    private static final int REQUEST_CAMERA = 9001;
    private static final int REQUEST_ALBUM = 9002;
    private static final int REQUEST_CROP = 9003;
    private static final int REQUEST_NEW_CAMERA = 9004;
    private static final int REQUEST_NEW_ALBUM = 9005;
    private static final int REQUEST_CAMERA_WITH_CROP = 9008;
    private static final int REQUEST_ALBUM_WITH_CROP = 9009;
    private static final int REQUEST_CAMERA_VIDEO = 8001;
    private static final int REQUEST_CHOICE_VIDEO = 8002;

    public static void getSystemCamera(String photoPath, Activity activity) {
        startCamera(MediaStore.ACTION_IMAGE_CAPTURE, photoPath, activity, REQUEST_CAMERA);
    }

    public static void getNewSystemCamera(String photoPath, Activity activity) {
        startCamera(MediaStore.ACTION_IMAGE_CAPTURE, photoPath, activity, REQUEST_NEW_CAMERA);
    }

    public static void getNewSystemCameraWithCrop(String photoPath, Activity activity) {
        startCamera(MediaStore.ACTION_IMAGE_CAPTURE, photoPath, activity, REQUEST_CAMERA_WITH_CROP);
    }

    public static void cameraVideo(Activity activity, String videoPath) {
        startCamera(MediaStore.ACTION_VIDEO_CAPTURE, videoPath, activity, REQUEST_CAMERA_VIDEO);
    }

    public static void getSystemAlbum(Activity activity) {
        startPick("image/*", activity, REQUEST_ALBUM);
    }

    public static void getNewSystemAlbum(Activity activity) {
        startPick("image/*", activity, REQUEST_NEW_ALBUM);
    }

    public static void getNewSystemAlbumWithCrop(Activity activity) {
        startPick("image/*", activity, REQUEST_ALBUM_WITH_CROP);
    }

    public static void choiceVideo(Activity activity) {
        startPick("video/*", activity, REQUEST_CHOICE_VIDEO);
    }

    /**
     * Crops uri to aspectX:aspectY, outputX×outputY pixels, into outPath.
     */
    public static void crop(Uri uri, Activity activity, int aspectX, int aspectY, int outputX, int outputY, String outPath) {
        // Both crop variants report under REQUEST_CROP, so the result code alone cannot tell them
        // apart.
        Intent intent = cropIntent(uri, activity, outPath, outputX, outputY);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Like crop, but the user may change the frame: the ratio is only the starting one.
     */
    public static void getPhotoFreeCrop(Uri uri, String outPath, Activity activity, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = cropIntent(uri, activity, outPath, outputX, outputY);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Lowers the JPEG quality until the image is at most maxSizeKb kilobytes (quality stops at 10).
     */
    public static Bitmap compressImage(Bitmap image, int maxSizeKb) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality steps through 100, 90, ..., 10, so there are at most nine re-encodes. Sizes are
        // whole kilobytes: 1535 bytes count as 1 KB.
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > maxSizeKb && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // If quality 10 is still too large, that larger image is returned anyway. A null image
        // returns null.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /**
     * Scales the image down by halves until its JPEG is at most maxSizeKb kilobytes, then
     * lowers the quality as compressImage does.
     */
    public static Bitmap newCompressImage(Bitmap image, int maxSizeKb) {
        if (image == null) {
            return null;
        }
        // The input bitmap itself is used when no scaling happens.
        Bitmap scaled = image;
        // Halving each side quarters the pixels, hence the 4× limit. With maxSizeKb 100, a
        // 4000×3000 image is halved while its JPEG exceeds 400 KB. Either side at 200 or less
        // stops the loop.
        while (jpegSizeKb(scaled) > maxSizeKb * 4 && scaled.getWidth() > 200 && scaled.getHeight() > 200) {
            scaled = Bitmap.createScaledBitmap(scaled, scaled.getWidth() / 2, scaled.getHeight() / 2, true);
        }
        return compressImage(scaled, maxSizeKb);
    }

    private static int jpegSizeKb(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Measured at quality 100, the quality compressImage starts from.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray().length / 1024;
    }

    private static void startCamera(String action, String path, Activity activity, int requestCode) {
        // Creates the file and its folders first. The camera app writes into the content URI,
        // which needs the write grant.
        File file = FileUtils.createFile(path);
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void startPick(String type, Activity activity, int requestCode) {
        // The pick result arrives as a content URI in the returned Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(type);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent cropIntent(Uri uri, Activity activity, String outPath, int outputX, int outputY) {
        // The result is written to outPath as JPEG. return-data false keeps the bitmap out of the
        // result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.createFile(outPath)));
        return intent;
    }
}
