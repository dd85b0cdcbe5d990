/*
 * Describes one preview image of a slide deck: its item id, an image url and a url for the YUV
 * form of the image. PPTInfo keeps a list of these for each document.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

/**
 * ppt 预览图
 */
public class PPT implements Serializable {
	/**
	 * 图片地址
	 */
	private String imageurl;

	/**
	 * 图片id
	 */
	private String itemid;

	/**
	 * yuv图片地址
	 */
	private String yuvurl;

	public String getImageurl() {
		return imageurl;
	}

	public String getItemid() {
		return itemid;
	}

	public String getYuvurl() {
		return yuvurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public void setYuvurl(String yuvurl) {
		this.yuvurl = yuvurl;
	}
}
