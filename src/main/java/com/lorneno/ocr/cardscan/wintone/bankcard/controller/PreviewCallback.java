/*
 * Handles camera preview frames in one of two modes chosen by a flag: bank card recognition on
 * every second frame, or saving a single frame as a picture. The constructor and
 * screenRotationChange compute a detection region from the CoreSetup preview size, pass it to
 * BankCardRecogUtils, and also fill bitmapCut, the crop later used when saving a picture. Each
 * recognition pass lights or clears the four edge lines of the ViewfinderView. Once all four edges
 * are found and code 0 comes back with a number, the preview stops and the results go to the
 * context, which must be a ScanCameraActivity or the cast throws.
 */
package com.lorneno.ocr.cardscan.wintone.bankcard.controller;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.kernal.bankcard.BankCardRecogUtils;
import com.lorneno.ocr.cardscan.wintone.bankcard.CoreSetup;
import com.lorneno.ocr.cardscan.wintone.bankcard.ScanCameraActivity;
import com.lorneno.ocr.cardscan.wintone.bankcard.view.ViewfinderView;

/**
 * 预览取帧类
 */
public class PreviewCallback implements Camera.PreviewCallback {
    private Context context;
    private ViewfinderView viewFinderView;
    private boolean isTakePicOnclick = false;
    private boolean isLandscape;
    /**
     * Once true, later calls to the size methods leave the region and bitmapCut as they are; it
     * only becomes true when rotateScreenType is not 0.
     */
    private boolean isROI = false;
    private int counter = 0;
    private int nRotate = 0;
    private int counterCut = 0;
    /**
     * Set before a picture is saved and not cleared anywhere in this class, so while the
     * take-picture flag stays true only one frame is ever saved.
     */
    private boolean isTakingPicture = false;
    /**
     * Crop rectangle as {left, top, width, height} handed to getPicResult with the saved picture
     * path.
     */
    private int[] bitmapCut = new int[4];
    int rotateScreenType = 2;
    private CommonTools commonTools;
    private BankCardRecogUtils bankCardRecogUtils;
    private int preWidth;
    private int preHeight;
    private String devcode;
    int screenDirection;

    public PreviewCallback(Context context, Point configManager, boolean isLandscape,
                           ViewfinderView viewFinderView) {
        this.context = context;
        this.isLandscape = isLandscape;
        this.viewFinderView = viewFinderView;
        preWidth = CoreSetup.preWidth;
        preHeight = CoreSetup.preHeight;
        rotateScreenType = CoreSetup.rotateScreenType;
        devcode = CoreSetup.Devcode;
        bankCardRecogUtils = new BankCardRecogUtils(context);
        commonTools = CommonTools.getSingleInstance();

        if (isLandscape) {
            setLandsapeSize();
            nRotate = 0;
            screenDirection = 0;
        } else {
            setPortraitSize();
            nRotate = 1;
            screenDirection = 1;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!isTakePicOnclick) {
            startOCR(data, camera);
        } else if (isTakePicOnclick && !isTakingPicture) {
            startTakePic(data, camera);
        }
    }

    private void startTakePic(byte[] data, Camera camera) {
        // Raised first so frames that arrive before stopPreview takes effect skip the save path.
        isTakingPicture = true;
        String path = commonTools.savePictures(context, data, preWidth, preHeight, screenDirection, true);
        camera.stopPreview();
        Vibrator ll = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        ll.vibrate(100);
        ((ScanCameraActivity) context).getPicResult(path, bitmapCut);
    }

    private void startOCR(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        int nType[] = {0, 0, 0, 0};
        counter++;
        // counter goes 1 (skip), then 2 (recognize and reset to 0), so recognition runs on every
        // second frame.
        int counterTemp = 2;

        if (counter == counterTemp) {
            counter = 0;

            String result[];

            int bitmapWidth[] = {0};
            // Output buffers: the engine writes the card crop into bitmap and its width into
            // bitmapWidth[0].
            int bitmap[] = new int[32000];

            bankCardRecogUtils.SetFilterInvalidCard(1);

            bankCardRecogUtils.SetExpiryDateFlag(1);  //设置截取有效期：1：是；0：否。

            // After this call nType holds the left, top, right and bottom edge flags, and
            // result[0] must be numeric text, because Integer.valueOf throws on anything else.
            result = bankCardRecogUtils.getRecogResult(data, parameters.getPreviewSize().width, parameters.getPreviewSize().height, nType, bitmapWidth, bitmap, nRotate, bankCardRecogUtils.intiDevCode(devcode));
            int resultCode = Integer.valueOf(result[0]);

            if (nType[0] == 1) {
                if (viewFinderView != null) {
                    viewFinderView.setLeftLine(1);
                }
            } else {
                if (viewFinderView != null) {
                    viewFinderView.setLeftLine(0);
                }
            }
            if (nType[1] == 1) {
                if (viewFinderView != null)
                    viewFinderView.setTopLine(1);
            } else {
                if (viewFinderView != null)
                    viewFinderView.setTopLine(0);
            }
            if (nType[2] == 1) {
                if (viewFinderView != null)
                    viewFinderView.setRightLine(1);
            } else {
                if (viewFinderView != null)
                    viewFinderView.setRightLine(0);
            }
            if (nType[3] == 1) {
                if (viewFinderView != null)
                    viewFinderView.setBottomLine(1);
            } else {
                if (viewFinderView != null)
                    viewFinderView.setBottomLine(0);
            }

            // A result is only accepted when all four edges are detected; an empty result[2] plus
            // a non-empty number in result[1] with code 0 counts as success.
            if (nType[0] == 1 && nType[1] == 1 && nType[2] == 1 && nType[3] == 1) {

                if (null == result[2] || "".equals(result[2])) {
                    if (null != result[1] && !"".equals(result[1])) {
                        if (resultCode == 0) {
                            getRecogResult(result, bitmap);
                            // Stopping the preview and removing the callback ends frame delivery,
                            // so a card is reported only once.
                            camera.stopPreview();

                            camera.setPreviewCallback(null);
                        }
                    }
                } else {
                    // A non-empty result[2] is shown on every recognition pass while all edges
                    // stay detected, so the toast can repeat.
                    Log.e(PreviewCallback.class.getName(), "未识别出结果:" + result[2]);

                    Toast.makeText(context, "错误码:" + result[2] + "，请查阅开发手册寻找解决方案", Toast.LENGTH_SHORT).show();

                }
            } else {
                counterCut++;
                if (counterCut == 5)
                    counterCut = 0;
            }
        }
    }


    private void getRecogResult(String[] result, int[] bitmap) {
        Vibrator ll = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        ll.vibrate(100);
        // Spaces are stripped from the number before the bank lookup.
        String mBankNumber = result[1].toString().replace(" ", "");
        String[] strInfos = bankCardRecogUtils.getBankInfo(CoreSetup.Devcode, mBankNumber);
        ((ScanCameraActivity) context).getOcrResult(result, strInfos, bitmap);
    }

    /**
     * 横屏检测区域
     */
    private void setLandsapeSize() {

        // Example with a 1920x1080 preview: left is 307, top is (int)(1080 - 787.29) / 2 = 146,
        // bottom is (int)(1867.29) / 2 = 933. The crop height is 787/2 + 787/4 = 393 + 196 = 589.
        double ratio = 0.41004673;
        if (!isROI) {
            int roi_left = (int) (preWidth * 0.16); // 剪切区域
            int roi_top = (int) (preHeight - preWidth * ratio) / 2;
            int roi_right = (int) (preWidth * 0.85);
            int roi_bottom = (int) (preHeight + preWidth * ratio) / 2;
            int roi[] = {roi_left, roi_top, roi_right, roi_bottom};

            bankCardRecogUtils.setROI(roi, CoreSetup.preWidth, CoreSetup.preHeight);


            bitmapCut[0] = roi_left;
            bitmapCut[1] = roi_top;// 剪切区域
            bitmapCut[2] = roi_right - roi_left - 40;
            bitmapCut[3] = (roi_bottom - roi_top) / 2
                    + (roi_bottom - roi_top) / 4;

            if (rotateScreenType != 0) {
                isROI = true;
            }
        }
    }

    /**
     * 竖屏检测区域
     */
    private void setPortraitSize() {
        if (!isROI) {
            int roi_left = (int) (preHeight * 0.05); // 剪切区域
            int roi_right = preHeight - roi_left;
            // Example with a 1920x1080 preview: left is 54 and right is 1026. top is (int)(1920 -
            // 972 / 1.585) / 2 = 1306 / 2 = 653, and bottom is 1920 - 653 = 1267.
            int roi_top = (int) (preWidth - (roi_right - roi_left) / 1.585) / 2;
            int roi_bottom = preWidth - roi_top;
            // Here the region is passed with its top and left values first, unlike the landscape
            // order {left, top, right, bottom}.
            int roi[] = {roi_top, roi_left, roi_bottom, roi_right};

            bankCardRecogUtils.setROI(roi, preWidth, preHeight);

            bitmapCut[0] = roi_left;
            bitmapCut[1] = roi_top;// 剪切区域
            bitmapCut[2] = roi_bottom - roi_top + 100;
            bitmapCut[3] = (roi_right - roi_left) / 2
                    + 100;

            if (rotateScreenType != 0) {
                isROI = true;
            }
        }
    }


    /**
     * true switches onPreviewFrame from recognition to the picture path.
     */
    public void setTakePicOnclick(boolean isOnclick) {
        this.isTakePicOnclick = isOnclick;
    }

    /**
     * Releases the recognition kernel; call it when frames are no longer delivered.
     */
    public void unInitCardKernal() {
        if (bankCardRecogUtils != null) {
            bankCardRecogUtils.unInitCardKernal();
        }
    }

    /**
     * Maps canvas degrees to rotation codes: 0 gives 0 and 180 gives 2 (landscape region), 90
     * gives 1 and 270 gives 3 (portrait region). Any other value changes nothing.
     */
    public void screenRotationChange(int newCanvasRotation) {

        if (newCanvasRotation == 0) {
            nRotate = 0;
            screenDirection = 0;
            setLandsapeSize();
        } else if (newCanvasRotation == 180) {
            nRotate = 2;
            screenDirection = 2;
            setLandsapeSize();
        } else if (newCanvasRotation == 90) {
            screenDirection = 1;
            nRotate = 1;
            setPortraitSize();
        } else if (newCanvasRotation == 270) {
            screenDirection = 3;
            nRotate = 3;
            setPortraitSize();
        }
    }

    /**
     * null is accepted, since every use of viewFinderView is guarded.
     */
    public void refreshViewFinderView(ViewfinderView viewFinderView) {
        this.viewFinderView = viewFinderView;
    }
}
