/*
 * Fetches a list of partners from the server and hands the parsed result to the after-action
 * listener. doing() posts the map given at construction. requestCode picks the endpoint, is passed
 * on to HttpsUtils and comes back as the code in callBack or callError. A reply is parsed into
 * Partnerdata objects by PartnerListJson, while a network error delivers null, so a listener can
 * tell a failure from an empty result.
 */
package com.huawei.honorcircle.page.model.addpartner;

import android.content.Context;

import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PartnerGetListAction extends UnitAction implements NetWorkCallBack {
	public static final int REQUEST_CODE_PROJECT_MEMBER_LIST = 1;
	private Context context;
	private HttpsUtils httpsUtils;
	private Map<String, String> postMap;
	private int requestCode;
	private boolean isShowDialog;
	private PartnerListJson partnerListJson;

	public PartnerGetListAction(Context context, Map<String, String> postMap,
								int requestCode) {
		this.context = context;
		this.postMap = postMap;
		this.requestCode = requestCode;
		this.partnerListJson = new PartnerListJson();
	}

	/**
	 * Same as the shorter constructor, but also sets whether HttpsUtils shows a progress dialog;
	 * the shorter one leaves this false.
	 */
	public PartnerGetListAction(Context context, Map<String, String> postMap,
								int requestCode, boolean isShowDialog) {
		this.context = context;
		this.postMap = postMap;
		this.requestCode = requestCode;
		this.partnerListJson = new PartnerListJson();
		this.isShowDialog = isShowDialog;
	}

	@Override
	public void doing() {
		httpGetContacts(postMap);
	}

	public void httpGetContacts(Map<String, String> map) {
		// Only code 1 selects the project-member endpoint; any other value, such as 0 or 2, uses
		// the general contacts endpoint.
		if (requestCode == REQUEST_CODE_PROJECT_MEMBER_LIST) {
			httpsUtils = new HttpsUtils("honorcircle/contacts/findProjectMemberList", this, context,
					requestCode,isShowDialog);
		}else {
			httpsUtils = new HttpsUtils("honorcircle/contacts/findContacts", this, context,
					requestCode,isShowDialog);
		}
		httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(map);
	}

	@Override
	public void callBack(JSONObject data, int code) {
		List<Partnerdata> mlist = partnerListJson.parseJsonPartnerdata(code, data);
		getAfterUnitActionDo().doAfter(code, mlist);
	}

	@Override
	public void callError(Throwable error, int code) {
		getAfterUnitActionDo().doAfter(code, null);
	}

}
