/*
 * Supplies the default server URLs for contact details and portraits and turns server JSON into
 * Contact objects. The single-contact parser reads one JSON object whose keys use capitalised
 * segments such as person_Mail. The batch parser reads a "result" array whose entries use keys
 * such as personMail, matching the field list that DefaultContactInfoEngine posts. Both parsers
 * copy "name" into both department fields and fill names, phone, sex, account, address and zip
 * code.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.ContactUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactInfoGetter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefautContactInfoGetter implements IContactInfoGetter {

    
    @Override
    public String getContactDetailUrl(Context context, String userid) {
        // UrlUtils decides at call time whether the Uniportal form of the URL is used.
        return Constants.getUserDetailUrl(context,userid, UrlUtils.isUniportal());
    }

    @Override
    public String getContactPortraitUrl(Context context, String userid) {
        // Portraits are looked up by employee number, so the account is first converted through
        // ContactUtil.
        String empId = ContactUtil.getEmployeeByW3Account(userid);
        return Constants.getPortraitImageUrl(context,empId, UrlUtils.isUniportal());
    }

    @Override
    public Contact parseContactFromNetResponse(String res, String loginUser) throws JSONException {
        
        // A response that is not a JSON object throws JSONException to the caller;
        // DefaultContactInfoEngine turns that into an error callback.
        JSONObject jo = new JSONObject(res);
        // 返回结果实体
        Contact contact = new Contact();
        // 设置部门
        contact.setDepartment(JsonUtil.getStringBykey(jo, "name"));
        // 设置部门英文
        contact.setDepartmentEn(JsonUtil.getStringBykey(jo, "name"));
        // 设置邮箱
        contact.setEmail(JsonUtil.getStringBykey(jo, "person_Mail"));
        // 设置工号
        contact.setEmployeeNumber(JsonUtil.getStringBykey(jo, "employee_Number"));
        // 设置姓名-en
        contact.setNameEn(JsonUtil.getStringBykey(jo, "english_Name"));
        // 设置姓名-zh
        contact.setNameZh(JsonUtil.getStringBykey(jo, "last_Name"));
        
        // 如果姓名为空，则直接取person_display_name的值
        if (TextUtils.isEmpty(contact.getNameEn()) && TextUtils.isEmpty(contact.getNameZh())) {

            // Used only when both names are empty: a record with neither english_Name nor
            // last_Name shows its display name in both languages.
            String name = JsonUtil.getStringBykey(jo, "person_display_name");
            contact.setNameEn(name);
            contact.setNameZh(name);
        }

        // 设置电话
        contact.setTelephone(JsonUtil.getStringBykey(jo, "person_Mobile_Code"));
        // 设置性别
        contact.setSex(JsonUtil.getStringBykey(jo, "sex"));
        // 设置当前登录用户名
        contact.setW3account(loginUser);
        // 设置W3账号
        String w3Account = JsonUtil.getStringBykey(jo, "w3Account");
        // Callers check this value; a blank account makes DefaultContactInfoEngine treat the whole
        // lookup as failed.
        contact.setW3account(w3Account);

        //地址
        String personLocation = JsonUtil.getStringBykey(jo, "person_Location");
        contact.setAddress(personLocation);
        
        String personZipCode = JsonUtil.getStringBykey(jo, "person_Zip_Code");
        contact.setZipCode(personZipCode);
        // The account is returned in the server's case; DefaultContactInfoEngine lowercases it.
        return contact;
    }

    @Override
    public List<Contact> parseContactsFromNetResponse(String res, String loginUser) throws JSONException {
        // Filled one entry at a time, so when a failure happens partway through, the contacts
        // parsed before it are kept.
        List<Contact> contacts = new ArrayList<Contact>();
        
        try {
            JSONObject jSQuery = new JSONObject(res);
            // Reading the value as text and reparsing it accepts "result" either as a JSON array
            // or as a string holding one; a missing key throws and leaves the list empty.
            JSONArray jsonArray = new JSONArray(jSQuery.get("result").toString());
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                Contact contact = new Contact();
                JSONObject jo = jsonArray.getJSONObject(i);
                //部门
                contact.setDepartment(JsonUtil.getStringBykey(jo, "name"));
                //英文部门
                contact.setDepartmentEn(JsonUtil.getStringBykey(jo, "name"));
                //邮箱
                contact.setEmail(JsonUtil.getStringBykey(jo, "personMail"));
                //工号
                contact.setEmployeeNumber(JsonUtil.getStringBykey(jo, "employeeNumber"));
                //英文名
                contact.setNameEn(JsonUtil.getStringBykey(jo, "person_display_name"));
                
                String fullName = JsonUtil.getStringBykey(jo, "full_name");
                // Strips one trailing comma, so "abc," becomes "abc"; a lone "," is kept because
                // of the length check.
                if (!TextUtils.isEmpty(fullName) && fullName.endsWith(",") && fullName.length() > 1) {
                    fullName = fullName.substring(0, fullName.length() - 1);
                }
                contact.setNameZh(fullName);
                
                //设置电话
                contact.setTelephone(JsonUtil.getStringBykey(jo, "personMobileCode"));
                //设置性别
                contact.setSex(JsonUtil.getStringBykey(jo, "sex"));
                //设置当前登录用户名
                contact.setW3account(loginUser);
                //设置W3账号
                String w3Account = JsonUtil.getStringBykey(jo, "w3Account");
                contact.setW3account(w3Account);
                String personLocation = JsonUtil.getStringBykey(jo, "person_location");
                contact.setAddress(personLocation);
                
                String personZipCode = JsonUtil.getStringBykey(jo, "person_zip_code");
                contact.setZipCode(personZipCode);
                // Non-blank accounts are lowercased here; blank ones stay unchanged, and
                // DefaultContactInfoEngine later drops them.
                if (contact.getW3account() != null && !"".equals(contact.getW3account().trim())) {
                    contact.setW3account(contact.getW3account().toLowerCase());
                }

                //设置联系人
                contacts.add(contact);
            }
        } catch (Exception e) {
            // Every exception, JSONException included, stops here, so this method returns normally
            // with whatever it has parsed.
            LogTools.getInstance().e("DefautContactInfoGetter", "error: " + e.getMessage());
        }

        return contacts;
    }
}
