/*
 * Turns server JSON into Pubsub entities and PubsubMenu trees. The search parser reuses the field
 * copying of parseMyPubsubJSONObject and adds the subscription flag. parsePubsubMenuList and
 * parsePubsubMenu call each other: the list parser builds each element with parsePubsubMenu, and
 * that method hands its "children" text back to the list parser, so menus of any depth come out as
 * a tree. Errors are logged and turned into null or partial results rather than thrown.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.parse;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity.PubsubMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众号模块针对接口实体的解析信息
 *
 */
public final class PubsubResponseParse {

    /**
     * Private so the class is never instantiated; all entry points are static.
     */
    private PubsubResponseParse() {

    }

    /**
     * Writes into the caller's Pubsub; a null jsonObject leaves it untouched. The menu is kept as
     * raw text, which is the form parsePubsubMenuList takes.
     */
    public static void parseMyPubsubJSONObject(JSONObject jsonObject, Pubsub pubsub) {
        if (jsonObject != null) {
            pubsub.setNodeId(JsonUtil.getString(jsonObject, "nodeID"));
            pubsub.setQrcodeSmallUrl(JsonUtil.getString(jsonObject, "qrcodeSmallUrl"));
            pubsub.setQrcodeBigUrl(JsonUtil.getString(jsonObject, "qrcodeBigUrl"));
            pubsub.setNodeIcon(JsonUtil.getString(jsonObject, "nodeIcon"));
            pubsub.setIsRequired(JsonUtil.getString(jsonObject, "isRequired"));
            pubsub.setSystemVersion(JsonUtil.getString(jsonObject, "systemVersion"));
            pubsub.setNodeName(JsonUtil.getString(jsonObject, "nodeName"));
            pubsub.setDescription(JsonUtil.getString(jsonObject, "description"));
            pubsub.setAttentionAll(JsonUtil.getInt(jsonObject, "attentionAll"));
            pubsub.setIsOfficial(JsonUtil.getString(jsonObject, "isOfficial"));
            pubsub.setMenu(JsonUtil.getString(jsonObject, "menu"));
        }
    }

    /**
     * Always returns a new non-null Pubsub; null input gives an empty one.
     */
    public static Pubsub parsePubsubSearchJSONObject(JSONObject jsonObject) {
        Pubsub pubsub = new Pubsub();
        if (jsonObject != null) {
            parseMyPubsubJSONObject(jsonObject, pubsub);
            String isSubscribe = JsonUtil.getString(jsonObject, "isSubscribe");
            // Only the exact string "1" marks the account as subscribed; "0", "true" or a missing
            // value all give false.
            pubsub.setIsSubscribe("1".equals(isSubscribe));
        }
        return pubsub;
    }


    /**
     * 解析公众号菜单
     */
    public static List<PubsubMenu> parsePubsubMenuList(String jsonArrayString) {

        // Returns null for empty input, but an empty list for "[]".
        List<PubsubMenu> pubsubMenuList = null;

        try {
            if (JsonUtil.isNotEmpty(jsonArrayString)) {
                pubsubMenuList = new ArrayList<>();
                // The list exists before parsing starts, so if element 2 of 3 is not an object,
                // getJSONObject throws and the caller gets a list holding only element 1.
                JSONArray jsonArray = new JSONArray(jsonArrayString);
                JSONObject jsonObject = null;
                PubsubMenu pubsubMenu = null;
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    pubsubMenu = parsePubsubMenu(jsonObject);
                    // A single element that fails in parsePubsubMenu, for example one missing
                    // "name", is skipped while the others are still added.
                    if (pubsubMenu != null) {
                        pubsubMenuList.add(pubsubMenu);
                    }
                }
            } // end if
        } catch (JSONException e) {
            LogTools.getInstance().e(PubsubResponseParse.class.getSimpleName(), e.getMessage(), e);
        }

        return pubsubMenuList;
    }

    /**
     * Parse pubsub menu.
     */
    public static PubsubMenu parsePubsubMenu(JSONObject jsonObject) {

        PubsubMenu pubsubMenu = null;

        try {

            if (jsonObject != null) {
                pubsubMenu = new PubsubMenu();
                // getString throws when a key is missing, so id, level, order and name are all
                // mandatory. A numeric value such as "order":1 is coerced to "1".
                pubsubMenu.setId(jsonObject.getString("id"));

                pubsubMenu.setLevel(jsonObject.getString("level"));
                pubsubMenu.setOrder(jsonObject.getString("order"));
                pubsubMenu.setName(jsonObject.getString("name"));

                // cmd
                if (jsonObject.has("cmd")) {
                    // Reading "cmd" with getString works whether the server sends it as embedded
                    // JSON text or as a nested object, because the object is coerced to its JSON
                    // text.
                    String cmdJsonObjectString = jsonObject.getString("cmd");
                    if (JsonUtil.isNotEmpty(cmdJsonObjectString)) {
                        JSONObject cmdJsonObject = new JSONObject(cmdJsonObjectString);
                        if (cmdJsonObject.has("param")) {
                            pubsubMenu.setCmdParam(cmdJsonObject.getString("param"));
                        }
                        // Once cmd is present, "type" is required and its absence discards the
                        // whole menu, while "param" is optional.
                        pubsubMenu.setCmdType(cmdJsonObject.getString("type"));
                    }
                }

                // children

                if (jsonObject.has("children")) {
                    String childrenJsonArray = jsonObject.getString("children");

                    if (JsonUtil.isNotEmpty(childrenJsonArray)) {

                        // Errors in the children are caught inside parsePubsubMenuList, so the
                        // parent survives with a partial or null child list.
                        List<PubsubMenu> children = parsePubsubMenuList(childrenJsonArray);
                        pubsubMenu.setChildren(children);
                    } // end if
                }
            } // end if

        } catch (JSONException e) {

            LogTools.getInstance().e(PubsubResponseParse.class.getSimpleName(), e.getMessage(), e);
            // Any failure discards the partly filled menu, so callers see either a complete object
            // or null.
            pubsubMenu = null;
        }

        return pubsubMenu;
    }


}
