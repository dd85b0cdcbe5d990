/*
 * Pairs a list of BlockInfo with a PageModuleId through plain getters and setters.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageInfo implements Serializable {
	/**
	 * Starts as an empty ArrayList, so getBlockInfo is non-null until setBlockInfo replaces it,
	 * possibly with null.
	 */
	private List<BlockInfo> blockInfo = new ArrayList<>();
	private PageModuleId pageModuleId;

	public List<BlockInfo> getBlockInfo() {
		return blockInfo;
	}

	public PageModuleId getPageModuleId() {
		return pageModuleId;
	}

	public void setBlockInfo(List<BlockInfo> blockInfo) {
		this.blockInfo = blockInfo;
	}

	public void setPageModuleId(PageModuleId pageModuleId) {
		this.pageModuleId = pageModuleId;
	}

}
