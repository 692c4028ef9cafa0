/*
 * Serializable holder for one comment entry in a list: author, time, text and a background color.
 * The color starts at 0 and the text fields start as empty strings, so unset text fields read as
 * empty rather than null.
 */
package com.huawei.honorcircle.page.model.criticism;

import java.io.Serializable;

public class CritismDataModel implements Serializable{
	
	private int bgColor = 0;
	private String lettername = "";
	private String critismUser = "";
	private String critismTime = "";
	private String critismContent = "";
	
	public int getBgColor() {
		return bgColor;
	}
	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}
	public String getCritismUser() {
		return critismUser;
	}
	public void setCritismUser(String critismUser) {
		this.critismUser = critismUser;
	}
	public String getCritismTime() {
		return critismTime;
	}
	public void setCritismTime(String critismTime) {
		this.critismTime = critismTime;
	}
	public String getCritismContent() {
		return critismContent;
	}
	public void setCritismContent(String critismContent) {
		this.critismContent = critismContent;
	}	

}
