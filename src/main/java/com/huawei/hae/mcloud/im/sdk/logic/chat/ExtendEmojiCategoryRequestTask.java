/*
 * Downloads the extended emoji category list page by page and stores it once the last page has
 * arrived. execute requests the page held in currentPage. The success callback parses that page
 * into one list shared by all pages, then either moves to the next page and calls execute again,
 * or hands the whole list to a thread-pool job. That job saves the list, deletes data not in it
 * and notifies the listener. Failed requests repeat the same page. The page, the list and the
 * retry count live in the instance, so a second execute on a used task continues from that state.
 */
package com.huawei.hae.mcloud.im.sdk.logic.chat;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.EmojiCategory;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ExtendEmojiOperateApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMJsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: <扩展表情列表请求任务>.<br>
 */
public class ExtendEmojiCategoryRequestTask {

    private static final String TAG = ExtendEmojiCategoryRequestTask.class.getSimpleName();
    private Context context;
    private ExtendFaceCategoryRequestListener mExtendFaceCategoryRequestListener;
    /**
     * Starts at 1 and grows by one after each non-empty page that leaves rows still to fetch.
     */
    private int currentPage = 1;
    /**
     * Filled across all pages. The full list is what gets saved, used to remove stale data and
     * passed to onSuccess.
     */
    private List<EmojiCategory> emojiCategories = new ArrayList<>();
    //记录重新请求的次数
    private int alreadyRetryCount;
    /**
     * alreadyRetryCount is never reset, so this limit covers the whole download, not each page.
     */
    private static final int RETRY_COUNT = 3;

    public ExtendEmojiCategoryRequestTask(Context context, ExtendFaceCategoryRequestListener listener){
        this.context = context;
        this.mExtendFaceCategoryRequestListener = listener;
    }

    public void execute() {
        String url = Constants.getEmojiCategoryListUrl(context,currentPage);
        RequestManager.addRequest(new IMJsonObjectRequest(Request.Method.GET, url, "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                //请求成功
                LogTools.getInstance().d(TAG, "请求扩展表情列表的返回值      " + jsonObject.toString());
                doAfterFaceCategoryDownSuccess(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //请求失败
                LogTools.getInstance().e(TAG, "表情包列表下载失败  ", volleyError);
                doAfterFaceCategoryDownFail();
            }
        }), "ExtendEmojiCategorysRequestTask");
    }

    private void doAfterFaceCategoryDownSuccess(JSONObject result) {
        LogTools.getInstance().d(TAG, "EmojiCategoryTask  download success ");
        JSONObject resultObj;
        try {
            // pageVO carries the paging totals. Without it the result is only logged, and neither
            // onSuccess nor onFail is called.
            resultObj = result.optJSONObject("pageVO");
            if (resultObj == null) {
                LogTools.getInstance().e(TAG, "扩展表情列表下载后的结果   " + result.toString());
            }else{
                int totalRows = resultObj.optInt("totalRows");
                LogTools.getInstance().d(TAG, "扩展表情的的总数量      " + totalRows);

                // The items are read from the top-level "result" array, not from inside pageVO.
                JSONArray emotions = result.optJSONArray("result");
                int emotionNum = emotions.length();
                for (int index = 0; index < emotionNum; index++) {
                    // A JSONException from get or parse ends this page in the catch below, where
                    // it is only logged and the listener is not told.
                    emojiCategories.add(EmojiCategory.parse((JSONObject) emotions.get(index)));
                }

                // Paging continues while a page brings items and the collected size is below totalRows.
                // For example, with 10 rows per page and 25 rows in all, sizes 10, 20 and 25 stop after page 3.
                if(emotionNum > 0 && totalRows > emojiCategories.size()){
                    currentPage ++;
                    execute();
                }else{
                    //获取表情列表成功后，保存到数据库
                    ThreadPoolManager.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Saving comes before deleteInvalidData, so the stale-data pass
                                // sees the newly stored categories.
                                ExtendEmojiOperateApiFacade.getInstance().saveEmoji(emojiCategories);
                                ExtendEmojiOperateApiFacade.getInstance().deleteInvalidData(emojiCategories);
                                // onSuccess runs on the pool thread, while the failure path below
                                // posts onFail to the main looper.
                                mExtendFaceCategoryRequestListener.onSuccess(emojiCategories);
                            } catch (IMAccessException e) {
                                e.printStackTrace();
                                // the screen's onFail hides its progress bar, which only the main thread may do
                                new Handler(context.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mExtendFaceCategoryRequestListener.onFail();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
    }

    private void doAfterFaceCategoryDownFail(){
        // The counter grows before the check. Failures 1, 2 and 3 each trigger a new request, and
        // the fourth calls onFail, so there are at most four attempts in all.
        alreadyRetryCount ++;
        if(alreadyRetryCount <= RETRY_COUNT) {
            LogTools.getInstance().d(TAG, "表情包列表下载失败后的重试   " + alreadyRetryCount);
            execute();
        }else{
            mExtendFaceCategoryRequestListener.onFail();
        }
    }



    /**
     * onSuccess gets the list collected over every page. onFail is called when retries run out or
     * saving fails.
     */
    public interface ExtendFaceCategoryRequestListener{
        public void onSuccess(List<EmojiCategory> categories);
        public void onFail();
    }
}
