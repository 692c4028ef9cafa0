/*
 * Derives an id from an account. Empty input gives "", input beginning with "TEST" in any case is
 * returned uppercased, and any other input loses its first character, so "a123" gives "123".
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.text.TextUtils;

/**
 * 联系人工具
 * 
 */
public class ContactUtil {
	
	
	public static String getEmployeeByW3Account(String w3Account){
		String Employee_number = "";
        if(TextUtils.isEmpty(w3Account)){
        	return Employee_number;
        }else{
        	Employee_number = w3Account.toUpperCase();
        	if(!Employee_number.startsWith("TEST") && !TextUtils.isEmpty(Employee_number)){
        		Employee_number = w3Account.substring(1, w3Account.length());
        	}
        	
        }
        return Employee_number;
	}
}
