/*
 * Parses a public account search reply: a paging block plus a list of accounts. parseJSONString
 * descends into the top-level result object, hands the pageVO text to PageVO and each list entry
 * to PubsubResponseParse. The parsed page and list are then read through the getters.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.entity.parser;

import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.sdk.logic.network.response.PageVO;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.parse.PubsubResponseParse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众号搜索返回结构解析
 */
public class PubsubSearchResponse {
    /**
     * Created up front, so getPageVO never returns null, even before parsing.
     */
    private PageVO pageVO = new PageVO();
    private List<Pubsub> result;

    public void parseJSONString(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        // Replaces the outer object with its result member; a reply without that object throws
        // JSONException.
        jsonObject = jsonObject.getJSONObject("result");
        // pageVO is passed on as a string for PageVO to parse itself.
        pageVO.parserPageVO(JsonUtil.getString(jsonObject, "pageVO"));
        JSONArray pubsubsArray = jsonObject.optJSONArray("result");
        // A missing or empty inner array leaves result null on a fresh instance, or holding a
        // previous list.
        if (pubsubsArray != null && pubsubsArray.length() > 0) {
            result = new ArrayList<Pubsub>(pubsubsArray.length());
            Pubsub pubsub;
            for (int i = 0; i < pubsubsArray.length(); i++) {
                // Every entry is added as returned by the parser, so a null from it would go into
                // the list unchanged.
                pubsub = PubsubResponseParse.parsePubsubSearchJSONObject(pubsubsArray.getJSONObject(i));
                result.add(pubsub);
            }
        }
    }


    public PageVO getPageVO() {
        return pageVO;
    }

    public List<Pubsub> getResult() {
        return result;
    }

    public void setResult(List<Pubsub> result) {
        this.result = result;
    }
}
