/*
 * Turns a people-search JSON reply into Contact objects. parseJSONString reads the autnHits array
 * and hands each entry to formatContactFromJson, which maps the reserved fields onto a Contact and
 * drops entries with no account or no identifying name or number. getDepartment picks the most
 * specific department level present. The list is kept in a field and returned to the caller.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.entity.parser;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Contact;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactSearchResponse {
	/**
	 * Set only when autnHits is present, so it keeps its previous value across calls otherwise.
	 */
	private List<Contact> contactList;

	/**
	 * Returns null on a first call whose reply lacks autnHits, and the previous list on a later
	 * such call with the same instance. A malformed string or a non-object array element throws
	 * JSONException.
	 */
	public List<Contact> parseJSONString(String jsonString, String account, String domainName)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		JSONArray jsonArray = jsonObject.optJSONArray("autnHits");
		if (jsonArray != null) {
			contactList = new ArrayList<Contact>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject contactJson = jsonArray.getJSONObject(i);
				Contact contact = formatContactFromJson(contactJson);
				if (null != contact) {
					contactList.add(contact);
				}
			}
		} else {
			// Logs the whole raw reply when the hit array is missing.
			LogTools.getInstance().e("ContactSearchResponse", jsonString);
		}
		return contactList;
	}

	/**
	 * Returns null for a null object or for an entry the rules at the end reject; missing keys
	 * read as empty strings through optString.
	 */
	private Contact formatContactFromJson(JSONObject jsonObj) {
		Contact contact = null;
		if (null != jsonObj) {

			contact = new Contact();
			// 英文名
			String enName = jsonObj.optString("RESERVE_FIELD42");
			// Falls back to the first word of RESERVE_FIELD3 after trimming, so "First Last" gives
			// "First"; with no space the English name stays empty.
			if (TextUtils.isEmpty(enName)) {
				String tempString = jsonObj.optString("RESERVE_FIELD3")
						.trim();
				int index = tempString.indexOf(" ");
				if (index > 0) {
					enName = tempString.substring(0, index);
				}
			}
			contact.setNameEn(enName);

			// 邮箱
			contact.setEmail(jsonObj.optString("RESERVE_FIELD5"));

			// 短域名
			contact.setW3account(jsonObj.optString("RESERVE_FIELD18")
					.toLowerCase());

			// 办公室电话
			contact.setTelephone(jsonObj.optString("RESERVE_FIELD8"));

			// 中文名
			contact.setNameZh(jsonObj.optString("RESERVE_FIELD41"));

			// 工号
			contact.setEmployeeNumber(jsonObj.optString("DOC_ID"));

			// 部门
			String department = getDepartment(jsonObj);
			contact.setDepartment(department);
			// The English department receives the same text as the department, not a separate
			// field.
			contact.setDepartmentEn(contact.getDepartment());

			// 性别 
			contact.setSex(jsonObj.optString("RESERVE_FIELD9"));

			// An entry without an account is always dropped; one with an account is kept only if
			// it has at least one of English name, Chinese name or employee number.
			if (TextUtils.isEmpty(contact.getW3account())) {
				contact = null;
			} else {
				if (TextUtils.isEmpty(contact.getNameEn())
						&& TextUtils.isEmpty(contact.getNameZh())
						&& TextUtils.isEmpty(contact.getEmployeeNumber())) {
					contact = null;
				}

			}
		}

		return contact;
	}
	
	/**
	 * 获取部门
	 */
	private String getDepartment(JSONObject jsonObj) {
		String department;
		String fourth = jsonObj.optString("RESERVE_FIELD28");
		String third = jsonObj.optString("RESERVE_FIELD27");
		String second = jsonObj.optString("RESERVE_FIELD26");
		String first = jsonObj.optString("RESERVE_FIELD25");
		if (!TextUtils.isEmpty(fourth)) {
			department = fourth;
		} else if (!TextUtils.isEmpty(third)) {
			department = third;
		} else if (!TextUtils.isEmpty(second)) {
			department = second;
		} else {
			department = first;
		}
		return department;
	}

}
