/*
 * Builds the main video watermark entries and, as its first step, has WaterMarkBuilder rebuild the
 * sub-stream set for the same worker name. The layout matches that builder, but the scale comes
 * from the main video quality index rather than the sub-stream resolution, and results go into
 * this singleton's own waterInfos list. Text rows are placed in font-size units scaled by
 * resolution/360. Customers get only the name, while other users may also get a caption and a
 * downloaded image that is appended once the file arrives.
 */
package com.altevan.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.altevan.FHLiveSessionParams;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.bean.FHWaterImgInfo;
import com.altevan.adviser.bean.FHWaterStain;
import com.altevan.fhcommon.OkHttpUtils;
import com.altevan.fhcommon.bean.FHFileDirUtil;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.FHWaterInfo;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.okhttp.callback.FileCallBack;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;

import java.io.File;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频水印构建，同时构建辅流水印
 */
public final class WaterMarkHelper {
    /**
     * Created on the first getInstance call; the list it holds is cleared and rebuilt by each
     * buildWaterMarks.
     */
    private static WaterMarkHelper instance;

    public static WaterMarkHelper getInstance() {
        if (instance == null) {
            instance = new WaterMarkHelper();
        }
        return instance;
    }

    //水印参数
    List<FHWaterInfo> waterInfos = new ArrayList<>();
    List<FHWaterInfo> pendingInfos = new ArrayList<>();
    /**
     * Until refreshScale runs, scale stays 3 and the layout fields keep the values declared here.
     */
    double scale = 3;
    private int baseSpacing = 4, fontSize = 18;

    int startX = 10, lineSpacing = 50;

    /**
     * refreshScale resets textY to 3 × fontSize (54) on each call, undoing any earlier move to
     * imageY by buildWaterMarks.
     */
    private int textY = 120;

    private int imageY = 80;

    /**
     * createTextInfo treats a baseSize still equal to 13 as "not yet refreshed" and calls
     * refreshScale.
     */
    double baseSize = 13;


    /**
     * 根据视频分辨率更新水印缩放参数
     */
    public final void refreshScale() {
        //以360为基数计算缩放比例
        int resolution = 540;
        // The main video quality index selects the dimension here, so the main and sub-stream
        // watermark sets can scale differently.
        int resolutionIndex = AlteVanParams.getVideoQuality();
        if (AlteVanParams.isLandscapeVieo()) {
            //横屏
            if (resolutionIndex == 3) {
                resolution = 640;
            } else if (resolutionIndex == 5) {
                resolution = 960;
            } else if (resolutionIndex == 7) {
                resolution = 1280;
            } else if (resolutionIndex == 10) {
                // With the netease channel type, index 10 is held to the index-7 size.
                if (!AlteVanParams.getVideoChannelType().equals("netease")) {
                    resolution = 1920;
                } else {
                    resolution = 1280;
                }
            } else {
                resolution = 540;
            }
        } else {
            //竖屏
            if (resolutionIndex == 3) {
                resolution = 360;
            } else if (resolutionIndex == 5) {
                resolution = 540;
            } else if (resolutionIndex == 7) {
                resolution = 720;
            } else if (resolutionIndex == 10) {
                if (!AlteVanParams.getVideoChannelType().equals("netease")) {
                    resolution = 1080;
                } else {
                    resolution = 720;
                }
            } else {
                resolution = 540;
            }
        }
        // Example: landscape index 3 gives 640/360 rounded to 1.778, startX (int)(7.112) = 7 and
        // baseSize 23.114; portrait index 10 on another channel gives 1080/360 = 3.0, startX 12
        // and baseSize 39.
        scale = normalize(resolution);
        startX = (int) (baseSpacing * scale);
        lineSpacing = fontSize;
        textY = fontSize * 3;
        imageY = fontSize * 2;
        baseSize = 13 * scale;
    }

    /**
     * Coordinates arrive unscaled and are multiplied here: at scale 3.0, startX 12 and y 54 become
     * 36 and 162.
     */
    final FHWaterInfo createTextInfo(String desc, int x, int y, double baseSize) {
        FHWaterInfo paint = new FHWaterInfo();
        paint.setnLocation_x((int) (x * scale));
        paint.setnLocation_y((int) (y * scale));
        paint.setText(desc);
        paint.setnType(100); // 100 文字 200 图片
        int r = 255;
        int g = 255;
        int b = 255;
        try {
            // Packed 0xFF8000 yields r 255, g 128, b 0; any exception leaves the entry white,
            // because red is assigned only after both other reads succeed.
            int red = (0xff0000 & FHLiveSessionParams.getWaterMarkTextColor()) >> 16;
            g = (0xff00 & FHLiveSessionParams.getWaterMarkTextColor()) >> 8;
            b = 0xff & FHLiveSessionParams.getWaterMarkTextColor();
            r = red;
        } catch (Exception e) {
            g = 255;
            b = 255;
        }
        paint.setnColor_R(r);
        paint.setnColor_G(g);
        paint.setnColor_B(b);
        paint.setdThickness(1);
        // Refreshing here changes scale and baseSize for later entries only; this entry keeps the
        // baseSize it was passed.
        if (this.baseSize == 13) {
            refreshScale();
        }
        paint.setdScale(baseSize);
        return paint;
    }

    private FHWaterInfo createTextInfo(String desc, int x, int y) {
        return createTextInfo(desc, x, y, this.baseSize);
    }

    /**
     * For example, 720 gives 2.000 and 640 gives 1.778, with three decimals rounded half up.
     */
    private static double normalize(double value) {
        BigDecimal b1 = new BigDecimal(Double.toString(value));
        BigDecimal b2 = new BigDecimal(Double.toString(360));
        return b1.divide(b2, 3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //创建水印
    public final void buildWaterMarks(String workerName) {
        // The sub-stream builder runs first with its own checks and list; nothing below feeds back
        // into it.
        WaterMarkBuilder.getInstance().buildWaterMarks(workerName);
        // The list is cleared before the visibility checks, so returning early leaves no stale
        // entries from a previous call.
        waterInfos.clear();
        refreshScale();
        //是否展示水印
        if (!FHTellerParams.isShowWaterMark()) {
            return;
        }
        FHWaterStain fhWaterStain = FHTellerParams.getFhWaterStain();
        if (fhWaterStain == null) {
            return;
        }
        if (!StringUtil.isEmpty(workerName)) {
            // With a caption present, name rows start at row 3 (y 54), below the caption at row 2;
            // without one, a short name sits at imageY (y 36).
            int count = 2;
            if (!AlteVanParams.getIdentity().equals("customer") && fhWaterStain.getCharactersFlag() != null && fhWaterStain.getCharactersFlag().equals("1") && !StringUtil.isEmpty(fhWaterStain.getCharacters())) {
                count = 3;
            } else {
                textY = imageY;
            }
            if (workerName.length() > 16) {
                int line = workerName.length() / 16;
                int last = workerName.length() % 16;
                for (int i = 0; i < line; i++) {
                    waterInfos.add(createTextInfo(workerName.substring(i * 16, (i + 1) * 16), startX, (i + count) * fontSize));
                }
                if (last > 0) {
                    waterInfos.add(createTextInfo(workerName.substring(line * 16), startX, (line + count) * fontSize));
                }
            } else {
                waterInfos.add(createTextInfo(workerName, startX, textY));
            }
        }
        //如果是客户的 只显示工号 不展示别的
        if (AlteVanParams.getIdentity().equals("customer")) {
            // From here on, only non-customer users get additional entries.
            return;
        }
        if (fhWaterStain.getCharactersFlag() != null && fhWaterStain.getCharactersFlag().equals("1")
                && !StringUtil.isEmpty(fhWaterStain.getCharacters())) {
            // The caption is placed at imageY, row 2.
            waterInfos.add(createTextInfo(fhWaterStain.getCharacters(), startX, imageY));
        }

        if (fhWaterStain.getImageFlag() != null && fhWaterStain.getImageFlag().equals("1")
                && !StringUtil.isEmpty(fhWaterStain.getImage())) {
            // FHWaterImgInfo comes from the JSON image setting; a null result or an empty address
            // skips the download.
            final FHWaterImgInfo imgInfo = GsonUtil.fromJson(fhWaterStain.getImage(), FHWaterImgInfo.class);
            if (imgInfo != null && !StringUtil.isEmpty(imgInfo.getAddress())) {
                // The headers ask for an uncompressed body on a connection that is not kept open;
                // the file lands as waterMark.jpg and the entry is added asynchronously.
                OkHttpUtils.get().url(imgInfo.getAddress()).addHeader("Connection", "close").addHeader("Accept-Encoding", "identity").build().execute(new FileCallBack(FHFileDirUtil.getImg(FHLog.getmContext()), "waterMark.jpg") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        FHLog.addLog("[服务器交互] [error]" + e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        File file = (File) response;
                        // Only a non-null file with a path is decoded; otherwise the failure is
                        // logged and nothing is appended. Pixel data is stored as bitmapToRgb
                        // returns it, which is null when the file does not decode.
                        if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            opt.inJustDecodeBounds = false;
                            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
                            int imgWidth = opt.outWidth;
                            int imgHeight = opt.outHeight;
                            // At scale 2.0 the half scale is 1.0, so a 120×60 image keeps its size
                            // and both ExLen values below are 0.
                            int imgWidthCareScale = (int) (imgWidth * scale / 2);
                            int imgHeightCareScale = (int) (imgHeight * scale / 2);
                            byte[] rgbData = bitmapToRgb(bmp);
                            FHWaterInfo paint = new FHWaterInfo();
                            // 图片
                            paint.setnType(200);
                            // 位置
                            paint.setnLocation_x((int) (imgInfo.getMarginLeft() * scale / 2));
                            // Margins use the same half scale, so marginLeft 30 at scale 2.0 stays
                            // 30; alpha 0 gives dScale 1.0.
                            paint.setnLocation_y((int) (imgInfo.getMarginTop() * scale / 2));
                            // 缩放
                            paint.setdScale((100 - imgInfo.getAlpha()) / 100.0);
                            // 真实水印宽
                            paint.setnWidth(imgWidth);
                            //真实水印高
                            paint.setnHeight(imgHeight);
                            paint.setExLen_x(imgWidthCareScale - imgWidth);
                            paint.setExLen_y(imgHeightCareScale - imgHeight);
                            paint.setData(rgbData);
                            waterInfos.add(paint);
                        } else {
                            FHLog.addLog("[服务器交互] [error] 下载图片失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * Relies on four bytes per pixel as ARGB_8888 gives: a 100×50 bitmap yields 20000 bytes in and
     * 15000 RGB bytes out.
     */
    public static byte[] bitmapToRgb(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        byte[] rgbData;
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] data = byteBuffer.array();
        int i = 0;
        rgbData = new byte[(data.length / 4) * 3];
        int k = data.length / 4;
        for (int j = 0; j < k; j++) {
            rgbData[i] = data[j * 4];
            rgbData[i + 1] = data[j * 4 + 1];
            rgbData[i + 2] = data[j * 4 + 2];
            i = i + 3;
        }
        return rgbData;
    }
}
