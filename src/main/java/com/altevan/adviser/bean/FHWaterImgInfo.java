/*
 * Serializable bean of an image's address and localPath strings plus int marginLeft, marginTop and
 * alpha values, all stored as given.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

public class FHWaterImgInfo implements Serializable{
  private String address;
  private String localPath;
  /**
   * Margins and alpha are ints with no range check here; a new instance holds 0 for each until it
   * is set.
   */
  private int marginLeft;
  private int marginTop;
  private int alpha;

    public String getAddress() {
        return address;
    }

    public int getAlpha() {
        return alpha;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }
}
