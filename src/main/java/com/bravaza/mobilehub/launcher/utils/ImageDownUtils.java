/*
 * Static helpers for pictures and media. They save a bitmap to external storage and ask the media
 * scanner to index it, crop bitmaps to an aspect ratio, post images or a video as multipart forms,
 * fetch and cache an avatar, and turn Base64 text back into a bitmap. Each upload starts a thread
 * that builds the request and enqueues it with OkHttp, then reports through the one static
 * listener, so setHandleResultListener should be called before an upload. downloadImage uses
 * scaleBitmap and stores the avatar's Base64 in AppConstants.customerManagerIconBase64, in the
 * DEFAULT form that base64ToBitmap decodes.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.MockLauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.ui.custom.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片工具类
 */
public class ImageDownUtils {
    /**
     * Log tag passed to APLogUtil by the upload callbacks and by downloadImage.
     */
    private static String TAG = ImageDownUtils.class.getSimpleName();
    /**
     * Prefix of the avatar download URL built in downloadImage.
     */
    public final static String baseUrl = AppConstants.PIC_URL;
    /**
     * Shared by every upload. uploadImage, uploadImage3 and uploadImageWithLinliangze copy it when
     * called, but uploadImage2 and uploadVideo read it only when their answer arrives, so they
     * report to whichever listener was set last. While it is null, results are dropped without
     * notice.
     */
    private static handleResultListener mHandleResult;

    /**
     * 保存图片到系统相册
     * @param bmp
     * @param context
     * @return
     */
    public static boolean saveImage2Album(Bitmap bmp, Context context) {
        // Stays false unless compress runs. It is set before flush, close and the broadcast, so an
        // exception in any of those later steps still returns true.
        boolean saved = false;
        // The name is "receipt_pic" joined directly to a random UUID and ".png", in the root of
        // external storage rather than in a subfolder. The UUID stops each call from overwriting
        // an earlier picture.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/receipt_pic" + UUID.randomUUID().toString() + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(appDir);
            // PNG is lossless, so Android ignores the quality value of 100 here. compress returns
            // false if the bitmap could not be written.
            saved = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // The stream is closed before the broadcast so that the scanner reads a complete file.
            fos.close();
            //添加到相册
            Uri uri = Uri.fromFile(appDir);
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the system media scanner to index this one file,
            // so that it appears in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // Failures, such as a FileNotFoundException when external storage is not writable, are
            // only logged. The caller learns of them only through the returned flag.
            APLogUtil.e( "Utils_saveImage",e.toString());
        }
        return saved;
    }

    /**
     * 截取图片到指定尺寸
     * @param bitmap       原图
     * @param ImageWidth   要截取的宽度
     * @param ImageHeight  要截取的高度
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float ImageWidth, float ImageHeight) {

        //原图宽高
        float bitmapWidth = bitmap.getWidth();
        // The sizes are read outside the try block, so a null bitmap throws NullPointerException
        // to the caller instead of returning null.
        float bitmapHeight = bitmap.getHeight();

        // Only a crop is made and nothing is resized. ImageWidth and ImageHeight choose only the
        // aspect ratio, and the result keeps the source's pixel scale.
        float resultWidth = 0;
        float resultHeight = 0;

        // Top-left corner of the crop inside the source bitmap.
        float x = 0;
        float y = 0;

        // Wide target: the crop width is first assumed to be the full source width. For example, a
        // 200x100 target on a 400x300 source gives mRatio 2 and height_ 200.
        if (ImageWidth > ImageHeight) {    //需要横切竖切
            float mRatio = ImageWidth / ImageHeight;
            float width_ = bitmapWidth;
            float height_ = width_ / mRatio;
            // The source is taller than the needed strip, so the full width is kept and the middle
            // rows are taken. In the 400x300 example the crop is 400x200 at y 50.
            if (bitmapHeight > height_) {        //竖切

                resultWidth = bitmapWidth;
                resultHeight = height_;
                x = 0;
                y = (bitmapHeight - resultHeight) / 2;
            } else {                             //横切
                resultHeight = bitmapHeight;
                // The source is too short for a full-width strip, so the full height is kept and
                // the width is cut to match. With a 200x100 target on a 300x100 source, height_ is
                // 150, so the crop is 200x100 at x 50.
                resultWidth = bitmapHeight * mRatio;
                x = (bitmapWidth - resultWidth) / 2;
                y = 0;
            }
        } else if (ImageWidth < ImageHeight) {    //需要横切竖切
            // Tall target, mirroring the wide case. A 100x200 target on a 300x400 source gives
            // mRatio 2 and width_ 200.
            float mRatio = ImageHeight / ImageWidth;
            float height_ = bitmapHeight;
            float width_ = height_ / mRatio;
            if (bitmapWidth > width_) {        //横切

                resultHeight = bitmapHeight;
                // height_ / mRatio equals width_. In the 300x400 example the crop is 200x400 at x
                // 50.
                resultWidth = height_ / mRatio;
                x = (bitmapWidth - resultWidth) / 2;
                y = 0;
            } else {                             //竖切
                // The source is too narrow, so the full width is kept and the height grows by
                // mRatio. With a 100x200 target on a 100x300 source, the crop is 100x200 at y 50.
                resultWidth = bitmapWidth;
                resultHeight = bitmapWidth * mRatio;
                x = 0;
                y = (bitmapHeight - resultHeight) / 2;
            }
        } else {               //方形
            // Square target: the crop is a square of the shorter side. The spare length is divided
            // by 3 rather than 2, so the square sits one third of the way in. A 300x200 source
            // gives a 200x200 crop at x 33, after int truncation of 33.3.
            if (bitmapWidth > bitmapHeight) {
                resultWidth = resultHeight = bitmapHeight;
                x = (bitmapWidth - resultWidth) / 3;
                y = 0;
            } else {
                resultHeight = resultWidth = bitmapWidth;
                x = 0;
                y = (bitmapHeight - resultHeight) / 3;
            }
        }
        try {
            // The int casts drop fractions. A null matrix with filter false copies the region
            // without scaling. createBitmap throws IllegalArgumentException for a zero-sized
            // region. For example, ImageHeight 0 makes mRatio infinite and the crop height 0, and
            // that exception is caught below.
            return Bitmap.createBitmap(bitmap, (int) x, (int) y, (int) resultWidth, (int) resultHeight, null, false);

        } catch (Exception e) {
            e.printStackTrace();
            // Callers must handle null. downloadImage relies on its own catch for this.
            return null;
        }
    }


    /**
     * 上传图片的回调接口
     */
    public interface handleResultListener {
        /**
         * result is true only when the HTTP status is 200 and the body's "code" field is the
         * string "200". jsonObject is the parsed body whenever the HTTP status was 200 and the body
         * is a JSON object, and null otherwise.
         */
        void returnHandleResult(boolean result, JSONObject jsonObject);
    }


    /**
     * The listener is stored statically. It is called on OkHttp's background thread, not the main
     * thread. uploadImage, uploadImage3 and uploadImageWithLinliangze answer the one set before
     * they are called.
     */
    public static void setHandleResultListener(handleResultListener listener) {
        // Passing null silences later uploads. For uploadImage2 and uploadVideo it also silences
        // answers still on the way.
        mHandleResult = listener;
    }


    /**
     * 上传图片
     *
     * @param context
     * @param mImageFile   需要上传的图片文件
     * @param mUploadUrl   需要上传的url
     * @param customParam  需要上传除了文件的自定义参数
     */
    public static void uploadImage(final Context context, final File mImageFile, final String mUploadUrl, final JSONObject customParam) {
        // The request is built on a new thread and then enqueued. The caller returns at once, and
        // the result arrives only through the listener set before this call, also when another
        // upload sets its own before this answer arrives.
        final handleResultListener mHandleResult = ImageDownUtils.mHandleResult;
        // The thread only builds the request and enqueues it, then ends. Sending and the callback
        // run on OkHttp's dispatcher threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every file is labelled image/png whatever its real format.
                MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                // A non-null file is needed. With null no part is added at all, OkHttp's build()
                // throws for a multipart body with no parts, and the thread dies without calling
                // the listener.
                if (mImageFile != null) {
                    builder.addFormDataPart("file", mImageFile.getName(),
                            RequestBody.create(MEDIA_TYPE_PNG, mImageFile)).addFormDataPart("flag", "1");
                    // Custom fields follow "file" and "flag". Each value is passed through
                    // getString. A "flag" key here adds a second "flag" part instead of replacing
                    // the first.
                    if (customParam != null) {
                        for (String key : customParam.keySet()) {
                            builder.addFormDataPart(key, customParam.getString(key));
                        }
                    }
                }
                MultipartBody requestBody = builder.build();
                Request request = new Request
                        .Builder()
                        .url(mUploadUrl)
                        .post(requestBody)
                        .build();

                // A new client is built for every upload, with 60-second connect, read and write
                // limits.
                OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
                okHttpBuilder.readTimeout(60, TimeUnit.SECONDS);
                okHttpBuilder.connectTimeout(60, TimeUnit.SECONDS);
                okHttpBuilder.writeTimeout(60, TimeUnit.SECONDS);
                OkHttpClient client = okHttpBuilder.build();
                Call call = client.newCall(request);
                Callback callback = new Callback() {
                    public void onResponse(Call call, Response response) {
                        // Only an HTTP 200 body is parsed. Any other status reports false with
                        // null and does not read the body.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            JSONObject backData = null;
                            try {
                                // If the body cannot be read or is not a JSON object, the listener
                                // is told and nothing more is done.
                                backData = JSON.parseObject(response.body().string());
                            } catch (Exception e) {
                                APLogUtil.e(TAG, e.toString());
                            }
                            // This catches both a parse exception and parseObject returning null.
                            if (backData == null) {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(false, null);
                                }
                                return;
                            }
                            // fastjson's getString turns a numeric code of 200 into "200" as well,
                            // so both forms count as success.
                            String resultCode = backData.getString("code");
                            String resultMsg = backData.getString("msg");
                            if ("200".equals(resultCode)) {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(true, backData);
                                }
                            } else {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(false, backData);
                                }
                            }
                        } else {
                            if (mHandleResult != null) {
                                mHandleResult.returnHandleResult(false, null);
                            }
                        }
                    }

                    // Connection errors, timeouts and a file that cannot be read while the body is
                    // written all arrive here as IOException.
                    public void onFailure(Call call, IOException e) {
                        if (mHandleResult != null) {
                            mHandleResult.returnHandleResult(false, null);
                        }
                        e.printStackTrace();
                    }
                };

                // The upload itself starts here, asynchronously. Nothing waits for it.
                call.enqueue(callback);
            }
        }).start();
    }


    /**
     * 上传图片
     *
     * @param context
     * @param mImageFile   需要上传的图片文件
     * @param mUploadUrl   需要上传的url
     * @param mClientSeqNo  客户序列号
     */
    public static void uploadImage2(final Context context, final File mImageFile, final String mUploadUrl,final String mClientSeqNo,final String mMoudleType) {
        // Unlike uploadImage, no listener is captured here. The static field is read when the
        // answer arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                // "clientSeqNo" and "moudleType" follow "flag". There is no customParam. With a
                // null file, the empty-body case described for uploadImage applies.
                if (mImageFile != null) {
                    builder.addFormDataPart("file", mImageFile.getName(),
                            RequestBody.create(MEDIA_TYPE_PNG, mImageFile)).addFormDataPart("flag", "1").addFormDataPart("clientSeqNo",mClientSeqNo).addFormDataPart("moudleType",mMoudleType);
                }
                MultipartBody requestBody = builder.build();
                Request request = new Request
                        .Builder()
                        .url(mUploadUrl)
                        .post(requestBody)
                        .build();

                OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
                okHttpBuilder.readTimeout(60, TimeUnit.SECONDS);
                okHttpBuilder.connectTimeout(60, TimeUnit.SECONDS);
                okHttpBuilder.writeTimeout(60, TimeUnit.SECONDS);
                OkHttpClient client = okHttpBuilder.build();
                Call call = client.newCall(request);
                Callback callback = new Callback() {
                    public void onResponse(Call call, Response response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            JSONObject backData = null;
                            try {
                                backData = JSON.parseObject(response.body().string());
                            } catch (Exception e) {
                                APLogUtil.e(TAG, e.toString());
                            }
                            if (backData == null) {
                                // The static field is read at answer time, so this goes to the
                                // latest listener set, not necessarily the one current at the
                                // call.
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(false, null);
                                }
                                return;
                            }
                            String resultCode = backData.getString("code");
                            String resultMsg = backData.getString("msg");
                            if ("200".equals(resultCode)) {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(true, backData);
                                }
                            } else {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(false, backData);
                                }
                            }
                        } else {
                            if (mHandleResult != null) {
                                mHandleResult.returnHandleResult(false, null);
                            }
                        }
                    }

                    public void onFailure(Call call, IOException e) {
                        if (mHandleResult != null) {
                            mHandleResult.returnHandleResult(false, null);
                        }
                        e.printStackTrace();
                    }
                };

                call.enqueue(callback);
            }
        }).start();
    }

    /**
     * 上传图片
     *
     * @param context
     * @param mImageFile  需要上传的图片文件
     * @param mUploadUrl  需要上传的url
     * @param customParam 需要上传除了文件的自定义参数
     */
    public static void uploadImage3(final Context context, final File mImageFile, final String mUploadUrl, final JSONObject customParam) {
        // Same request and callback handling as uploadImage.
        // This upload answers the listener set for it, also when another upload sets its own
        // before this answer arrives.
        final handleResultListener mHandleResult = ImageDownUtils.mHandleResult;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                // The same null-file rule and field order as in uploadImage apply.
                if (mImageFile != null) {
                    builder.addFormDataPart("file", mImageFile.getName(),
                            RequestBody.create(MEDIA_TYPE_PNG, mImageFile)).addFormDataPart("flag", "1");
                    if (customParam != null) {
                        for (String key : customParam.keySet()) {
                            builder.addFormDataPart(key, customParam.getString(key));
                        }
                    }
                }
                MultipartBody requestBody = builder.build();
                Request request = new Request
                        .Builder()
                        .url(mUploadUrl)
                        .post(requestBody)
                        .build();

                OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
                okHttpBuilder.readTimeout(60, TimeUnit.SECONDS);
                okHttpBuilder.connectTimeout(60, TimeUnit.SECONDS);
                okHttpBuilder.writeTimeout(60, TimeUnit.SECONDS);
                OkHttpClient client = okHttpBuilder.build();
                Call call = client.newCall(request);
                Callback callback = new Callback() {
                    public void onResponse(Call call, Response response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            JSONObject backData = null;
                            try {
                                backData = JSON.parseObject(response.body().string());
                            } catch (Exception e) {
                                APLogUtil.e(TAG, e.toString());
                            }
                            if (backData == null) {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(false, null);
                                }
                                return;
                            }
                            String resultCode = backData.getString("code");
                            String resultMsg = backData.getString("msg");
                            if ("200".equals(resultCode)) {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(true, backData);
                                }
                            } else {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(false, backData);
                                }
                            }
                        } else {
                            if (mHandleResult != null) {
                                mHandleResult.returnHandleResult(false, null);
                            }
                        }
                    }

                    public void onFailure(Call call, IOException e) {
                        if (mHandleResult != null) {
                            mHandleResult.returnHandleResult(false, null);
                        }
                        e.printStackTrace();
                    }
                };

                call.enqueue(callback);
            }
        }).start();
    }

    /**
     * 上传图片
     *
     * @param context
     * @param mImageFile  需要上传的图片文件
     * @param mUploadUrl  需要上传的url
     * @param customParam 需要上传除了文件的自定义参数
     */
    public static void uploadImageWithLinliangze(final Context context, final File mImageFile,
                                                 final String mUploadUrl, final String cover,
                                                 final JSONObject customParam) {
        // Same flow as uploadImage, plus "ext1" carrying cover and "clientSeqNo" from
        // BaseInfoUtils.
        // This upload answers the listener set for it, also when another upload sets its own
        // before this answer arrives.
        final handleResultListener mHandleResult = ImageDownUtils.mHandleResult;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                if (mImageFile != null) {
                    builder.addFormDataPart("file", mImageFile.getName(),
                            RequestBody.create(MEDIA_TYPE_PNG, mImageFile)).addFormDataPart("flag", "1");
                    // cover is sent unchanged as the "ext1" field.
                    builder.addFormDataPart("ext1", cover);
                    // getClientSeqNo is called twice. A null value becomes an empty string, so
                    // this part always carries text.
                    builder.addFormDataPart("clientSeqNo",BaseInfoUtils.getClientSeqNo() == null ? "":BaseInfoUtils.getClientSeqNo());

                    // Custom fields come last. A "clientSeqNo" or "ext1" key adds a second part
                    // with that name.
                    if (customParam != null) {
                        for (String key : customParam.keySet()) {
                            builder.addFormDataPart(key, customParam.getString(key));
                        }
                    }
                }


                MultipartBody requestBody = builder.build();
                Request request = new Request
                        .Builder()
                        .url(mUploadUrl)
                        .post(requestBody)
                        .build();

                OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
                okHttpBuilder.readTimeout(60, TimeUnit.SECONDS);
                okHttpBuilder.connectTimeout(60, TimeUnit.SECONDS);
                okHttpBuilder.writeTimeout(60, TimeUnit.SECONDS);
                OkHttpClient client = okHttpBuilder.build();
                Call call = client.newCall(request);
                Callback callback = new Callback() {
                    public void onResponse(Call call, Response response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            JSONObject backData = null;
                            try {
                                backData = JSON.parseObject(response.body().string());
                            } catch (Exception e) {
                                APLogUtil.e(TAG, e.toString());
                            }
                            if (backData == null) {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(false, null);
                                }
                                return;
                            }
                            String resultCode = backData.getString("code");
                            String resultMsg = backData.getString("msg");
                            if ("200".equals(resultCode)) {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(true, backData);
                                }
                            } else {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(false, backData);
                                }
                            }
                        } else {
                            if (mHandleResult != null) {
                                mHandleResult.returnHandleResult(false, null);
                            }
                        }
                    }

                    public void onFailure(Call call, IOException e) {
                        if (mHandleResult != null) {
                            mHandleResult.returnHandleResult(false, null);
                        }
                        e.printStackTrace();
                    }
                };

                call.enqueue(callback);
            }
        }).start();
    }

    /**
     * 上传视频
     *
     * @param context
     * @param path        需要上传的视频路径
     * @param mUploadUrl  需要上传的url
     * @param customParam 需要上传除了文件的自定义参数
     */
    public static void uploadVideo(final Context context, final String path, final String mUploadUrl, final JSONObject customParam) {
        // As in uploadImage2, the listener is read from the static field only when the answer
        // arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The video part is labelled multipart/form-data rather than a video type.
                MediaType mediaType = MediaType.parse("multipart/form-data");
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                // There is no null check. A null path makes new File throw NullPointerException on
                // this thread. A missing file reaches onFailure when OkHttp tries to send it. The
                // file part is always added, so the body is never empty.
                File videoFile = new File(path);
                builder.addFormDataPart("file", videoFile.getName(),
                        RequestBody.create(mediaType, videoFile));
                // "flag" is "2" only when customParam is null. Otherwise only the caller's fields
                // are sent.
                if (customParam != null) {
                    for (String key : customParam.keySet()) {
                        builder.addFormDataPart(key, customParam.getString(key));
                    }
                } else {
                    builder.addFormDataPart("flag", "2");
                }
                MultipartBody requestBody = builder.build();
                Request request = new Request
                        .Builder()
                        .url(mUploadUrl)
                        .post(requestBody)
                        .build();

                OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
                // Ten-minute connect, read and write limits are set for large video bodies.
                okHttpBuilder.readTimeout(600, TimeUnit.SECONDS);
                okHttpBuilder.connectTimeout(600, TimeUnit.SECONDS);
                okHttpBuilder.writeTimeout(600, TimeUnit.SECONDS);
                OkHttpClient client = okHttpBuilder.build();
                Call call = client.newCall(request);
                Callback callback = new Callback() {
                    public void onResponse(Call call, Response response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            JSONObject backData = null;
                            try {
                                backData = JSON.parseObject(response.body().string());
                            } catch (Exception e) {
                                APLogUtil.e(TAG, e.toString());
                            }
                            if (backData == null) {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(false, null);
                                }
                                return;
                            }
                            String resultCode = backData.getString("code");
                            String resultMsg = backData.getString("msg");
                            if ("200".equals(resultCode)) {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(true, backData);
                                }
                            } else {
                                if (mHandleResult != null) {
                                    mHandleResult.returnHandleResult(false, backData);
                                }
                            }
                        } else {
                            if (mHandleResult != null) {
                                mHandleResult.returnHandleResult(false, null);
                            }
                        }
                    }

                    public void onFailure(Call call, IOException e) {
                        if (mHandleResult != null) {
                            mHandleResult.returnHandleResult(false, null);
                        }
                        e.printStackTrace();
                    }
                };

                call.enqueue(callback);
            }
        }).start();
    }


    /**
     *   加载头像
     */
    public static void downloadImage(final Context context, final String imageName, final CircleImageView imageView) {

        // There is no separator between "tzbphoto" and the name. An imageName of "a.jpg" gives
        // files/tzbphotoa.jpg in the app's internal files directory.
        final String TZB_IMAGE_FILE = context.getFilesDir() + File.separator + "tzbphoto" + imageName;

        File file = new File(TZB_IMAGE_FILE);

        if (file.exists()) {
            // A cached file under 1024 bytes is deleted and a new download follows. A file of 1024
            // bytes or more is used as it is.
            if (file.length() < 1024) {
                file.delete();
            } else {
                // Glide's into() requires the main thread, so on a cache hit downloadImage must be
                // called from the main thread.
                Glide.with(context).load(file).into(imageView);
                // The whole file is copied into memory in 1024-byte chunks to build the Base64
                // text.
                byte[] buffer = new byte[1024];
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
                    int len = 0;
                    while ((len = fileInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    fileInputStream.close();
                    outputStream.close();
                    // Read errors are swallowed. The image has already been handed to Glide, and
                    // the return below still skips the download.
                    AppConstants.customerManagerIconBase64 = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                }catch (Exception e){

                }

                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = baseUrl + "/downMedia/downManagePicImg/" + imageName;
                LogonData logonData = UserUtils.getInstance().getUser();
                String clientSeqNo = "";
                String token = "";
                // A stored user's clientSeqNo and token are sent only when UserUtils also reports
                // a logon.
                if (logonData != null && logonData.clientSeqNo != null && UserUtils.getInstance().isLogon()) {
                    clientSeqNo = logonData.clientSeqNo;
                    token = logonData.token;
                } else {
                    // Without a logon, this fixed clientSeqNo is sent together with an empty
                    // token.
                    clientSeqNo = "000000000";
                }
                String deviceId = DeviceUtils.get().getDeviceId();
                MultipartBody.Builder params = new MultipartBody.Builder().setType(MultipartBody.FORM);
                params.addFormDataPart("token", token).addFormDataPart("clientSeqNo", clientSeqNo)
                        .addFormDataPart("deviceId", deviceId).addFormDataPart("flag", "1");
                RequestBody requestBody = params.build();
                Request request = new Request
                        .Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                // This client uses OkHttp's default 10-second limits, unlike the 60-second limits
                // of the uploads.
                OkHttpClient client = new OkHttpClient.Builder().build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failures are only printed. The view keeps its current image and nothing
                        // is cached.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // The status code is not checked, so any response body is decoded. A body
                        // that is not an image makes decodeStream return null, and scaleBitmap
                        // then throws NullPointerException, which the catch below handles.
                        InputStream is = response.body().byteStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        FileOutputStream fos = null;
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            // 100 and 100 only choose the square branch. The result's side is the
                            // shorter side of the downloaded image, not 100 pixels.
                            bitmap = scaleBitmap(bitmap, 100, 100);
                            // createNewFile returns false if the file already exists.
                            // FileOutputStream truncates it either way.
                            file.createNewFile();
                            fos = new FileOutputStream(file);
                            // The same bitmap is compressed twice with the same settings. The file
                            // serves Glide and later cache hits, and the memory copy becomes the
                            // Base64 text.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            fos.flush();
                            fos.close();
                            baos.flush();
                            baos.close();
                            AppConstants.customerManagerIconBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                            // into() must run on the main thread, so it is posted to the main
                            // looper. It uses the application context from
                            // MockLauncherApplicationAgent, not the context passed in, and does
                            // nothing if that context is null.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (MockLauncherApplicationAgent.getContext() != null){
                                        Glide.with(MockLauncherApplicationAgent.getContext()).load(file).into(imageView);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // The half-written file is removed so that a later call downloads
                            // again instead of reading it.
                            file.delete();
                            APLogUtil.e(TAG, e.toString());
                        } finally {
                            // On success fos is closed a second time here. A repeated close of a
                            // FileOutputStream has no effect.
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                APLogUtil.e(TAG, e.toString());
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * This decodes the DEFAULT-flag Base64 that downloadImage writes. Invalid Base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        // Returns null when the bytes are not an image format that Android can decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
