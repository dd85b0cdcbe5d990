/*
 * Draws the same timestamp, text and image watermarks onto sub-stream frames, scaled by a ratio
 * taken from the sub-stream resolution instead of the main video quality. Its configuration
 * arrives through MainStreamWaterMarker, which calls these setters after updating itself; nothing
 * here forwards further. Setters build scaled FHWaterInfo items into per-source lists.
 * updateWaterMarkInfo merges them and stacks unpositioned text in rows, and drawWaterMark adds the
 * current time to each frame before calling YuvUtil.water. As with the main handler, addWaterMark
 * must precede setWaterMarkPath.
 */
package com.altevan.teller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.bank.utils.DateUtil;
import com.altevan.bean.FHWaterMarkInfo;
import com.altevan.bean.GsonUtil;
import com.altevan.fhcommon.bean.FHFileDirUtil;
import com.altevan.fhcommon.bean.FHWaterInfo;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;
import com.altevan.fhcommon.utils.YuvUtil;

import java.io.File;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 子流水印处理类
 */

public class SubStreamWaterMarker implements WaterMarkHandler {
    /**
     * Lazily built shared instance; the main-stream handler reaches it through getInstance.
     */
    private static WaterMarkHandler instance;

    private List<FHWaterMarkInfo> waterMarkList;    // 文字水印列表
    private FHWaterMarkInfo timeWaterMark;          // 时间戳水印

    /**
     * Rebuilt each frame from allDrawItems so the timestamp insertion does not pile up in the
     * stored layout.
     */
    private List<FHWaterInfo> drawItems = new ArrayList<>();
    /**
     * Resolved to simhei.otf in the download directory the first time a frame has items to draw.
     */
    String fontPath = "";
    private List<FHWaterMarkInfo> textMarks = new ArrayList<>();        // 文字所有子行
    /**
     * Merged result of positioned text, list text, images and stacked rows; replaced whole on
     * every updateWaterMarkInfo call.
     */
    private List<FHWaterInfo> allDrawItems = new ArrayList<>();         // 所有需要绘制的水印
    private List<FHWaterInfo> positionedTextItems = new ArrayList<>();  // 指定位置文字
    private List<FHWaterMarkInfo> unpositionedTextMarks = new ArrayList<>();   // 没有指定位置文字
    private List<FHWaterInfo> positionedListItems = new ArrayList<>();  // 列表中指定位置文字
    private List<FHWaterMarkInfo> unpositionedListMarks = new ArrayList<>();   // 列表中没有指定位置文字
    private List<FHWaterInfo> imageItems = new ArrayList<>();           // 图片
    /**
     * Timestamp item whose text is filled in at draw time; null when no timestamp is set.
     */
    private FHWaterInfo timeDrawInfo;

    private FHWaterMarkInfo textWaterMark;    // 文字水印
    /**
     * Sub-stream scale, computed once from getSubStreamResolution when a setter first needs it; 0
     * means not yet known.
     */
    private double videoScale = 0;
    /**
     * Row pitch and default origin in 360-based units, multiplied by videoScale when items are
     * built.
     */
    private double lineSpacing = 18;
    private double defaultX = 10;
    private double defaultY = 50;

    /**
     * The inner null check under the class lock stops a second instance when two threads pass the
     * outer check together.
     */
    public static WaterMarkHandler getInstance() {
        if (instance == null) {
            synchronized (SubStreamWaterMarker.class) {    // 保证多线程（可能会创建两个对象）
                if (instance == null) {
                    instance = new SubStreamWaterMarker();
                }
            }
        }
        return instance;
    }

    /**
     * 刷新文字水印信息，更新所有的需要绘制的文字
     */
    private void updateWaterMarkInfo() {
        new StringBuilder("uptWaterMarkInfo").append(unpositionedTextMarks.size()).append("__").append(unpositionedListMarks.size());
        // Unpositioned text rows first, then unpositioned list rows; this order decides which
        // appears higher on the frame.
        textMarks.clear();
        textMarks.addAll(unpositionedTextMarks);
        textMarks.addAll(unpositionedListMarks);

        allDrawItems.clear();
        allDrawItems.addAll(positionedTextItems);
        allDrawItems.addAll(positionedListItems);
        allDrawItems.addAll(imageItems);

        // With a timestamp at the default origin, stacked text begins at 68 instead of 50; at
        // scale 1.5 the first row is y 102 and the next 129.
        if (textMarks != null && textMarks.size() != 0) {
            double beginY = defaultY;
            double beginX = defaultX;
            if(timeWaterMark != null && timeWaterMark.getX() == 0 && timeWaterMark.getY() == 0){
                beginX = defaultX;
                beginY = defaultY + lineSpacing;
            }
            for (int i = 0; i < textMarks.size(); i++) {
                // Each entry uses its own colour, font size and line length when turned into draw
                // items.
                addWrappedText(textMarks.get(i).getText(), beginX, beginY + i * lineSpacing, textMarks.get(i), allDrawItems);
            }
        }
    }

    /**
     * 绘制水印
     */
    @Override
    public final byte[] drawWaterMark(final byte[] data, final int width, final int height, byte[] output) {
        // Fresh copy per frame so the timestamp insert never changes allDrawItems.
        drawItems.clear();
        drawItems.addAll(allDrawItems);
        if (timeDrawInfo != null) {
            // Time is the system clock minus the session's timeOffset, formatted by
            // timeWaterMark's zone and pattern.
            String timeStamp = DateUtil.formatByTimeZone(timeWaterMark.getTimeZone(), timeWaterMark.getTimeFormat(), System.currentTimeMillis() - AdviserSession.getInstance().timeOffset);
            timeDrawInfo.setText(timeStamp);

            drawItems.add(0, timeDrawInfo);
        }

        // An empty list returns the input frame and leaves output untouched here.
        if (drawItems != null && drawItems.size() > 0) {
            if (StringUtil.isEmpty(fontPath)) {
                String downloadDir = FHFileDirUtil.getDownload(FHTellerParams.getmContext());
                fontPath = downloadDir + File.separator + "simhei.otf";
            }
            // After rendering, output is returned in place of data.
            YuvUtil.water(fontPath, data, width, height, drawItems, output);
            return output;
        }
        return data;
    }

    /**
     * 添加文字水印
     *
     * @param waterMarkInfo 水印信息
     */
    @Override
    public final void addWaterMark(FHWaterMarkInfo waterMarkInfo) {
        // Keeps the template for setWaterMarkPath; no draw item is built yet.
        this.textWaterMark = waterMarkInfo;
    }

    /**
     * 设置图片水印
     *
     * @param waterMarkInfoList 图片水印列表
     */
    @Override
    public final void addWaterMarkList(List<FHWaterMarkInfo> waterMarkInfoList) {
        // Null keeps current images; an empty list clears them.
        if (waterMarkInfoList == null) {
            return;
        }

        if (videoScale <= 0) {
            // Scale is taken from the sub-stream resolution setting rather than the main video
            // quality.
            videoScale = getScaleByQuality(AlteVanParams.getSubStreamResolution());// 分辨率
        }
        if (videoScale <= 0) {
            return;
        }

        imageItems.clear();
        for (FHWaterMarkInfo waterMarkInfo : waterMarkInfoList) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inJustDecodeBounds = false;
            Bitmap tmp;
            // Unreadable images are skipped without stopping the loop.
            tmp = BitmapFactory.decodeFile(waterMarkInfo.getImgPath(), options);
            if (tmp == null) {
                continue;
            }
            int bitWidth = options.outWidth;
            int bitHeight = options.outHeight;

            // A "W*H" size, e.g. "90*30" at scale 2.0, gives limits 180 and 60; missing '*' or
            // non-numeric parts throw.
            String size = waterMarkInfo.getSize();
            int widthLimit = (int) (videoScale * Integer.parseInt(size.substring(0, size.indexOf("*"))));
            int heightLimit = (int) (videoScale * Integer.parseInt(size.substring(size.indexOf("*") + 1)));

            byte[] currentBitmapBytes = toRgbBytes(tmp);

            FHWaterInfo drawInfo = new FHWaterInfo();
            drawInfo.setnType(200);
            drawInfo.setnLocation_x((int) (waterMarkInfo.getX() * videoScale));
            drawInfo.setnLocation_y((int) (waterMarkInfo.getY() * videoScale));
            // 100 minus alpha as a fraction, so alpha 0 gives 1.0 and alpha 100 gives 0.0.
            drawInfo.setdScale((100 - waterMarkInfo.getAlpha()) / 100.0);
            drawInfo.setnWidth(bitWidth);
            drawInfo.setnHeight(bitHeight);
            // Difference between the scaled limit and the bitmap size; a 50x20 image under 180x60
            // gives 130 and 40.
            drawInfo.setExLen_x(widthLimit - bitWidth);
            drawInfo.setExLen_y(heightLimit - bitHeight);
            GsonUtil.toJson(drawInfo);
            drawInfo.setData(currentBitmapBytes);
            imageItems.add(drawInfo);

        }
        updateWaterMarkInfo();
    }

    /**
     * 设置时间戳水印
     */
    @Override
    public final void setWaterMark(FHWaterMarkInfo waterMarkInfo) {
        // Null clears the timestamp item; the value is stored even when the scale check below
        // fails.
        timeWaterMark = waterMarkInfo;
        if (timeWaterMark == null) {
            timeDrawInfo = null;
            return;
        }
        if (videoScale <= 0) {
            videoScale = getScaleByQuality(AlteVanParams.getSubStreamResolution());// 分辨率
        }
        if (videoScale <= 0) {
            return;
        }
        double x = defaultX;
        double y = defaultY;
        // Nonzero in either coordinate uses both given values; both zero uses (10, 50).
        if(timeWaterMark.getX() != 0 || timeWaterMark.getY() != 0){
            x = timeWaterMark.getX();
            y = timeWaterMark.getY();
        }
        // At scale 2.0 and font 10, the default timestamp sits at (20, 100) with dScale 20.
        timeDrawInfo = createWaterInfo("", (int) (videoScale * x), (int) (videoScale * y), videoScale * timeWaterMark.getFontSize(), timeWaterMark.getColor());
        // Re-stacks text so it starts below a timestamp at the default origin.
        updateWaterMarkInfo();
    }

    /**
     * 获取文字水印
     */
    @Override
    public final FHWaterMarkInfo getWaterMark() {
        return textWaterMark;
    }

    /**
     * 设置文字水印的内容，文字太长自动换行
     *
     * @param watermarkPath 水印文字
     */
    @Override
    public final void setWaterMarkPath(String watermarkPath) {
        // No template from addWaterMark means the call is ignored.
        if (textWaterMark == null) {
            return;
        }

        if (StringUtil.isEmpty(watermarkPath)) {
            return;
        }

        if (videoScale <= 0) {
            videoScale = getScaleByQuality(AlteVanParams.getSubStreamResolution());
        }
        if (videoScale <= 0) {
            return;
        }

        // Clears only the single-text sources; list items and images remain.
        positionedTextItems.clear();
        unpositionedTextMarks.clear();
        // Zero position defers layout to the stacked rows; any other position wraps the text at
        // that spot right away.
        if (textWaterMark.getX() == 0 && textWaterMark.getY() == 0) {
            splitTextMarks(watermarkPath, textWaterMark, unpositionedTextMarks);
        } else {
            addWrappedText(watermarkPath, textWaterMark.getX(), textWaterMark.getY(), textWaterMark, positionedTextItems);
        }
        updateWaterMarkInfo();
    }

    /**
     * 设置文字水印列表
     *
     * @param waterMarkInfoList 文字水印列表
     */
    @Override
    public final void setWaterMarkList(List<FHWaterMarkInfo> waterMarkInfoList) {
        // A null or empty list is stored but leaves the earlier list items in the drawn layout.
        this.waterMarkList = waterMarkInfoList;
        if (this.waterMarkList == null || this.waterMarkList.size() == 0) {
            return;
        }

        if (videoScale <= 0) {
            videoScale = getScaleByQuality(AlteVanParams.getSubStreamResolution());// 分辨率
        }
        if (videoScale <= 0) {
            return;
        }

        // Both list sources are emptied and refilled from every entry in the new list.
        positionedListItems.clear();
        unpositionedListMarks.clear();
        for (FHWaterMarkInfo waterMarkInfo : waterMarkList) {
            if (waterMarkInfo.getX() == 0 && waterMarkInfo.getY() == 0) {
                splitTextMarks(waterMarkInfo.getText(), waterMarkInfo, unpositionedListMarks);
            } else {
                addWrappedText(waterMarkInfo.getText(), waterMarkInfo.getX(), waterMarkInfo.getY(), waterMarkInfo, positionedListItems);
            }
        }
        updateWaterMarkInfo();
    }

    /**
     * Copies the bitmap's R, G, B, A bytes and keeps R, G, B, so the result is width*height*3
     * bytes.
     */
    private static byte[] toRgbBytes(Bitmap image) {
        ByteBuffer buffer = ByteBuffer.allocate(image.getByteCount());
        image.copyPixelsToBuffer(buffer);
        byte[] rgba = buffer.array();
        byte[] pixels = new byte[(rgba.length / 4) * 3];

        int count = rgba.length / 4;
        for (int i = 0; i < count; i++) {
            pixels[i * 3] = rgba[i * 4 + 0];        //R分量
            pixels[i * 3 + 1] = rgba[i * 4 + 1];    //G
            pixels[i * 3 + 2] = rgba[i * 4 + 2];    //B
        }
        return pixels;
    }

    // nType： 100,文字；200,图片；
    private static FHWaterInfo createWaterInfo(String text, int nLocation_x, int nLocation_y, double fontSize, int color) {
        // Builds a text item: colour split into R, G, B from the low 24 bits, font size stored as
        // dScale, thickness 1.0.
        FHWaterInfo drawInfo = new FHWaterInfo();
        drawInfo.setnLocation_x(nLocation_x);
        drawInfo.setnLocation_y(nLocation_y);
        drawInfo.setText(text);
        drawInfo.setnType(100);
        drawInfo.setnColor_R((0xff0000 & color) >> 16);
        drawInfo.setnColor_G((0xff00 & color) >> 8);
        drawInfo.setnColor_B((0xff & color));
        drawInfo.setdThickness(1.0);
        drawInfo.setdScale(fontSize);
        return drawInfo;
    }

    // 根据视频质量得到相对 360 的缩放比例
    private static double getScaleByQuality(int quality) {
        double currentRate = 0;
        int width = 1280;
        if (AlteVanParams.isLandscapeVieo()) {
            switch (quality) {
                case 3:
                    width = 640;
                    break;
                case 5:
                    width = 960;
                    break;
                case 7:
                    width = 1280;
                    break;
                case 10:
                    width = AlteVanParams.getVideoChannelType().equals("netease") ? 1280 : 1920;
                    break;
                default:
                    width = 540;
                    break;
            }
            currentRate = normalizeScale(width);
            return currentRate;
        } else {
            switch (quality) {
                case 3:
                    width = 360;
                    break;
                case 5:
                    width = 540;
                    break;
                case 7:
                    width = 720;
                    break;
                case 10:
                    // For one specific channel type, portrait code 10 drops to 720 instead of
                    // 1080.
                    width = AlteVanParams.getVideoChannelType().equals("netease") ? 720 : 1080;
                    break;
                default:
                    width = 540;
                    break;
            }
            currentRate = normalizeScale(width);
            return currentRate;
        }
    }

    private static double normalizeScale(double width) {
        double shortSideBase = 360d;
        // Exact decimal division rounded half-up to three places, e.g. 1920/360 gives 5.333.
        BigDecimal scale = new BigDecimal(Double.toString(width)).divide(new BigDecimal(Double.toString(shortSideBase)), 3, BigDecimal.ROUND_HALF_UP);
        return scale.doubleValue();
    }

    /*
     * 添加文字至指定位置，文字太长自动换行
     */
    private void addWrappedText(String text, double xPosition, double yPosition, FHWaterMarkInfo waterMarkInfo, List<FHWaterInfo> waterList) {
        // No-op for a null template or list; a positive lineLength is needed for non-empty text
        // because it is used as a divisor.
        if (waterMarkInfo == null || waterList == null) {
            return;
        }
        int lineLength = waterMarkInfo.getLineLength();
        if (text.length() > lineLength) {
            int modLeng = text.length() % lineLength;
            // With 23 characters and lineLength 8, two full rows of 8 are made and 7 characters
            // remain for the last row.
            int lineCount = text.length() / lineLength;
            for (int i = 0; i < lineCount; i++) {
                String perLineText = text.substring(i * lineLength, (i + 1) * lineLength);
                // Wrapped lines step down by lineSpacing units.
                waterList.add(createWaterInfo(perLineText, (int) (videoScale * xPosition), (int) (videoScale * (yPosition + i * lineSpacing)), videoScale * waterMarkInfo.getFontSize(), waterMarkInfo.getColor()));
            }
            // The remainder row sits at yPosition + lineCount*18 before scaling.
            if (modLeng > 0) {
                String modLineText = text.substring(lineCount * lineLength);
                waterList.add(createWaterInfo(modLineText, (int) (videoScale * xPosition), (int) (videoScale * (yPosition + lineCount * lineSpacing)), videoScale * waterMarkInfo.getFontSize(), waterMarkInfo.getColor()));
            }
        } else {
            // Text that fits goes in as one item at the scaled position.
            waterList.add(createWaterInfo(text, (int) (videoScale * xPosition), (int) (videoScale * yPosition), videoScale * waterMarkInfo.getFontSize(), waterMarkInfo.getColor()));
        }
    }

    /**
     * Splits long text into new marks keeping only colour and font size, so they carry no
     * position; they end up in the stacked rows.
     */
    private static void splitTextMarks(String text, FHWaterMarkInfo waterMarkInfo, List<FHWaterMarkInfo> list) {
        int lineLength = waterMarkInfo.getLineLength();
        if (text.length() > lineLength) {
            int modLeng = text.length() % lineLength;
            int lineCount = text.length() / lineLength;
            for (int i = 0; i < lineCount; i++) {
                FHWaterMarkInfo fhWaterMarkInfo = new FHWaterMarkInfo(waterMarkInfo.getColor(), waterMarkInfo.getFontSize(), text.substring(i * lineLength, (i + 1) * lineLength));
                list.add(fhWaterMarkInfo);
            }
            if (modLeng > 0) {
                FHWaterMarkInfo fhWaterMarkInfo = new FHWaterMarkInfo(waterMarkInfo.getColor(), waterMarkInfo.getFontSize(), text.substring(lineCount * lineLength));
                list.add(fhWaterMarkInfo);
            }
        } else {
            // Short text is written into the given object and that same object is added.
            waterMarkInfo.setText(text);
            list.add(waterMarkInfo);
        }
    }
}
