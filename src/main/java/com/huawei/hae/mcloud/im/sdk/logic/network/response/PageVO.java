package com.huawei.hae.mcloud.im.sdk.logic.network.response;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paging block ("pageVO") of a server list answer.
 */
public class PageVO {
    private int totalRows;
    private int curPage;
    private int pageSize;

    /** Reads totalRows, curPage and pageSize from the block's JSON text; empty text leaves them. */
    public void parserPageVO(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject page = new JSONObject(json);
        totalRows = page.optInt("totalRows", totalRows);
        curPage = page.optInt("curPage", curPage);
        pageSize = page.optInt("pageSize", pageSize);
    }

    public int getTotalRows() {
        return totalRows;
    }
}
