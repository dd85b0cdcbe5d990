/*
 * Groups a document id with its list of preview images; getItems returns the stored list itself,
 * and it is null until setItems is called.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PPT 文件信息
 */
public class PPTInfo implements Serializable {
	/**
	 * 文档id
	 */
	private String docid;

	private List<PPT> items;

	public String getDocid() {
		return docid;
	}

	public List<PPT> getItems() {
		return items;
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public void setItems(List<PPT> items) {
		this.items = items;
	}
}
