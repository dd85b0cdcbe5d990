/*
 * Pairs an image element id with the url of the image to show there in multi-person video; both
 * are plain strings, set and read without checks.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

/**
 * 图片在多人视频中的展示
 */
public class LoadImg implements Serializable {

	private String imgEleId;
	private String url;

	public String getImgEleId() {
		return imgEleId;
	}

	public String getUrl() {
		return url;
	}

	public void setImgEleId(String imgEleId) {
		this.imgEleId = imgEleId;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
