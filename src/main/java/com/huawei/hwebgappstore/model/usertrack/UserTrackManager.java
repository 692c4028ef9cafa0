/*
 * Records user actions as type-4 rows in the local CommonData table and later uploads them in
 * batches to a server endpoint. The saveUserTrack overloads build a row through one of the
 * initCommondata builders (timestamp, document name, value and module/page/action codes) and
 * insert it through the DAO, gated by a static switch. postUserTracks reads the oldest rows and
 * wraps them with device and user details into one JSON payload. It posts that payload through
 * HttpsUtils on the handler, then deletes those rows. Instances come from getInstance, which keeps
 * the first context it is given.
 */
package com.huawei.hwebgappstore.model.usertrack;

import android.content.Context;
import android.os.Handler;

import com.huawei.hwebgappstore.addition.SCTParentApplication;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PhoneUtils;
import com.huawei.hwebgappstore.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserTrackManager  implements NetWorkCallBack{


	/**
	 *
	 *  @功能说明 :用户行为上传接口
	 *
	 */

	private final String URL = "common/parse/parseData";

	//是否开启用户分析
	private static boolean isOpenUserTrackManager=true;

	/**
	 * Created lazily on the first getInstance call; later calls ignore their context argument.
	 */
	private static UserTrackManager userTrackManager = null;

	/**
	 * Created with the Looper of the thread that builds the manager, so the upload runnable runs
	 * on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Request body for the pending upload; the runnable reads it when it runs, and each
	 * postUserTracks call replaces it.
	 */
	private Map<String, String> tracks;

	private CommonDataDao commonDataDao;

	private Context context;

	private SCTParentApplication app;

	private UserTrackManager(Context context) {
		this.context = context;
		commonDataDao =new CommonDataDao(DbHelper.getInstance(context));
		// The cast requires the application object to be an SCTParentApplication, or a
		// ClassCastException is thrown; postUserTracks reads device details from it.
		app=(SCTParentApplication) context.getApplicationContext();
	}

	public static void setIsOpenUserTrackManager(boolean isOpenUserTrackManager) {
		UserTrackManager.isOpenUserTrackManager = isOpenUserTrackManager;
	}

	public static UserTrackManager getInstance(Context context) {
		if (userTrackManager == null) {
			userTrackManager = new UserTrackManager(context);
		}
		return userTrackManager;
	}

	public synchronized void saveUserTrack(String docName,String value,int moudleType,int pageType,int actionType){
		CommonData userTrack= initCommondata(docName, value, moudleType, pageType, actionType);
		saveUserTrack(userTrack);
	}

	public synchronized void saveUserTrack(String docName,String value,int moudleType,int pageType,
                                           String residenceTime,int actionType){
		CommonData userTrack= initCommondata(docName, value, moudleType, pageType, actionType,residenceTime);
		saveUserTrack(userTrack);
	}

	/**
	 * Stores content in STR5, which postUserTracks sends as "value".
	 */
	public void saveUserTrack(String docName,String value,int moudleType,int pageType,int actionType,String content){
		CommonData userTrack= initCommondata(docName, value, moudleType, pageType, actionType);
		userTrack.setValueSTR5(content);
		saveUserTrack(userTrack);
	}

	public void saveUserTrack(String docName,String value,int moudleType,int pageType,int actionType,String residenceTime,String content){
		CommonData userTrack= initCommondata(docName, value, moudleType, pageType, actionType,residenceTime);
		userTrack.setValueSTR5(content);
		saveUserTrack(userTrack);
	}


	public synchronized void saveUserTrackPageTime(String docName,String value,int moudleType,int pageType,int actionType,long time){
		CommonData userTrack= initCommondata(docName, value, moudleType, pageType, actionType);
		String currentPageTime=parseTime(time);
		userTrack.setValueSTR6(currentPageTime);
		saveUserTrack(userTrack);
	}

	/**
	 * Integer division drops the remainder, so 65400 becomes "65"; a time of 0 returns null rather
	 * than "0".
	 */
	private String parseTime(long time) {
		String currentPageTime=null;
		if(time!=0){
			long PageTime=time/1000;
			currentPageTime= String.valueOf(PageTime);
		}
		return currentPageTime;
	}

	private CommonData initCommondata(String docName, String value, int moudleType, int pageType, int actionType) {
		CommonData userTrack=new CommonData();
		// Type 4 marks the row as a user track; postUserTracks selects rows by this value alone.
		userTrack.setType(4);
		userTrack.setValueSTR2(TimeUtils.getTime(System.currentTimeMillis()));
		// A null name or value leaves the field unset rather than writing null.
		if(docName!=null){
			userTrack.setValueSTR3(docName);
		}
		if(value!=null){
			userTrack.setValueSTR4(value);
		}
		userTrack.setValueNum1(moudleType);
		userTrack.setValueNum2(pageType);
		userTrack.setValueNum3(actionType);
		return userTrack;
	}

	private CommonData initCommondata(String docName, String value, int moudleType, int pageType, int actionType,String residenceTime) {
		CommonData userTrack=new CommonData();
		userTrack.setType(4);
		userTrack.setValueSTR2(TimeUtils.getTime(System.currentTimeMillis()));
		if(docName!=null){
			userTrack.setValueSTR3(docName);
		}
		if(value!=null){
			userTrack.setValueSTR4(value);
		}
		userTrack.setValueNum1(moudleType);
		userTrack.setValueNum2(pageType);
		userTrack.setValueNum3(actionType);
		// Residence time goes in STR10, which is uploaded as viewTime.
		userTrack.setValueSTR10(residenceTime);
		return userTrack;
	}

	public synchronized void saveUserTrackWithTime(String docName,String value,String time,int moudleType,int pageType,int actionType){
		CommonData userTrack=initCommondata(docName , value , time ,moudleType , pageType ,actionType);
		saveUserTrack(userTrack);
	}

	/**
	 * Same as the first builder, except that the caller supplies the timestamp string in place of
	 * the current time.
	 */
	private CommonData initCommondata(String docName, String value, String time, int moudleType, int pageType, int actionType) {
		CommonData userTrack=new CommonData();
		userTrack.setType(4);
		userTrack.setValueSTR2(time);
		if(docName!=null){
			userTrack.setValueSTR3(docName);
		}
		if(value!=null){
			userTrack.setValueSTR4(value);
		}
		userTrack.setValueNum1(moudleType);
		userTrack.setValueNum2(pageType);
		userTrack.setValueNum3(actionType);
		return userTrack;
	}

	public void saveUserTrack(CommonData userTrack){
		// Null rows, and any row saved while the switch is off, are dropped; nothing is kept for
		// later.
		if(isOpenUserTrackManager&&userTrack!=null){
				commonDataDao.insert(userTrack);
		}
	}

	public void postUserTracks() {
		if(isOpenUserTrackManager){
			Log.e("*****************用户行为分析**************");
			// 从数据库中读取相应的数据，并且封装成json对象
			List<CommonData> baseDomains = commonDataDao.findListByWhere( "TYPE = 4 order by _id asc limit 0, 30");
			if (ListUtils.isEmpty(baseDomains))// 如果为空，就直接返回
			{
				return;
			}
			// With no connection the rows stay stored and are picked up by a later call.
			if (!(NetworkUtils.isConnectivityAvailable(context))) {
				return;
			}
			List<CommonData> userTracks = new ArrayList<CommonData>(
					baseDomains.size());
			JSONArray jArray = new JSONArray();
			// 遍历查询到的数据
			for (CommonData baseDomain : baseDomains) {
				userTracks.add(baseDomain);
			}
			if (!ListUtils.isEmpty(userTracks)) {// 判断如果存在值就开始封装
				for (CommonData userTrack : userTracks) {
					// 将每条记录封装成json对象
					JSONObject obj = new JSONObject();
					// A failed put is only logged; the possibly partial object is still added to
					// the array.
					try {
						obj.put("moudleType",userTrack.getValueNum1());
						obj.put("pageType", userTrack.getValueNum2());
						obj.put("actionType", userTrack.getValueNum3());
						obj.put("actionValue", userTrack.getValueSTR4());
						obj.put("docName", userTrack.getValueSTR3());
						obj.put("timeStamp", userTrack.getValueSTR2());
						obj.put("id", userTrack.getId());
						obj.put("value", userTrack.getValueSTR5());
						obj.put("viewTime", userTrack.getValueSTR10());
					} catch (JSONException e) {
						Log.d(e.getMessage());
					}
					jArray.put(obj);
				}
				JSONObject jObject =new JSONObject();
				// Any exception stops filling the header at that point; the payload is still sent
				// with whatever was added before it.
				try {
				jObject.put("imei", SCTParentApplication.getImei());
				String type=app.getType().trim();
				if( type.isEmpty()||"".equals(type)){
					type="android";
				}
				jObject.put("type", type);
				jObject.put("resolution", app.getResolution());
				jObject.put("system_version", app.getSystem_version());
				jObject.put("version", PhoneUtils.getVersionName(context));
				jObject.put("language", app.getLanguage());
				jObject.put("ip", app.getIp());
				jObject.put("CID",app.getCid());
					jObject.put("LAC",app.getLac());
					jObject.put("MCC",app.getMcc());
					jObject.put("MNC",app.getMnc());
					CommonData user=SCTParentApplication.getUser_2();
					// The user name is sent only when the stored user's valueNum1 equals 1;
					// otherwise an empty string is sent.
					if(user!=null&&user.getValueNum1()==1){
						jObject.put("user", user.getValueSTR2());
					}else {
						jObject.put("user","");
					}
				jObject.put("action", jArray);
				}catch (Exception e){
					Log.d(e.getMessage());
				}
				tracks=new HashMap<String, String>(15);
				tracks.put("data", jObject.toString());
				// Posted with zero delay, so the request starts on the handler's thread after this
				// method returns; request id 1 is the id that callBack receives.
				handler.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						httpsUtils = new HttpsUtils(URL, UserTrackManager.this, context, 1, false);
						httpsUtils.post(tracks);
					}
				}, 0);

				Log.e("**********用户行为分析已经提交**********");
			}
			// Rows are deleted as soon as the post is queued, before any server response; neither
			// callBack nor callError restores them.
			commonDataDao.deleteAll(userTracks);
		}

	}

	private HttpsUtils httpsUtils;
	/**
	 * Only logs the request id; the response body is not read.
	 */
	@Override
	public void callBack(JSONObject jobject, int requestID) {
		Log.e("用户行为分析"+requestID);
		switch (requestID) {
			default:
				break;
		}
	}

	@Override
	public void callError(Throwable ex, int requestID) {

	}
}
