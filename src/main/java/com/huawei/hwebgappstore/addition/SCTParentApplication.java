/*
 * Application base that holds process-wide state: a list of live activities that BaseActivity adds
 * itself to and removes itself from, static user, DAO and device-id values, and instance strings
 * for device and network details. It also keeps a Volley request queue that is built on first
 * request. exit() empties the activity list, finishing each entry, then kills the process. The
 * constructor calls the abstract getSystemHeadAppId() once to fill the static
 * SYSTEM_HEADER_APP_ID.
 */
package com.huawei.hwebgappstore.addition;

import android.app.Activity;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.huawei.hae.mcloud.rt.MCloudRunTimeImpl;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SCTParentApplication extends MCloudRunTimeImpl {
	/**
	 * The initial capacity of 15 only sizes the list; it grows as more activities register.
	 */
	public List<Activity> activitys = new ArrayList<Activity>(15);
	/**
	 * Static and null until assigned elsewhere; getUser_2 and getUserAccount dereference it, so it
	 * must be set before either is called.
	 */
	public static CommonDataDao commonDataDao = null;
	public static boolean hasNewChatMessage = false;
	public static CommonData user = null;
	public static String imei = "";
	public static String SYSTEM_HEADER_APP_ID;

	protected String type = "";
	protected String resolution = "";
	protected String system_version = "";
	protected String language = "";
	protected String ip = "";
	protected String cid = "";
	protected String lac = "";
	protected String mcc = "";
	protected String mnc = "";
	protected RequestQueue requestQueue;
	protected boolean normalInsight;// 正常的日志埋点
	

	public SCTParentApplication() {
		super();
		// This runs before any subclass field initializers, so implementations of
		// getSystemHeadAppId must not depend on subclass instance fields.
		SYSTEM_HEADER_APP_ID = getSystemHeadAppId();
	}


	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getLac() {
		return lac;
	}

	public void setLac(String lac) {
		this.lac = lac;
	}

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public static String getImei() {
		return imei;
	}
	public String getLanguage() {
		return language;
	}

	public String getIp() {
		return ip;
	}

	public String getResolution() {
		return resolution;
	}

	public String getSystem_version() {
		return system_version;
	}

	public String getType() {
		return type;
	}

	public static void setImei(String imei) {
		SCTParentApplication.imei = imei;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setSystem_version(String system_version) {
		this.system_version = system_version;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Writes the same field as setCid; setLAC, setMCC and setMNC likewise duplicate their
	 * camel-case counterparts.
	 */
	public void setCID(String cid) {
		this.cid = cid;
	}

	public void setLAC(String lac) {
		this.lac = lac;
	}

	public void setMCC(String mcc) {
		this.mcc = mcc;
	}

	public void setMNC(String mnc) {
		this.mnc = mnc;
	}

	/**
	 * 从DB取user
	 * 
	 * @return 数据库中的user
	 */
	public static CommonData getUser_2() {
		// Reloads from the database on every call and overwrites the static user cache with the
		// result.
		user = commonDataDao.getUserFromDB();
		return user;
	}

	public static String getUserAccount() {
		return commonDataDao.getUserAccount(2);
	}

	public boolean isNormalInsight() {
		return normalInsight;
	}

	public void setNormalInsight(boolean normalInsight) {
		this.normalInsight = normalInsight;
	}

	public abstract String getSystemHeadAppId();

	public void exit() {
		PreferencesUtils.putString(this, "SEARCH_TEXT", "");
		// The size is captured first because each pass removes the head; with len 3 the loop
		// handles index 0 three times and leaves the list empty.
		int len = activitys.size();
		for (int x = 0; x < len; x++) {
			if (activitys.get(0) != null && !activitys.get(0).isFinishing())
				activitys.get(0).finish();
			activitys.remove(0);
		}

		// This ends the whole process, so nothing after exit() runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	public RequestQueue getRequestQueue(Context context) {
		// The context is used only on the first call; later calls return the same queue whatever
		// context they pass.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
		return requestQueue;
	}

	public void setRequestQueue(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}

}
