/*
 * Builds the watermark entries for the sub-stream video into the waterInfos list of a lazily
 * created singleton. refreshScale turns the sub-stream resolution index and orientation into a
 * scale relative to 360 pixels. buildWaterMarks uses that scale to lay out worker-name text rows,
 * an optional caption and, for non-customer users, an image that is downloaded and appended
 * asynchronously. Text entries carry type 100; image entries carry type 200 with raw RGB pixel
 * data. Each buildWaterMarks call clears the list first, and a download that completes later
 * appends to whatever list exists then.
 */
package com.altevan.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
 * 辅流视频水印构建
 */
public final class WaterMarkBuilder {
    private static WaterMarkBuilder instance;
    //水印参数
    List<FHWaterInfo> waterInfos = new ArrayList<>();
    List<FHWaterInfo> pendingInfos = new ArrayList<>();
    /**
     * Scale 3 applies only until refreshScale replaces it with resolution/360.
     */
    double scale = 3;
    private int baseSpacing = 4, fontSize = 18;

    int startX = 10, lineSpacing = 50;

    /**
     * textY and imageY are in unscaled font-size units; refreshScale resets them to 54 and 36, and
     * buildWaterMarks may then set textY to imageY.
     */
    private int textY = 120;

    private int imageY = 80;

    /**
     * The initial 13 doubles as a marker: createTextInfo calls refreshScale while baseSize still
     * equals 13, and refreshScale sets it to 13 times scale.
     */
    double baseSize = 13;

    public static WaterMarkBuilder getInstance() {
        if (instance == null) {
            instance = new WaterMarkBuilder();
        }
        return instance;
    }

    /**
     * 根据辅流分辨率更新水印缩放参数
     */
    public final void refreshScale() {
        //以360为基数计算缩放比例
        int resolution = 540;
        // The sub-stream index picks the frame dimension used for scaling; indexes other than 3,
        // 5, 7 and 10 fall back to 540 in both orientations.
        int subScreenResolution = AlteVanParams.getSubStreamResolution();
        if (AlteVanParams.isLandscapeVieo()) {
            //横屏
            if (subScreenResolution == 3) {
                resolution = 640;
            } else if (subScreenResolution == 5) {
                resolution = 960;
            } else if (subScreenResolution == 7) {
                resolution = 1280;
            } else if (subScreenResolution == 10) {
                // For index 10 the netease channel type is held to the index-7 size: 1280 here,
                // 720 in portrait.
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
            if (subScreenResolution == 3) {
                resolution = 360;
            } else if (subScreenResolution == 5) {
                resolution = 540;
            } else if (subScreenResolution == 7) {
                resolution = 720;
            } else if (subScreenResolution == 10) {
                if (!AlteVanParams.getVideoChannelType().equals("netease")) {
                    resolution = 1080;
                } else {
                    resolution = 720;
                }
            } else {
                resolution = 540;
            }
        }
        // Example: portrait index 5 gives 540, so scale is 1.5, startX is (int)(4 × 1.5) = 6 and
        // baseSize is 19.5; landscape index 7 gives 1280/360 rounded to 3.556, startX 14 and
        // baseSize 46.228.
        scale = normalize(resolution);
        startX = (int) (baseSpacing * scale);
        lineSpacing = fontSize;
        textY = fontSize * 3;
        imageY = fontSize * 2;
        baseSize = 13 * scale;
    }


    /**
     * x and y are multiplied by scale here, including startX as passed, so at scale 1.5 startX 6
     * lands at (int)(6 × 1.5) = 9.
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
            // The color is read as packed 0xRRGGBB, so 0x3366CC yields r 51, g 102, b 204. Red is
            // assigned last, so if reading fails the catch leaves all three channels at 255.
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
        // The refresh only affects later calls; this entry's position already used the old scale,
        // and its size is the baseSize argument.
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
     * Converting through Double.toString before dividing keeps binary fraction noise out of the
     * three-decimal, half-up result.
     */
    private static double normalize(double value) {
        BigDecimal b1 = new BigDecimal(Double.toString(value));
        BigDecimal b2 = new BigDecimal(Double.toString(360));
        return b1.divide(b2, 3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //创建水印
    public final void buildWaterMarks(String workerName) {
        // Clearing and refreshing happen before the visibility checks, so a disabled watermark or
        // a missing stain configuration leaves an empty list.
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
            // count is the first row for a long name: row 3 when a caption will take row 2
            // (imageY), row 2 otherwise; in that case a short name also moves up to imageY.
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
            // Customers get only the name rows; the caption and image are never added for them.
            return;
        }

        if (fhWaterStain.getCharactersFlag() != null && fhWaterStain.getCharactersFlag().equals("1")
                && !StringUtil.isEmpty(fhWaterStain.getCharacters())) {
            waterInfos.add(createTextInfo(fhWaterStain.getCharacters(), startX, imageY));
        }

        if (fhWaterStain.getImageFlag() != null && fhWaterStain.getImageFlag().equals("1")
                && !StringUtil.isEmpty(fhWaterStain.getImage())) {
            // The image setting is a JSON string; a null parse result or an empty address skips
            // the image.
            final FHWaterImgInfo imgInfo = GsonUtil.fromJson(fhWaterStain.getImage(), FHWaterImgInfo.class);
            if (imgInfo != null && !StringUtil.isEmpty(imgInfo.getAddress())) {
                // The download to waterMark.jpg runs asynchronously, so the image entry is
                // appended after buildWaterMarks has returned.
                OkHttpUtils.get().url(imgInfo.getAddress()).addHeader("Connection", "close").addHeader("Accept-Encoding", "identity").build().execute(new FileCallBack(FHFileDirUtil.getImg(FHLog.getmContext()), "waterMark.jpg") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        FHLog.addLog("[服务器交互] [error]" + e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        File file = (File) response;
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        opt.inJustDecodeBounds = false;
                        // ARGB_8888 is requested so that bitmapToRgb can take four bytes per
                        // pixel; full decoding also fills outWidth and outHeight.
                        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
                        int imgWidth = opt.outWidth;
                        int imgHeight = opt.outHeight;
                        // The scaled size uses half the scale: at scale 1.5, a 200×100 image
                        // becomes 150×75, so ExLen_x and ExLen_y below are -50 and -25.
                        int imgWidthCareScale = (int) (imgWidth * scale / 2);
                        int imgHeightCareScale = (int) (imgHeight * scale / 2);
                        byte[] rgbData = bitmapToRgb(bmp);
                        // A file that fails to decode gives a null bitmap, hence null here, and no
                        // image entry is added.
                        if (rgbData != null) {
                            FHWaterInfo paint = new FHWaterInfo();
                            // 图片
                            paint.setnType(200);
                            // 位置
                            paint.setnLocation_x((int) (imgInfo.getMarginLeft() * scale / 2));
                            // Margins also use half the scale, so marginTop 40 at scale 1.5 gives
                            // 30; dScale carries opacity, with alpha 30 giving 0.7.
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
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps the first three bytes of each four-byte pixel and drops the fourth, so a 2×2 bitmap's
     * 16 bytes become 12; a null bitmap returns null.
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
