/*
 * Groups a list of CommonData records under a display text and a tag, together with an expanded
 * flag, as mutable fields. setLists stores the caller's list reference and getLists returns that
 * same list, so both sides share it.
 */
package com.huawei.honorcircle.page.model.entity;

import com.huawei.hwebgappstore.model.DO.CommonData;

import java.util.List;

public class DayGroup
{
	   private List<CommonData> lists;
	   private boolean isExpand; //标识群组是否打开
	   private String text;  //标识群组名称
	   private String tag;
       
	public String getText()
	{
		return text;
	}
	public void setText(String text)
	{
		this.text = text;
	}
	public boolean isExpand()
	{
		return isExpand;
	}
	public void setExpand(boolean isExpand)
	{
		this.isExpand = isExpand;
	}
	public List<CommonData> getLists()
	{
		return lists;
	}
	public void setLists(List<CommonData> lists)
	{
		this.lists = lists;
	}
	/**
	 * The output lists the items, the flag and the text, but leaves out tag.
	 */
	@Override
	public String toString()
	{
		return "DayGroup{" +
				"lists=" + lists +
				", isExpand=" + isExpand +
				", text='" + text + '\'' +
				'}';
	}
	public String getTag()
	{
		return tag;
	}
	public void setTag(String tag)
	{
		this.tag = tag;
	}

}
