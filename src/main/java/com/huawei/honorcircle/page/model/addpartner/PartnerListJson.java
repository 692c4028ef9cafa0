/*
 * Turns a server reply into a list of Partnerdata objects. parseJsonPartnerdata walks the reply's
 * list array and maps each entry through jsonToPartner, which copies userId, userName, userEmpNum
 * and departmentName into the matching fields.
 */
package com.huawei.honorcircle.page.model.addpartner;

import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerListJson {
	private static final String TAG = "MyTest";

	/**
	 * The result is never null. A reply without list gives an empty list. A JSONException stops
	 * the walk but keeps the entries already added, so a bad third entry leaves a result with two
	 * partners.
	 */
	public List<Partnerdata> parseJsonPartnerdata(int jsonCode, JSONObject jsonObject) {
		List<Partnerdata> list;
		list = new ArrayList<Partnerdata>(15);

		Log.d("parseJsonPartnerdata, result=" + jsonObject.toString());
		if (jsonObject.has("list")) {
			try {
				JSONArray jsonarray = jsonObject.getJSONArray("list");
				int size = jsonarray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsonchild = jsonarray.getJSONObject(i);
					list.add(jsonToPartner(jsonCode, jsonchild));
				}
			} catch (JSONException e) {
				Log.d(e.getMessage());
			}
		}
		return list;
	}

	/**
	 * Each key is read on its own, so a missing or unreadable key leaves that field as the new
	 * object holds it, while the other fields still fill in.
	 */
	private Partnerdata jsonToPartner(int jsonCode, JSONObject jsonObject) {
		Partnerdata partnerData = new Partnerdata();
		if (jsonObject == null) {
			partnerData = null;
		} else {
			if(jsonObject.has("userId")){
				try {
					partnerData.userId = jsonObject.getString("userId");
				} catch (JSONException e) {
					Log.d(e.getMessage());
				}
			}
			if(jsonObject.has("userName")){
				try {
					partnerData.userName = jsonObject.getString("userName");
				} catch (JSONException e) {
					Log.d(e.getMessage());
				}
			}
			if(jsonObject.has("userEmpNum")){
				try {
					partnerData.userEmployeeNum = jsonObject.getString("userEmpNum");
				} catch (JSONException e) {
					Log.d(e.getMessage());
				}
			}
			if(jsonObject.has("departmentName")){
				try {
					partnerData.userDepartment = jsonObject.getString("departmentName");
				} catch (JSONException e) {
					Log.d(e.getMessage());
				}
			}
			android.util.Log.d("MyTest", "partnerData=" + partnerData.toString());
		}

		return partnerData;
	}

}
