/*
 * Holds mutable static scanner settings; ScanCameraActivity reads rotateScreenType in onCreate to
 * choose fixed or sensor-driven orientation.
 */
package com.lorneno.ocr.cardscan.wintone.bankcard;

public class CoreSetup {
    public static int rotateScreenType = 2;//0代表自动横竖屏,1代表竖屏,2代表横屏
    public static int preWidth = 1280;
    public static int preHeight = 720;

    public static String Devcode ="";//设备码

    public static String savePictureName = "bankCard.jpg";//保存图片的名称
    public static String savePicturePath = "DCIM/Camera";//保存图片的位置
}
