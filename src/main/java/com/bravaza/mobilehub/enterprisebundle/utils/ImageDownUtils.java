/*
 * Fetches a server image into a local cache file and shows it in a CircleImageView, crops bitmaps
 * to a target aspect ratio, and posts image files as multipart forms to a given URL. On a cache
 * miss, downloadImage posts the request from a worker thread, crops the answer to a square through
 * scaleBitmap, writes it as JPEG and hands the file to Glide on the main thread. The two upload
 * methods build the same kind of form and report through the one static handleResultListener,
 * which setHandleResultListener installs. uploadImage reads that listener when it is called,
 * uploadImage3 when its answer arrives. Network answers arrive on OkHttp's callback threads, so
 * listeners are not called on the main thread.
 */
package com.bravaza.mobilehub.enterprisebundle.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.enterprisebundle.constant.EntAppConstants;
import com.bravaza.mobilehub.launcher.ui.custom.CircleImageView;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载图片保存到本地并显示,以及上传图片
 */

public class ImageDownUtils {

    private static String TAG = "ImageDownUtils";

    /**
     * Shared by every caller of the class: a later setHandleResultListener replaces the previous
     * listener for every upload that reads the field afterwards.
     */
    private static handleResultListener mHandleResult;

    /**
     * 按比例切割bitmap
     *
     * @param bitmap 源bitmap
     * @param nWidth 目标宽度
     * @param nHeight 目标高度
     * @return 切割后的bitmap,失败时为null
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float nWidth, float nHeight)
    {
        // Stays null when createBitmap rejects the computed rectangle.
        Bitmap bmResult = null;
        float nStartX = 0;
        float nStartY = 0;
        // Starts from the whole source; the branches below shrink one side so that width:height
        // matches nWidth:nHeight and centre the crop on the other axis. Only the region is chosen
        // and the result keeps the source's pixel scale, so nWidth and nHeight act as a ratio, not
        // a size.
        float nImgWidth = bitmap.getWidth();
        float nImgHeight = bitmap.getHeight();

        // Landscape target. Example: a 200x100 target (ratio 2) on a 400x300 source gives a height
        // of 400/2 = 200, which fits, so the crop is 400x200 starting at y = (300-200)/2 = 50.
        if (nWidth > nHeight)
        {
            nImgHeight = nImgWidth / (nWidth / nHeight);
            if (bitmap.getHeight() > nImgHeight)
            {
                nStartY = (bitmap.getHeight() - nImgHeight) / 2;
            }
            else
            {
                // The source is too short for a full-width crop, so its full height is kept and
                // the width is narrowed instead. Example: a 400x100 source with ratio 2 gives a
                // width of 2*100 = 200, starting at x = (400-200)/2 = 100.
                nImgWidth = (nWidth / nHeight) * bitmap.getHeight();
                nStartX = (bitmap.getWidth() - nImgWidth) / 2;
                nImgHeight = bitmap.getHeight();
            }
        }
        else if (nWidth < nHeight)
        {
            // Portrait target, the mirror of the branch above: the width comes from the source
            // height and the rectangle is centred horizontally; if the source is too narrow, its
            // full width is kept and the height is trimmed and centred vertically.
            nImgWidth = bitmap.getHeight() / (nHeight / nWidth);
            if (bitmap.getWidth() > nImgWidth)
            {
                nStartX = (bitmap.getWidth() - nImgWidth) / 2;
            }
            else
            {
                nImgHeight = (nHeight / nWidth) * bitmap.getWidth();
                nStartY = (bitmap.getHeight() - nImgHeight) / 2;
                nImgWidth = bitmap.getWidth();
            }
        }
        else
        {
            // Square target: the longer side is cut to the length of the shorter one, with the
            // offset set to a third of the surplus. Example: a 300x200 source gives x =
            // (300-200)/3 = 33 and a 200x200 crop, so more is removed on the right than on the
            // left.
            if (nImgWidth > nImgHeight)
            {
                nStartX = (nImgWidth - nImgHeight) / 3;
                nImgWidth = nImgHeight;
            }
            else
            {
                nStartY = (nImgHeight - nImgWidth) / 3;
                nImgHeight = nImgWidth;
            }
        }
        try
        {
            // The float values are truncated to int here, and with no matrix and filtering off
            // only the region is copied. Any exception, such as one for a rectangle outside the
            // source, is caught and leaves the result null.
            bmResult = Bitmap.createBitmap(bitmap, (int) nStartX, (int) nStartY,
                    (int) nImgWidth, (int) nImgHeight, null, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bmResult;
    }

    /**
     * Shows imageName in imageView, from the local cache when possible, otherwise after a
     * download. The method returns at once; on a cache miss the view is filled only later, when
     * the download succeeds, and stays as it was on any failure.
     */
    public static void downloadImage(Context mContext,String imageName, CircleImageView imageView){
        // The prefix is joined straight to imageName with no separator, so cache files sit
        // directly in the app's files directory.
        String photoPath = mContext.getFilesDir() + File.separator + "tzbphoto" + imageName;
        File fileLocal = new File(photoPath);
        if (fileLocal.exists()){
            // Files under 1024 bytes count as incomplete: they are deleted and fetched again.
            if (fileLocal.length() >= 1024){
                //读取本地图片
                Glide.with(mContext).load(fileLocal).into(imageView);
                return;
            }else{
                fileLocal.delete();
            }
        }
        // This thread only builds and enqueues the request; OkHttp runs the call on its own
        // thread, so the thread ends almost at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = EntAppConstants.PIC_URL+"/downMedia/downManagePicImg/"+imageName;

                EnterpriseSettingModel mSettingModel = PreferencesService.getSetting(mContext);
                String mToken = "";
                // Without saved settings, or with no client sequence number in them, the request
                // goes out with an empty token and this default sequence number; the token is read
                // only when a sequence number exists.
                String mClientSeqNo = "000000000";
                if (mSettingModel!=null && null!=mSettingModel.getClientSeqNo()){
                    mClientSeqNo = mSettingModel.getClientSeqNo();
                    mToken = mSettingModel.getToken();
                }


                // The server takes its parameters as multipart form fields in a POST, even though
                // this request fetches an image.
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                builder.addFormDataPart("token",mToken)
                        .addFormDataPart("clientSeqNo",mClientSeqNo)
                        .addFormDataPart("deviceId", DeviceUtils.get().getDeviceId())
                        .addFormDataPart("flag","1");
                MultipartBody requestBody = builder.build();
                //构建请求
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                //创建 OkHttpClient
                OkHttpClient.Builder builder1 = new OkHttpClient.Builder();

                // Uses the default client settings, so OkHttp's standard timeouts apply here,
                // unlike the 60-second ones the uploads set.
                OkHttpClient mOkHttpClient = builder1.build();
                mOkHttpClient.newCall(request).enqueue(new Callback() {
                    // A network failure is only logged; no cache file is written and the view is
                    // left unchanged.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }


                    // Only an HTTP 200 answer is used; any other status leaves both the view and
                    // the cache untouched.
                    @Override
                    public void onResponse(Call call, Response response) {
                        // 下载完成
                        if (response.code()== HttpURLConnection.HTTP_OK){
                            InputStream is = null;
                            FileOutputStream fos = null;
                            is = response.body().byteStream();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            try{
                                // If the body is not a decodable image, decodeStream yields null
                                // and the next call throws; the catch below then deletes the cache
                                // file.
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                // Crops to a centred 1:1 region for the circular view; the pixels
                                // are not resized.
                                bitmap = ImageDownUtils.scaleBitmap(bitmap,100, 100);
                                // Reuses the same File object as the cache check, so the next call
                                // with this name finds the new JPEG.
                                fileLocal.createNewFile();

                                fos = new FileOutputStream(fileLocal);
                                // Always writes JPEG at quality 100, whatever the source format;
                                // this stored file is what Glide loads below.
                                bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
                                bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
                                fos.flush();
                                fos.close();
                                baos.flush();
                                baos.close();
                                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                    // Glide has to be started on the main thread, so the load is
                                    // posted through a Handler on the main looper; any exception
                                    // from it is swallowed.
                                    public void run() {
                                        try {
                                            //读取本地图片
                                            Glide.with(mContext).load(fileLocal).into(imageView);
                                        } catch (Exception ex) {
                                        }
                                    }
                                });
                            }catch (Exception ex){
                                // A failure while decoding or writing removes the file, so a
                                // partly written entry is not served later.
                                if (fileLocal != null){
                                    fileLocal.delete();
                                }
                            }finally {
                                // Closes the streams on every path, including when an exception
                                // skipped the closes in the try; closing the body stream also
                                // releases the response.
                                try {
                                    if(fos != null) fos.close();
                                    if (is != null) is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }
                });
            }
        }).start();

    }



    /**
     * Callback for upload results: flag is true only when the HTTP status is 200 and the JSON
     * "code" is "200"; jsonResult is null on network or HTTP failure or a body that is not JSON.
     */
    public interface handleResultListener {
        public void returnHandleResult(boolean flag,JSONObject jsonResult);
    }



    public static void setHandleResultListener(handleResultListener handleResult) {
        mHandleResult = handleResult;
    }


    /**
     * 上传图片文件到指定接口
     * @param mImageFile 要上传的文件
     */
    public static void uploadImage(final File mImageFile,final String mUploadUrl, final String ext1,final JSONObject paramsJson) {
        // This upload answers the listener set for it, also when another upload sets its own
        // before this answer arrives.
        final handleResultListener mHandleResult = ImageDownUtils.mHandleResult;
        // Work is split as in downloadImage: this thread builds the form and enqueues it, and the
        // answer comes on an OkHttp thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //创建MediaType
                MediaType MEDIA_TYPE_IMG = MediaType.parse("image/png");
                //创建MultipartBody.Builder，用于添加请求的数据
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                // Every part, including flag, ext1 and the paramsJson fields, is added only when a
                // file is given; the file is always labelled image/png, whatever its contents.
                if (mImageFile != null) {
                    //mImageFile 就是要上传的文件
                    builder.addFormDataPart("file", mImageFile.getName(), RequestBody.create(MEDIA_TYPE_IMG, mImageFile))
                            .addFormDataPart("flag", "1");
                    //自定义参数
                    if (!TextUtils.isEmpty(ext1)) {
                        // Sent only when ext1 is neither null nor empty.
                        builder.addFormDataPart("ext1", ext1);
                    }
                    if (null != paramsJson) {
                        // Each key becomes its own text part carrying fastjson's string form of
                        // the value. A key such as flag or ext1 adds a second part with that name
                        // beside the fixed one instead of replacing it.
                        Set<String> mParamsSet = paramsJson.keySet();

                        for (String key : mParamsSet) {
                            builder.addFormDataPart(key, paramsJson.getString(key));
                        }
                    }

                }
                //创建RequestBody
                MultipartBody requestBody = builder.build();
                //构建请求
                Request request = new Request.Builder()
                        .url(mUploadUrl)
                        .post(requestBody)
                        .build();
                //创建 OkHttpClient
                OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
                // Each call builds a new client with 60-second read, connect and write timeouts;
                // nothing is shared between uploads.
                builder1.readTimeout(60, TimeUnit.SECONDS);  //设置读取超时时间
                builder1.connectTimeout(60, TimeUnit.SECONDS); //设置连接超时时间
                builder1.writeTimeout(60, TimeUnit.SECONDS); //设置写的超时时间
                OkHttpClient mOkHttpClient = builder1.build();
                //发起异步请求
                mOkHttpClient.newCall(request).enqueue(new Callback() {
                    // A network failure reaches the listener as false with no JSON.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (mHandleResult != null) {
                            mHandleResult.returnHandleResult(false, null);
                        }
                        e.printStackTrace();
                    }

                    // Any status other than 200 is reported as false with null JSON, without the
                    // body being read.
                    @Override
                    public void onResponse(Call call, Response response) {
                        //获得返回体
                        if (response.code() != HttpURLConnection.HTTP_OK) {
                            if (mHandleResult != null) {
                                mHandleResult.returnHandleResult(false, null);
                            }
                            return;
                        }
                        ResponseBody body = response.body();
                        String string = null;
                        JSONObject mResultJson = null;
                        try {
                            // string() reads the whole body and closes it. A body that is not a
                            // JSON object makes parseObject throw or return null, and both cases
                            // end in the null check below.
                            string = body.string();
                            mResultJson = JSON.parseObject(string);
                        } catch (Exception e) {
                            APLogUtil.e(TAG, e.toString());
                        }
                        if (mResultJson == null) {
                            if (mHandleResult != null) {
                                mHandleResult.returnHandleResult(false, null);
                            }
                            return;
                        }

                        // fastjson's getString turns a numeric code into text as well, so both 200
                        // and "200" count as success. The parsed object also goes to the listener
                        // with false, so {"code":"500"} arrives as false plus that object.
                        String respCode = mResultJson.getString("code");
                        if ("200".equals(respCode)) {
                            if (mHandleResult != null) {
                                mHandleResult.returnHandleResult(true, mResultJson);
                            }
                        } else {
                            if (mHandleResult != null) {
                                mHandleResult.returnHandleResult(false, mResultJson);
                            }
                        }
                    }
                });

            }
        }).start();

    }



    /**
     * 上传图片文件到指定接口
     * @param mImageFile 要上传的文件
     */
    public static void uploadImage3(final File mImageFile,final String mUploadUrl,final JSONObject paramsJson) {

        // Builds the same form as uploadImage without ext1. The static listener is read only when
        // the answer arrives, so a listener set after this call, for another upload, receives this
        // result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //创建MediaType
                MediaType MEDIA_TYPE_IMG = MediaType.parse("image/png");
                //创建MultipartBody.Builder，用于添加请求的数据
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                if (mImageFile != null) {
                    //mImageFile 就是要上传的文件
                    builder.addFormDataPart("file", mImageFile.getName(), RequestBody.create(MEDIA_TYPE_IMG, mImageFile))
                            .addFormDataPart("flag","1");
                    //自定义参数
                    if (null != paramsJson) {
                        Set<String> mParamsSet = paramsJson.keySet();

                        for (String key : mParamsSet) {
                            builder.addFormDataPart(key,paramsJson.getString(key));
                        }
                    }

                }
                //创建RequestBody
                MultipartBody requestBody = builder.build();
                //构建请求
                Request request = new Request.Builder()
                        .url(mUploadUrl)
                        .post(requestBody)
                        .build();
                //创建 OkHttpClient
                OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
                builder1.readTimeout(60, TimeUnit.SECONDS);  //设置读取超时时间
                builder1.connectTimeout(60, TimeUnit.SECONDS); //设置连接超时时间
                builder1.writeTimeout(60, TimeUnit.SECONDS); //设置写的超时时间
                OkHttpClient mOkHttpClient = builder1.build();
                //发起异步请求
                mOkHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("uploadImage", "onFailure");
                        if (mHandleResult != null) {
                            mHandleResult.returnHandleResult(false, null);
                        }
                        e.printStackTrace();
                    }


                    @Override
                    public void onResponse(Call call, Response response) {
                        //获得返回体
                        if (response.code() != HttpURLConnection.HTTP_OK) {
                            if (mHandleResult != null) {
                                mHandleResult.returnHandleResult(false, null);
                            }
                            return;
                        }
                        ResponseBody body = response.body();
                        String string = null;
                        JSONObject mResultJson = null;
                        try {
                            string = body.string();
                            mResultJson = JSON.parseObject(string);
                        } catch (Exception e) {
                            APLogUtil.e(TAG, e.toString());
                        }
                        if (mResultJson == null) {
                            if (mHandleResult != null) {
                                mHandleResult.returnHandleResult(false, null);
                            }
                            return;
                        }
                        // The raw body is logged only once it has parsed as JSON.
                        Log.i("uploadImage", "body.string():" + string);

                        String respCode = mResultJson.getString("code");
                        String respMsg = mResultJson.getString("msg");
                        // The same success rule as uploadImage: a code equal to 200 as text gives
                        // true, and the whole object is passed on either way.
                        if ("200".equals(respCode)) {
                            if (mHandleResult != null) {
                                mHandleResult.returnHandleResult(true, mResultJson);
                            }
                        } else {
                            if (mHandleResult != null) {
                                mHandleResult.returnHandleResult(false, mResultJson);
                            }
                        }
                    }
                });

            }
        }).start();


    }


}
