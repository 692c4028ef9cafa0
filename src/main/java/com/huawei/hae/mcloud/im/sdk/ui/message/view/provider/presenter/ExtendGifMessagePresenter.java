/*
 * Downloads animated emotion GIFs for chat rows and makes sure each emotionId is downloaded only
 * once while waiting holders share the result. downloadGif reads cateId and emotionId from the
 * message's JSON raw body, checks both are single path names, and records the holder in the static
 * holderAndEmotionId map. A download starts only when the emotionId is not already in the static
 * downloadingList. The result is posted to the main thread and goes through handleCallback to
 * handleDownSuccess or doDownloadFail, and each of these removes and updates every holder waiting
 * on that emotionId. Both static collections are shared by all instances, while the instance field
 * message is set by downloadGif and read by the result handlers.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.presenter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;

import com.huawei.hae.mcloud.bundle.im.imbundles.DownloadBundle;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.message.entity.ExtendGifMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.ExtendGifViewHolder;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * <dl>
 * <dt>类说明</dt><dd>业务扩展类:表情</dd>
 * </dl>
 *
 */
public class ExtendGifMessagePresenter extends AbstractMessagePresenter {

	private static final String TAG = ExtendGifMessagePresenter.class.getSimpleName();
    /**
     * Set by each downloadGif call; the failure and success handlers update the download state of
     * whichever message was passed in last.
     */
    private ExtendGifMessage message;
    /**
     * Emotion ids whose download has started and has not yet finished; used to start a single
     * download per id.
     */
    public static final CopyOnWriteArrayList<String> downloadingList = new CopyOnWriteArrayList<String>();
    /**
     * Maps each waiting holder to the emotion id it displays; a holder appears once, so rebinding
     * it to another id replaces its old entry.
     */
    public static final ConcurrentHashMap<ExtendGifViewHolder, String> holderAndEmotionId = new ConcurrentHashMap<ExtendGifViewHolder,String>();

    /**
     * 处理下载嗯失败的情况---点击后重新下载该表情
     */
    public void downloadFail(final ExtendGifViewHolder viewHolder) {
        // The message is captured now, so a later click retries this message even if another
        // downloadGif call changes the field.
        final ExtendGifMessage failedMessage = message;
        viewHolder.gifView.setImageResource(R.drawable.mcloud_im_image_load_fail);
        viewHolder.msgStatus.setVisibility(View.VISIBLE);
        dismissLoadingView(viewHolder);
        viewHolder.msgStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click on a message with a nonzero state acts; since the retry sets the
                // state to 0, further clicks are ignored until a new failure sets it to 1 again.
                if (failedMessage.getMessage().getDownloadState() != 0) {
                    failedMessage.getMessage().setDownloadState(0);
                    LogTools.getInstance().d(TAG,"====downloadFail===onClick----点击重新下载图片");
                    viewHolder.gifView.setImageDrawable(null);
                    viewHolder.gifView.setBackgroundResource(R.drawable.mcloud_im_image_loading);
                    viewHolder.msgStatus.setVisibility(View.GONE);
                    showLoadingView(viewHolder);
                    downloadGif(failedMessage,viewHolder);
                }
            }
        });

    }

    /**
     * 下载动态表情
     */
    public void downloadGif(final ExtendGifMessage message,final ExtendGifViewHolder viewHolder) {
        this.message = message;
        String content = message.getMessage().getRawBody();
        JSONObject jsonObject;
        String emotionId;
        final String cateId;
        try {
            // Any missing key or malformed JSON is treated as a failed download, which shows the
            // retry icon on this holder.
            jsonObject = new JSONObject(content);
            cateId = jsonObject.getString("cateId");
            emotionId = jsonObject.getString("emotionId");
        } catch (JSONException e) {
            stopAnimation(viewHolder);
            downloadFail(viewHolder);
            viewHolder.gifView.setImageDrawable(null);
            LogTools.getInstance().e("ExtendGifMessagePresenter",e.getMessage(),e);
            return;
        }
        // cateId becomes part of the save directory and emotionId the file name, so each must be
        // one path component with no separators, NUL, "." or "..".
        if (!isSinglePathName(cateId) || !isSinglePathName(emotionId)) {
            stopAnimation(viewHolder);
            downloadFail(viewHolder);
            viewHolder.gifView.setImageDrawable(null);
            LogTools.getInstance().e(TAG, "invalid emotion path name");
            return;
        }

        final String finalEmotionId = emotionId;
        // Every request records its holder. Only the first request for an emotionId downloads;
        // later requests while it is in flight wait for that result.
        viewHolder.gifView.setTag(finalEmotionId);
        // The holder is registered before the check, so a holder arriving while a download is in
        // flight is also updated when that download finishes.
        holderAndEmotionId.put(viewHolder,finalEmotionId);
        if (!downloadingList.contains(finalEmotionId)) {
            download(finalEmotionId,cateId);
            downloadingList.add(finalEmotionId);
        }
    }

    private static boolean isSinglePathName(String name) {
        return name != null && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    private void download(final String emotionId,final String cateId){
        IMBusAccessCallback.Stub callback = new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(final CallbackResults callbackResults) throws RemoteException {
                // The result may arrive off the main thread; it is posted to the main looper
                // because the handlers change views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleCallback(callbackResults, emotionId, cateId);
                    }
                });
            }
        };
        // This callback only logs whether the async call could be made; the download result comes
        // through the stub above.
        Callback<Void> voidCallback = new Callback<Void>() {
            @Override
            public void callResult(boolean b, Void aVoid) {
                if(b){
                    LogTools.getInstance().d(TAG,"调用成功了。。。");
                }else{
                    LogTools.getInstance().d(TAG,"调用失败。。。");
                }
            }
        };
        Context context = MCloudIMApplicationHolder.getInstance().getContext();
        String downloadGifUrl = Constants.getDownloadGifUrl(context, cateId, emotionId);
        Map<String, Object> downloadParams = getDownloadParams(downloadGifUrl,emotionId, cateId);
        DownloadBundle.Proxy.asInterface().downloadAsync(voidCallback,context,downloadParams,callback);
    }

    private Map<String,Object> getDownloadParams(String url, String emotionId, String cateId){
        Map<String , Object> params = new HashMap<String, Object>();
        params.put("url",url);
        params.put("needLogin",true);
        // The save directory depends on the category and the current login, so the same emotion is
        // stored per user.
        params.put("savePath", FileUtil.getGifCategoryPath(cateId, MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth()));
        params.put("fileName",emotionId);
        params.put("isOverwritefiles",0);
        return params;
    }

    private void handleCallback(CallbackResults callbackResults,final String finalEmotionId,final String finalCateId){
        // A null or empty result counts as a failure.
        if(callbackResults == null || callbackResults.getResults() == null || callbackResults.getResults().length <= 0){
            doDownloadFail(finalEmotionId);
            return ;
        }
        LogTools.getInstance().d(TAG," 表情下载的回调结果   "+callbackResults);
        HashMap entity = (HashMap) callbackResults.getResults()[0];
        // Only the first result entry is read, and its code decides the path; MDD00 leaves the id
        // in downloadingList and the holders waiting.
        String code = entity.get("code").toString();
        // MDD00 不做处理
        if(!"MDD00".equals(code)){
            if("MDD01".equals(code)){ //下载成功处理
                handleDownSuccess(finalCateId, finalEmotionId);
            }else{
                doDownloadFail(finalEmotionId);
            }
        }
    }

    /**
     * Linear scan that returns the first holder mapped to emotionId, or null when none is left;
     * the callers remove each holder they get, so their loops end.
     */
    private ExtendGifViewHolder getRightHolder(String emotionId){
        ExtendGifViewHolder rightHolder = null;
        Set<Map.Entry<ExtendGifViewHolder, String>> entrySet = holderAndEmotionId.entrySet();
        Iterator<Map.Entry<ExtendGifViewHolder, String>> iterator = entrySet.iterator();
        while(iterator.hasNext()){
            Map.Entry<ExtendGifViewHolder, String> next = iterator.next();
            if(next.getValue().equals(emotionId)){
                rightHolder =next.getKey();
                break;
            }
        }
        return rightHolder;
    }

    private void doDownloadFail(String emotionId) {
        // Stores state 1 on the message and in the database, and removes the id from
        // downloadingList so a later request can start a new download.
        message.getMessage().setDownloadState(1);
        downloadingList.remove(emotionId);
        updateMsgDownloadState(1, message.getMessage().getMessageId(),message.getChatType());
        ExtendGifViewHolder rightHolder;
        // Every holder still waiting on this id gets the failed image and its own retry listener.
        while ((rightHolder = getRightHolder(emotionId)) != null) {
            holderAndEmotionId.remove(rightHolder);
            rightHolder.gifView.setImageDrawable(null);
            stopAnimation(rightHolder);
            downloadFail(rightHolder);
        }
    }

    private void handleDownSuccess(String finalCateId, String emotionId){
        downloadingList.remove(emotionId);

        ExtendGifViewHolder rightHolder;
        while((rightHolder = getRightHolder(emotionId)) != null){
            GifDrawable gd = null;
            // The file path depends only on the category, the id and the login, so each pass of
            // the loop decodes the same file again for each holder.
            String gifFileLocalPath = FileUtil.getGifFileLocalPath(finalCateId, emotionId, MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth());
            File file = new File(gifFileLocalPath);
            try {
                // If the file is missing, gd stays null: the holder is cleared and removed, and
                // the download state is left unchanged.
                if(file.isFile() && file.exists()){ gd = new GifDrawable(gifFileLocalPath);
                    message.getMessage().setDownloadState(2);
                    updateMsgDownloadState(2, message.getMessage().getMessageId(), message.getChatType());
                }
            } catch (IOException e) {
                // A file that cannot be decoded is deleted so a retry downloads it again.
                // doDownloadFail then fails the remaining holders, the current one included, since
                // it has not been removed yet.
                file.delete();
                LogTools.getInstance().e(TAG, "下载的表情是破损的", e);
                doDownloadFail(emotionId);
                return;
            }
            holderAndEmotionId.remove(rightHolder);
            stopAnimation(rightHolder);
            rightHolder.gifView.setImageDrawable(gd);
            rightHolder.msgStatus.setVisibility(View.GONE);
        }
    }

    /**
     * 停止表情加载动画
     */
    public void stopAnimation(ExtendGifViewHolder viewHolder){
        dismissLoadingView(viewHolder);
        viewHolder.gifView.clearAnimation();
        // Resource 0 removes the loading background that the retry path sets on gifView.
        viewHolder.gifView.setBackgroundResource(0);
    }

    private void dismissLoadingView(ExtendGifViewHolder viewHolder){
        // The loading view is optional in the holder, so both helpers do nothing when it is null.
        if(viewHolder.loading != null){
            viewHolder.loading.clearAnimation();
            viewHolder.loading.setVisibility(View.GONE);
        }
    }

    private void showLoadingView(ExtendGifViewHolder viewHolder){
        if(viewHolder.loading != null){
            viewHolder.loading.setVisibility(View.VISIBLE);
            // The loading view's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable loadingAnimation = (AnimationDrawable)viewHolder.loading.getBackground();
            loadingAnimation.start();
        }
    }
}
