/*
 * Contract for building contact detail and portrait URLs and for parsing a single contact or a
 * list of contacts from a response. Both parse methods pass JSONException on to the caller.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.entity.Contact;

import java.util.List;

import org.json.JSONException;

public interface IContactInfoGetter {
    public String getContactDetailUrl(Context context, String userId);

    public Contact parseContactFromNetResponse(String response, String userId) throws JSONException;

    public List<Contact> parseContactsFromNetResponse(String response, String queryStr) throws JSONException;

    public String getContactPortraitUrl(Context context, String userId);
}
