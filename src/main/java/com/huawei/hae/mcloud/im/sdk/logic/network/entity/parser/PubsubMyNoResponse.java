/*
 * Parses the list of pubsub node ids a user subscribes to. parseJSONString reads the result array
 * of plain strings and wraps each in a Pubsub holding only its node id. The list is stored for
 * getResult.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.entity.parser;

import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubsubMyNoResponse {
    private List<Pubsub> result;

    /**
     * 返回json转换
     */
    public void parseJSONString(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);

        // A missing or empty array leaves result unchanged, null on a fresh instance.
        JSONArray jArray = jsonObject.optJSONArray("result");
        if (jArray != null && jArray.length() > 0) {
            ArrayList<Pubsub> results = new ArrayList<Pubsub>();
            MCloudIMApplicationHolder.getInstance().getLoginUser();
            for (int i = 0; i < jArray.length(); i++) {
                // Each element is read as a string node id; the other Pubsub fields stay at their
                // defaults.
                String nodeId = jArray.getString(i);
                Pubsub pubsub = new Pubsub();
                pubsub.setNodeId(nodeId);
                results.add(pubsub);
            }
            setResult(results);
        }
    }

    public void setResult(List<Pubsub> result) {
        this.result = result;
    }

    public List<Pubsub> getResult() {
        return result;
    }
}
