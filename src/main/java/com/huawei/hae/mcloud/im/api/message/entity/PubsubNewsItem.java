/*
 * Holds one article of a pubsub news message and builds it from JSON through parse. The outer
 * object supplies the item id. The nested "item" object supplies the description, comment flag,
 * title, picture link and picture URL, and the two URLs are percent-decoded. The class is
 * Serializable.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLDecoder;

import org.json.JSONObject;

public class PubsubNewsItem implements Serializable {

	private static final long serialVersionUID = -3595969573143841768L;

	private String title;

	private String description;

	private String picUrl;

	private String link;

	private String newsId;

	private boolean isComment;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public boolean isComment() {
		return isComment;
	}

	public void setIsComment(boolean isComment) {
		this.isComment = isComment;
	}

	/**
	 * Never returns null. If "item" is absent, mster is null and the first call on it throws; the
	 * catch prints the exception and returns an item with only newsId set.
	 */
	public static PubsubNewsItem parse(JSONObject itemJsonObj) {
		PubsubNewsItem item = new PubsubNewsItem();
		try {
			item.setNewsId(itemJsonObj.optString("itemId"));
			JSONObject mster = itemJsonObj.optJSONObject("item");
			item.setDescription(mster.optString("Description"));
			// isComment is true only when the value is exactly 1. A missing or non-numeric value
			// reads as 0, which gives false.
			item.setIsComment(mster.optInt("isComment") == 1);
			item.setTitle(mster.optString("Title"));

			String link = mster.optString("PicLink");
			if (TextUtils.isEmpty(link)) {
				link = "";
			}
			item.setLink(URLDecoder.decode(link, "UTF-8"));

			// The picture URL follows the same rule. A decode failure jumps to the catch and
			// leaves picUrl unset.
			String picUrl = mster.optString("PicUrl");
			if (TextUtils.isEmpty(picUrl)) {
				picUrl = "";
			}
			item.setPicUrl(URLDecoder.decode(picUrl, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
