/*
 * Holds the share settings for one page: text, image and link fields, a share type, and a flag
 * that hides the share button.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    /**
     * 02:替换H5_ID
     */
    public String shareType;
    /**
     * h5ID
     */
    public String linkUrl;

    /**
     * 当此值为1时，不显示分享按钮
     */
    public String hiddenShareButton;

    /**
     * 标记是否是后台发布广告分享.
     */
    public boolean isActivityType = false;

    //此分享参数已经和后台的fileName或者linkUrl进行替换.
    public String imageUrl;
    public String desc;
    public String title;
    public String webTitle;
    public String contentType;

    public String iconUrl;

    /**
     * Only the exact string "1" hides the button; null or any other value keeps it shown.
     */
    public boolean isHiddenShareButton() {
        //当此值为1时，不显示分享按钮
        return "1".equals(hiddenShareButton);
    }

}
