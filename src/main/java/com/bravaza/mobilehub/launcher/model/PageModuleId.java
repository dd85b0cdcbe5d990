/*
 * Serializable holder of five string properties for a page module, read and written through plain
 * getters and setters.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class PageModuleId implements Serializable {

	/**
	 * No field has an initial value, so each getter returns null until its setter runs. Setters
	 * store values as given, without checks.
	 */
	private String autoId;
	private String moduleName;
	private String h5Backage;
	private String url;
	private String flag;

	public String getAutoId() {
		return autoId;
	}

	public String getFlag() {
		return flag;
	}

	public String getH5Backage() {
		return h5Backage;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getUrl() {
		return url;
	}

	public void setAutoId(String autoId) {
		this.autoId = autoId;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setH5Backage(String h5Backage) {
		this.h5Backage = h5Backage;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
