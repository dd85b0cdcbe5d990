/*
 * Holds an activity id, a link and start and end dates as strings through plain getters and
 * setters. The dates are stored as given, with no parsing.
 */
package com.bravaza.mobilehub.launcher.model;

public class LinkMessage {
	
	private String activId;
	private String link;
	private String startDate;
	private String endDate;

	public String getActivId() {
		return activId;
	}
	public String getEndDate() {
		return endDate;
	}
	public String getLink() {
		return link;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setActivId(String activId) {
		this.activId = activId;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
