/*
 * Shared intent-extra keys and activity request codes passed between the image grid and its
 * preview screen.
 */
package com.lorretec.imageselector;

public class Constants {

    public static final String PREVIEW_SELECTED_IMAGE = "PREVIEW_SELECTED_IMAGE";//用于预览页面传递已选图片
    /**
     * Not final, so other code can reassign it, and start() reads whatever value it holds at
     * launch time.
     */
    public static int REQUEST_IMAGE_SELECTOR_CODE = 999;        //图片选择器requestCode
    public static final int REQUEST_PREVIEW_IMAGE_CODE = 1013;  //预览图片activityForResult requestCode
    public static final String POSITION="POSITION";
    public static final String LOCAL_SOURCE="LOCAL_SOURCE";
}
