/*
 * Downloads the picture of an image message through EdmFileTransfer and refreshes the chat row
 * that shows it. downloadImageFromEDM records which view holder asked for which docId in a static
 * map. It starts a transfer only when that docId is not already in the static downloading list, so
 * rows for one document share one transfer. The callback is posted to the main thread, where the
 * result flag picks the success or failure path. Both paths find the holder again by docId and
 * only touch it while its image view tag still names that docId.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.EdmFileTransfer;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.ImageMessageViewHolder;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImageMessageDownloadPresenter extends AbstractMessagePresenter {

    private final String TAG = getClass().getSimpleName();
    /**
     * Doc ids with a transfer in flight, shared by every presenter instance; an id is added just
     * before its transfer starts and removed by the success or failure path, so a second request
     * for the same id does not start another transfer.
     */
    public static final CopyOnWriteArrayList<String> downloadingList = new CopyOnWriteArrayList<String>();
    /**
     * The docId each view holder was last asked to show; a reused holder simply gets its new id,
     * and getDisplayHolder reads this map to route a result back to a row.
     */
    public static final ConcurrentHashMap<ImageMessageViewHolder,String> holderAndDocId = new ConcurrentHashMap<ImageMessageViewHolder, String>();

    /**
     * Overwritten by every downloadImageFromEDM call; the request parameters and the state updates
     * on success and failure all read the message stored here.
     */
    private ImageMessage message;


    /**
     * 使用EDM接口做下载，下载完统一走processCallBack
     * @param message
     * @param viewHolder
     */
    public void downloadImageFromEDM(ImageMessage message , ImageMessageViewHolder viewHolder){
        this.message = message;
        String docId =message.getDocId();
        LogTools.getInstance().d(TAG, "startEdmDownload: docId = " + docId);

        // The loading prompt is shown and the holder registered before the duplicate check, so a
        // row that joins a running transfer still shows loading and can still be found when the
        // result arrives.
        setDownloadState(true,viewHolder);
        holderAndDocId.put(viewHolder,docId);

        if(downloadingList.contains(docId)){

            LogTools.getInstance().d(TAG," already  start load");
            return ;
        }

        downloadingList.add(docId);
        startEdmDownload(message);
    }


    /**
     * 开始下载
     * @param message
     */
    private void startEdmDownload(final ImageMessage message) {

        final String name = message.getDocName();

        final IMBusAccessCallback.Stub callBack = new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(final CallbackResults results) throws RemoteException {

                if (null == results) {
                    return;
                }


                // AIDL callbacks arrive on a binder thread, so the result is handled on the main
                // looper, where the views may be changed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleDownloadCallBack(results, name);
                    }
                });

            }
        };

        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        EdmFileTransfer.getInstance().downloadFile(context, getDownloadPicParams(context), callBack);
    }

    /**
     * 下载EDM文件参数
     * @return
     */
    private Map<String, String> getDownloadPicParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("filePath", Utils.getPicDir());
        params.put("tokenUrl", Constants.getEDMTokenUrl(context, UrlUtils.isUniportal()));
        params.put("docVersion", message.getDocVersion());
        params.put("docId",message.getDocId());

        return params;

    }

    /**
     * 处理图片下载回调
     * @param callbackResults
     */
    @SuppressWarnings({ "rawtypes"})
    private void handleDownloadCallBack(CallbackResults callbackResults,String name){

        // The first result element is expected to be a map whose "result" entry holds flag, docId
        // and filePath, while "code" and "message" sit on the outer map.
        HashMap map = (HashMap) callbackResults.getResults()[0];

        if (null == map) {
            return ;
        }
        HashMap resultMap = (HashMap) map.get("result");
        // Flag 0 means success, 2 failure and 3 a stopped download, handled as a failure. Flag 1
        // and any other value are ignored and change nothing.
        int flag = (Integer)resultMap.get("flag");


        switch (flag){
            case 0 :
                handleDownloadSuccess(resultMap,name);
                break;
            case 2 :
            case 3 :
                handleDownloadFail(map);
                break;
            case 1 :
            default:
                break;
        }
    }

    /**
     * 下载失败
     * @param map
     */
    private void handleDownloadFail(HashMap map) {

        HashMap resultMap = (HashMap) map.get("result");

        String docId  = (String) resultMap.get("docId");
        String code = (String)map.get("code");
        String errorMsg = (String)map.get("message");

        LogTools.getInstance().e(TAG, code + "  " + errorMsg + "   " + docId);

        //要知道下载的是什么东西
        message.getMessage().setDownloadState(1);
        // State 1 is set in memory and passed to updateMsgDownloadState, which also arms the retry
        // click in loadFail, as that click acts only when the state is not 0.
        updateMsgDownloadState(1, message.getMessage().getMessageId(), message.getChatType());

        if(!TextUtils.isEmpty(docId)){

            downloadingList.remove(docId);

            ImageMessageViewHolder displayHolder = getDisplayHolder(docId);

            // The holder found by docId may since have been rebound to another message; the tag
            // comparison keeps the failure icon off a row that now shows a different document.
            if(null != displayHolder && docId.equalsIgnoreCase(displayHolder.msgImageView.getTag().toString())){
                loadFail(displayHolder);
            }

        }

    }

    /**
     * 处理下载成功，我们要根据docid 找到聊天窗口中，是否存在这个图片需要刷新到界面。
     * @param resultMap
     * @param name
     */
    @SuppressWarnings("rawtypes")
    private void handleDownloadSuccess(Map resultMap,String name){

        String docId = (String) resultMap.get("docId");


        String filePath = (String) resultMap.get("filePath");

        if(TextUtils.isEmpty(filePath) ||TextUtils.isEmpty(docId))
        {
            LogTools.getInstance().e(TAG, "  docId    " + docId);
            return;
        }

        //刷新为真实的名字
        File f1 = new File(filePath);

        // Example: with the picture directory /pics and doc name a.jpg the file moves to
        // /pics/a.jpg; a name such as ../a.jpg lands outside it, so resolveTargetFile gives null
        // and no rename happens.
        File f2 = resolveTargetFile(Utils.getPicDir(), name);
        boolean b = null != f2 && f1.renameTo(f2);
        // The docId leaves the downloading list whether or not the rename worked, so a later
        // request starts a fresh transfer.
        downloadingList.remove(docId);

        if(b){

            filePath = f2.getAbsolutePath();

            ImageMessageViewHolder displayHolder = getDisplayHolder(docId);


            // If the rename failed or no holder still shows this document, the row and the message
            // state are left as they were; state 2 is set only here.
            if(null != displayHolder && docId.equalsIgnoreCase(displayHolder.msgImageView.getTag().toString())){
                    //OK
                    downloadingList.remove(docId);
                    setDownloadState(false,displayHolder);
                    displayPic(displayHolder, filePath);//显示
                    LogTools.getInstance().d(TAG,"load finish   localFilePath "+filePath);
                    message.getMessage().setDownloadState(2);
                    updateMsgDownloadState(2, message.getMessage().getMessageId(), message.getChatType());
            }else {
                //sorry 异常情况...这家伙已经被回收了...
                LogTools.getInstance().d(TAG,"正在下载的图片已经不再显示了  ");
            }
        }



    }

    /**
     * 显示图片
     * @param displayHolder
     * @param filePath
     */
    private void displayPic(final ImageMessageViewHolder displayHolder, String filePath) {
        // The old bitmap is cleared first so a reused view shows no stale picture while the file
        // loads; the listener then sets the decoded bitmap.
        displayHolder.msgImageView.setImageBitmap(null);
        ImageLoadUtils.displayLocalImageWithListener(filePath, displayHolder.msgImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                displayHolder.msgImageView.setImageBitmap(loadedImage);
            }
        });
    }


    /**
     * Returns name inside dir only when its canonical path starts with the directory's canonical
     * path plus a separator. Names that climb out with .., an empty name that resolves to the
     * directory itself, and canonicalisation errors all give null.
     */
    private static File resolveTargetFile(String dir, String name) {
        File base = new File(dir);
        File target = new File(base, name);
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (target.getCanonicalPath().startsWith(basePath)) {
                return target;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Returns the first holder whose recorded docId equals the given one ignoring case, or null;
     * when several holders record one docId, which comes first depends on the map's iteration
     * order.
     */
    private ImageMessageViewHolder getDisplayHolder(String docId){
        ImageMessageViewHolder result = null;
        Set<Map.Entry<ImageMessageViewHolder, String>> entries = holderAndDocId.entrySet();
        Iterator<Map.Entry<ImageMessageViewHolder, String>> iterator = entries.iterator();
        while(iterator.hasNext()){
            Map.Entry<ImageMessageViewHolder, String> next = iterator.next();
            if(docId.equalsIgnoreCase(next.getValue())){
                //找到
                result = next.getKey();
                break;
            }
        }

        return result;
    }



    /**
     * 加载失败
     * @param mImgDisplayHolder
     */
    private void loadFail(final ImageMessageViewHolder mImgDisplayHolder) {
        mImgDisplayHolder.msgImageView.setVisibility(View.GONE);
        mImgDisplayHolder.promptImageView.setVisibility(View.VISIBLE);
        mImgDisplayHolder.promptImageView.setBackgroundResource(R.drawable.mcloud_im_image_view_load_fail);
        mImgDisplayHolder.promptImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the state to 0 before retrying makes further taps do nothing until a
                // later result sets the state again.
                if (message.getMessage().getDownloadState() != 0 ) {

                    message.getMessage().setDownloadState(0);

                    LogTools.getInstance().d(TAG,"====loadFail===onClick----点击重新下载图片");
                    downloadImageFromEDM(message, mImgDisplayHolder);
                }
            }
        });
    }



    /**
     * Loading shows only the prompt view with the loading drawable; not loading shows only the
     * picture view and leaves the prompt's background as it was.
     */
    private static void setDownloadState(final boolean isLoading, final ImageMessageViewHolder holder) {

        holder.msgImageView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        holder.promptImageView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (isLoading) {
            holder.promptImageView.setBackgroundResource(R.drawable.mcloud_im_image_view_loading);
        }
    }

}
