/*
 * Plain data holder for one entry of a module list. It carries a display title, drawable ids (as
 * ints and as strings), several URLs, language and type codes, and either an SCTFragment instance
 * or fragment class names to open. Callers build it through one of several constructors, each
 * filling a different subset of fields, then fill the rest with setters; nothing is derived or
 * checked. getCompareDS hands the title to the CompareDataSource base, so that base sees only the
 * title. The int constants 1 to 28 are module codes kept beside the fields, and no method here
 * reads them.
 */
package com.huawei.hwebgappstore.model.entity;

import com.huawei.hwebgappstore.common.interfaces.CompareDataSource;
import com.huawei.hwebgappstore.model.DO.BaseDomain;
import com.huawei.unistart.fragment_jar.SCTFragment;

public class CommonUseModle extends CompareDataSource implements BaseDomain {

	/**
	 * Starts false, so only the constructors that take isMoreModle, or setMoreModle, make it true.
	 */
	private boolean isMoreModle = false;
	/**
	 * Starts true, unlike the other booleans, which start false; only setIsShowSelected changes
	 * it.
	 */
	private boolean isShowSelected = true;
	private int id;
	private boolean isAdd;
	private int drawableId;
	private String title;
	private int sizeType;
	private int modleType;
	private String typeUrl;
	private String infoUrl;
	private String tagUrl;
	private String imageStr;
	private String imageClickStr;
	private String imageUrl;
	private String timeUrl;
	private int typeIdCh;
	private int typeIdEn;
	private int languageType;
	/**
	 * Written through setJumpFragmentName, whose name does not match the getter
	 * getJumpSCTFragmentName.
	 */
	private String jumpSCTFragmentName;
	private int screenLevel;
	private boolean isShowFilter;
	private String titleId;
	private String appPakageName;

	/**
	 * String forms of the three drawable ids, stored apart from the int fields below. Neither form
	 * is derived from the other, so a caller that reads both must set both.
	 */
	private String commonBigDrawableIdStr;
	private String commonChooseDrawableIdStr;
	private String commonSmallDrawableIdStr;

	/**
	 * SCTFragment instance, distinct from the String field SCTFragmentName; the constructors and
	 * setFragment name their SCTFragment parameter SCTFragmentName, yet the value lands here.
	 */
	private SCTFragment fragment;
	private int commonBigDrawableId;
	private int commonChooseDrawableId;
	private int commonSmallDrawableId;
	/**
	 * Written only by setFragmentName and read only by getSCTFragmentName; no constructor sets it.
	 */
	private String SCTFragmentName;
	private String titleCN;
	private String titleEN;
	/**
	 * 1  总产品(产品&解决方案)：产品
	 */
	public final static int PRODUCT = 1;
	/**
	 * 2  总产品(产品&解决方案)：解决方案
	 */
	public final static int SOLUTIONS = 2;
	/**
	 * 3  总产品(产品&解决方案)：产品VS竞争产品
	 */
	public final static int PRODUCT_VS = 3;
	/**
	 * 4  订单使用权限
	 */
	public final static int ORDER_VISIBLITY = 4;
	/**
	 * 5  查询经销商地图
	 */
	public final static int SEARCH_DEALER_MAP = 5;
	/**
	 * 6  查询经销商列表:搜索经销商
	 */
	public final static int SEARCH_DEALER = 6;
	/**
	 * 7  怎么购买
	 */
	public final static int HOW_TOBUY = 7;
	/**
	 * 8  精选文章
	 */
	public final static int NEWS = 8;
	/**
	 * 9  视频直播:视频列表
	 */
	public final static int VIDEO = 9;
	/**
	 * 10  成功案例:示例
	 */
	public final static int CASE = 10;
	/**
	 * 11  Events
	 */
	public final static int EVENTS = 11;
	/**
	 * 12  BUAapp
	 */
	public final static int BUA_APP = 12;
	/**
	 * 13   Insight
	 */
	public final static int INSIGHT = 13;
	/**
	 * 14 DownLoad
	 */
	public final static int DOWNLOAD = 14;
	/**
	 * 15 推荐
	 */
	public final static int RECOMMEND = 15;
	/**
	 * 16 社区：论坛
	 */
	public final static int SOCIETY = 16;
	/**
	 * 17 渠道伙伴
	 */
	public final static int CHANNEL = 17;
	/**
	 * 18  定制模板
	 */
	public final static int CUSTOMIZED = 18;
	/**
	 * 19  解决方案设计
	 */
	public final static int SOLUTIONDESIGN = 19;
	/**
	 * 20  扫描
	 */
	public final static int SCAN = 20;
	/**
	 * 21   论坛
	 */
	public final static int FORUM = 21;
	/**
	 * 22   交付
	 */
	public final static int DELIVERY_QUERY = 22;
	/**
	 * 23  服务
	 */
	public final static int SERVICE = 23;
	/**
	 * 24  eiRobot
	 */
	public final static int EIROBOT = 24;
	/**
	 * 25  专用查询-Command Query
	 */
	public final static int COMMAND_QUERY = 25;
	/**
	 * 26  专用查询-alarmquery
	 */
	public final static int ALARM_QUERY = 26;
	/**
	 * 27  研讨会
	 */
	public final static int AUDITORIUM = 27;
	/**
	 * 28  购物车
	 */
	public final static int SHOPPING_STORAGE = 28;

	/**
	 * Leaves every field at its default: title and URLs null, ints 0, isMoreModle false,
	 * isShowSelected true.
	 */
	public CommonUseModle() {
		super();
	}

	/**
	 * Only id, drawableId, title and isAdd are set; sizeType and modleType stay 0.
	 */
	public CommonUseModle(int id, int drawableId, String title, boolean isAdd) {
		super();
		this.id = id;
		this.drawableId = drawableId;
		this.isAdd = isAdd;
		this.title = title;
	}

	/**
	 * Keeps the SCTFragment object itself with the drawable and title, while id stays 0.
	 */
	public CommonUseModle(int drawableId, String title,
			SCTFragment SCTFragmentName, boolean isAdd) {
		super();
		this.drawableId = drawableId;
		this.isAdd = isAdd;
		this.title = title;
		this.fragment = SCTFragmentName;
	}

	public CommonUseModle(String title, boolean isMoreModle) {
		super();
		this.title = title;
		this.isMoreModle = isMoreModle;
	}

	/**
	 * The first int means different things per overload: new CommonUseModle(3, "x", false) stores
	 * 3 as drawableId, while the two-argument (int, String) form stores the same 3 as sizeType.
	 */
	public CommonUseModle(int drawableId, String title,
			boolean isMoreModle) {
		super();
		this.drawableId = drawableId;
		this.title = title;
		this.isMoreModle = isMoreModle;
	}

	public CommonUseModle(int drawableId, String title,
			boolean isAdd, boolean isMoreModle) {
		super();
		this.drawableId = drawableId;
		this.isAdd = isAdd;
		this.title = title;
		this.isMoreModle = isMoreModle;
	}

	/**
	 * Sets only id, so title stays null and getCompareDS returns null for such an entry.
	 */
	public CommonUseModle(int id) {
		this.id = id;
	}

	public CommonUseModle(int sizeType, String title) {
		super();
		this.sizeType = sizeType;
		this.title = title;
	}

	/**
	 * The type of the third argument picks the field the first int fills: (int, String, int)
	 * stores sizeType and modleType, while (int, String, SCTFragment) stores drawableId and
	 * fragment.
	 */
	public CommonUseModle(int sizeType, String title, int modleType) {
		super();
		this.sizeType = sizeType;
		this.title = title;
		this.modleType = modleType;
	}

	public CommonUseModle(int drawableId, String title,
			SCTFragment SCTFragmentName) {
		super();
		this.drawableId = drawableId;
		this.title = title;
		this.fragment = SCTFragmentName;
	}

	public String getCommonBigDrawableIdStr() {
		return commonBigDrawableIdStr;
	}

	public void setCommonBigDrawableIdStr(String commonBigDrawableIdStr) {
		this.commonBigDrawableIdStr = commonBigDrawableIdStr;
	}

	public String getCommonChooseDrawableIdStr() {
		return commonChooseDrawableIdStr;
	}

	public void setCommonChooseDrawableIdStr(String commonChooseDrawableIdStr) {
		this.commonChooseDrawableIdStr = commonChooseDrawableIdStr;
	}

	public String getCommonSmallDrawableIdStr() {
		return commonSmallDrawableIdStr;
	}

	public void setCommonSmallDrawableIdStr(String commonSmallDrawableIdStr) {
		this.commonSmallDrawableIdStr = commonSmallDrawableIdStr;
	}

	public SCTFragment getFragment() {
		return fragment;
	}

	/**
	 * Stores the fragment object, not a name, despite the parameter name; getSCTFragmentName is
	 * unaffected.
	 */
	public void setFragment(SCTFragment SCTFragmentName) {
		this.fragment = SCTFragmentName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public String getSCTFragmentName() {
		return SCTFragmentName;
	}

	/**
	 * Sets the String field SCTFragmentName, not the fragment object held by setFragment.
	 */
	public void setFragmentName(String SCTFragmentName) {
		this.SCTFragmentName = SCTFragmentName;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageStr() {
		return imageStr;
	}

	public void setImageStr(String imageStr) {
		this.imageStr = imageStr;
	}

	public String getImageClickStr() {
		return imageClickStr;
	}

	public void setImageClickStr(String imageClickStr) {
		this.imageClickStr = imageClickStr;
	}

	public int getScreenLevel() {
		return screenLevel;
	}

	public void setScreenLevel(int screenLevel) {
		this.screenLevel = screenLevel;
	}

	public String getTimeUrl() {
		return timeUrl;
	}

	public void setTimeUrl(String timeUrl) {
		this.timeUrl = timeUrl;
	}

	public String getTypeUrl() {
		return typeUrl;
	}

	public void setTypeUrl(String typeUrl) {
		this.typeUrl = typeUrl;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

	public String getTagUrl() {
		return tagUrl;
	}

	public void setTagUrl(String tagUrl) {
		this.tagUrl = tagUrl;
	}

	public int getTypeIdCh() {
		return typeIdCh;
	}

	public void setTypeIdCh(int typeIdCh) {
		this.typeIdCh = typeIdCh;
	}

	public int getTypeIdEn() {
		return typeIdEn;
	}

	public void setTypeIdEn(int typeIdEn) {
		this.typeIdEn = typeIdEn;
	}

	public boolean isShowFilter() {
		return isShowFilter;
	}

	public void setShowFilter(boolean isShowFilter) {
		this.isShowFilter = isShowFilter;
	}

	public String getJumpSCTFragmentName() {
		return jumpSCTFragmentName;
	}

	public void setJumpFragmentName(String jumpSCTFragmentName) {
		this.jumpSCTFragmentName = jumpSCTFragmentName;
	}

	public boolean isMoreModle() {
		return isMoreModle;
	}

	public void setMoreModle(boolean isMoreModle) {
		this.isMoreModle = isMoreModle;
	}

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public int getCommonBigDrawableId() {
		return commonBigDrawableId;
	}

	public void setCommonBigDrawableId(int commonBigDrawableId) {
		this.commonBigDrawableId = commonBigDrawableId;
	}

	public int getCommonChooseDrawableId() {
		return commonChooseDrawableId;
	}

	public void setCommonChooseDrawableId(int commonChooseDrawableId) {
		this.commonChooseDrawableId = commonChooseDrawableId;
	}

	public int getCommonSmallDrawableId() {
		return commonSmallDrawableId;
	}

	public void setCommonSmallDrawableId(int commonSmallDrawableId) {
		this.commonSmallDrawableId = commonSmallDrawableId;
	}

	public int getSizeType() {
		return sizeType;
	}

	public void setSizeType(int sizeType) {
		this.sizeType = sizeType;
	}

	public int getModleType() {
		return modleType;
	}

	public void setModleType(int modleType) {
		this.modleType = modleType;
	}

	public String getAppPakageName() {
		return appPakageName;
	}

	public void setAppPakageName(String appPakageName) {
		this.appPakageName = appPakageName;
	}

	public String getTitleCN() {
		return titleCN;
	}

	public void setTitleCN(String titleCN) {
		this.titleCN = titleCN;
	}

	public String getTitleEN() {
		return titleEN;
	}

	public void setTitleEN(String titleEN) {
		this.titleEN = titleEN;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getLanguageType() {
		return languageType;
	}

	public void setLanguageType(int languageType) {
		this.languageType = languageType;
	}

	public boolean isShowSelected() {
		return isShowSelected;
	}

	/**
	 * Only way to change isShowSelected after construction, since no constructor takes it.
	 */
	public void setIsShowSelected(boolean isShowSelected) {
		this.isShowSelected = isShowSelected;
	}

	private String downloadUrl;
	private String mainactivityName;

	public String getMainactivityName() {
		return mainactivityName;
	}

	public void setMainactivityName(String mainactivityName) {
		this.mainactivityName = mainactivityName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Returns title as the value the CompareDataSource base works with. Any two entries with equal
	 * titles give it the same string, whatever their ids or types, and a null title is passed on
	 * as null.
	 */
	@Override
	public String getCompareDS() {
		return title;
	}

}
