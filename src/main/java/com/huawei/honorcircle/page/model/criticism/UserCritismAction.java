/*
 * Loads or posts comments on a task through one reusable network action. The caller sets the mode
 * with setCurrentMark, optionally calls setShowLoad, and then runs doing(), which posts the map
 * given at construction to that mode's endpoint. The reply comes back to callBack with the same
 * mode as its code. It is parsed either into CritismDataModel entries with random background
 * colors or into a success marker, and the result goes to the after-action listener. The total
 * comment count from the last list reply is kept for getAllCriticismNum.
 */
package com.huawei.honorcircle.page.model.criticism;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.honorcircle.imfragment.colorrandom.RandomColor;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCritismAction extends UnitAction implements NetWorkCallBack{
	public static final int CRITISM_FLUSH_LISTDATA = 1;
	public static final int CRITISM_COMMITE_DATA = 2;
	private Context context;
	private Map<String,String> datas = new HashMap<String, String>(15);
	private HttpsUtils httpsUtils = null;
	private String currentUrl = "";
	private int currentMark;
	private RandomColor randomColor = null;
	/**
	 * Kept as the server's text, and stays "0" until a list reply carries forumsCount.
	 */
	private String allCriticismNum = "0";
	private boolean isShowLoad = false;
	
	public UserCritismAction (Context context,Map<String,String> datas){
		this.context = context;
		this.datas = datas;
		randomColor = new RandomColor();
	}

	@Override
	public void doing() {
		httpGetCritismList(datas);
	}
	
	private void httpGetCritismList(Map<String, String> map){
		
		// Mode 1 loads the list and mode 2 submits a new comment; any other mode leaves currentUrl
		// as it was.
		switch(currentMark){
		case CRITISM_FLUSH_LISTDATA:
			currentUrl = "honorcircle/task/findForums";
			break;
		case CRITISM_COMMITE_DATA:
			currentUrl = "honorcircle/task/addForum";
			break;
		}
		
        // The HttpsUtils is built on the first call only and reused for later posts.
        if(httpsUtils == null) {
            httpsUtils = new HttpsUtils(currentUrl, this, context, currentMark);
        }
        httpsUtils.setShowDialog(isShowLoad);
		httpsUtils.post(map);
	}
	

	@Override
	public void callBack(JSONObject data, int code) {
		switch(code){
		case CRITISM_FLUSH_LISTDATA:
			analysisFlushData(data,code);
			break;
		case CRITISM_COMMITE_DATA:
			analysisCommiteData(data,code);
			break;
		}
	}
	
	/**
	 * Only a reply with statusCode 200 builds a list; any other status or a parse error sends null
	 * to the listener.
	 */
	private void analysisFlushData(JSONObject data,int code){
		if(data == null){
			return;
		}
		
		if(data.has("statusCode")){
			try {
				String statusCode = data.getString("statusCode");
				if("200".equals(statusCode)){
					List<CritismDataModel> dataModels = new ArrayList<CritismDataModel>(15);
					JSONArray jsonArray = data.getJSONArray("list") ;
					int jsonarraylength = jsonArray.length();
					
					for (int i = 0; i < jsonarraylength; i++) {
						CritismDataModel dataModel = new CritismDataModel();
						JSONObject currentdata  = (JSONObject) jsonArray.get(i);
						if(currentdata.has("createdByName")){
							dataModel.setCritismUser(currentdata.getString("createdByName"));
						}
						if(currentdata.has("creationDateStr")){
							dataModel.setCritismTime(currentdata.getString("creationDateStr"));
						}
						if(currentdata.has("forumContent")){
							dataModel.setCritismContent(currentdata.getString("forumContent"));
						}
						// Each entry gets a fresh color from RandomColor, so colors are not tied
						// to the author.
						int color = randomColor.randomColor();
						dataModel.setBgColor(color);
						dataModels.add(dataModel);
					}
					if(data.has("forumsCount")){
						allCriticismNum = data.getString("forumsCount");
						setAllCriticismNum(allCriticismNum);
					}							
					getAfterUnitActionDo().doAfter(code, dataModels);
					
				}else{
					getAfterUnitActionDo().doAfter(code, null);
				}
				
			} catch (JSONException e) {
				Log.d(e.getMessage());
				getAfterUnitActionDo().doAfter(code, null);
			}
		}		
	}
	
	/**
	 * On success the listener gets a plain new Object as a non-null marker; a non-200 status or a
	 * parse error sends null.
	 */
	private void analysisCommiteData(JSONObject data,int code){
		if(data == null){
			return;
		}
		
		if(data.has("statusCode")){
			try {
				String datacode = data.getString("statusCode");
				if("200".equals(datacode) && data.has("data")){
					JSONObject dataobject = data.getJSONObject("data");
					String actionresult = dataobject.getString("action");
					if(!TextUtils.isEmpty(actionresult) && "success".equals(actionresult)){
						getAfterUnitActionDo().doAfter(code, new Object());
					}
				}else{
					getAfterUnitActionDo().doAfter(code, null);
				}
				
			} catch (JSONException e) {
				Log.d(e.getMessage());
				getAfterUnitActionDo().doAfter(code, null);
			}
		}		
	}


	/**
	 * Network failures report null under the request's code, the same way parse failures do.
	 */
	@Override
	public void callError(Throwable error, int code) {
		getAfterUnitActionDo().doAfter(code, null);
	}
	
	public void setCurrentMark(int type){
        this.currentMark = type;
    }

	public String getAllCriticismNum() {
		return allCriticismNum;
	}

	public void setAllCriticismNum(String allCriticismNum) {
		this.allCriticismNum = allCriticismNum;
	}
	
    public void setShowLoad(boolean type){
        this.isShowLoad = type;
    }
}
