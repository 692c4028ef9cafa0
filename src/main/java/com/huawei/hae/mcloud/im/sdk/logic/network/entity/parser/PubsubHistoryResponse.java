/*
 * Parses one page of pubsub history from a JSON reply. parseJSONString reads the four paging
 * numbers, logs them, then builds a HistoryMessageInfo for each entry of items. Callers read the
 * results through the getters after parsing. getResult and getItems return the same field, and so
 * setResult and setItems write the same field.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.entity.parser;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.HistoryMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubsubHistoryResponse {
    /**
     * Stays null after a reply without an items array, or keeps the list from an earlier parse.
     */
    private List<HistoryMessageInfo> items;
    private int offset;
    private int pageNum;
    private int pageSize;
    private int totalCount;

    /**
     * 订阅事件节点返回Json结构解析
     */
    public void parseJSONString(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        offset = JsonUtil.getInt(jsonObject, "offset");
        pageNum = JsonUtil.getInt(jsonObject, "pageNum");
        pageSize = JsonUtil.getInt(jsonObject, "pageSize");
        totalCount = JsonUtil.getInt(jsonObject, "totalCount");
        // Debug log under the tag pl, with the four paging values just read.
        LogTools.getInstance().d("pl",
                "response.jsonObject 1====offset==>" + offset + ",pageSize==>" + pageSize + ",totalCount==>" + totalCount + ", pageNum===>" + pageNum);
        JSONArray pubsubsArray = jsonObject.optJSONArray("items");
        // An empty items array still replaces the list, with an empty one.
        if (pubsubsArray != null) {
            int count = pubsubsArray.length();
            List<HistoryMessageInfo> results = new ArrayList<HistoryMessageInfo>();
            for (int i = 0; i < count; i++) {
                // Each entry must be a JSON object, or getJSONObject throws and the whole parse
                // fails midway with no list stored.
                String id = JsonUtil.getString(pubsubsArray.getJSONObject(i), "id");
                String versionStamp = JsonUtil.getString(pubsubsArray.getJSONObject(i), "versionStamp");
                String serviceId = JsonUtil.getString(pubsubsArray.getJSONObject(i), "serviceId");
                String nickName = JsonUtil.getString(pubsubsArray.getJSONObject(i), "nickName");
                String nodeId = JsonUtil.getString(pubsubsArray.getJSONObject(i), "nodeId");
                String jid = JsonUtil.getString(pubsubsArray.getJSONObject(i), "jid");
                // The key CreateTime is capitalized, unlike the other keys, so it must match the
                // reply exactly.
                String CreateTime = JsonUtil.getString(pubsubsArray.getJSONObject(i), "CreateTime");
                String payload = JsonUtil.getString(pubsubsArray.getJSONObject(i), "payload");
                // Arguments go in constructor order; swapping any of the eight strings would
                // silently mislabel fields.
                HistoryMessageInfo historyMessageInfo = new HistoryMessageInfo(id, versionStamp, serviceId, nickName, nodeId, jid, CreateTime, payload);
                results.add(historyMessageInfo);
            }
            // The list is stored only after every entry is parsed.
            setResult(results);
        }
    }

    public List<HistoryMessageInfo> getResult() {
        return items;
    }

    public void setResult(List<HistoryMessageInfo> result) {
        this.items = result;
    }

    public void setItems(List<HistoryMessageInfo> items) {
        this.items = items;
    }

    public List<HistoryMessageInfo> getItems() {
        return items;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }


}
