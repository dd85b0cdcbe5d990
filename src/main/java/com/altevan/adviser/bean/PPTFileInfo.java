/*
 * Locates one document by folder name, document name, temporary file name and server url. The
 * class never joins these into a path and leaves combining dir with name or temname to its
 * callers.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

/**
 * 文件地址
 */
public class PPTFileInfo implements Serializable {

	/**
	 * 文档所在文件夹名称
	 */
	private String dir;

	/**
	 * 文档名称
	 */
	private String name;

	/**
	 * 文档临时文件名称
	 */
	private String temname;

	/**
	 * 服务器文档地址
	 */
	private String url;

	public String getDir() {
		return dir;
	}

	public String getName() {
		return name;
	}

	public String getTemname() {
		return temname;
	}

	public String getUrl() {
		return url;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTemname(String temname) {
		this.temname = temname;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
