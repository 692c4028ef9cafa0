/*
 * Downloads a video message's file through EdmFileTransfer into the video directory, then previews
 * it or plays it in the chat row. downloadFileVideoFromEDM records holder and docId in static maps
 * and starts at most one transfer per docId; a message without a doc name fails at once, with no
 * transfer. The callback is posted to the main thread. There, flag 0 renames the file to the doc
 * name and hands it to showVideo, while flags 2 and 3 show a retry icon. Both paths only touch a
 * holder whose surface view tag is non-null and still names the docId, and every later step reads
 * the message field set by the last request.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.message.entity.VideoMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.EdmFileTransfer;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.VideoMsgViewHolder;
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

public class VideoMessagePresenter extends AbstractMessagePresenter{
	
	private static final String TAG = VideoMessagePresenter.class.getSimpleName();
	/**
	 * Doc ids with a transfer in flight, shared by all instances; a request whose id is already
	 * listed only registers its holder and waits for that transfer's result.
	 */
	public static final CopyOnWriteArrayList<String> downloadingList = new CopyOnWriteArrayList<String>();
	/**
	 * The docId each video view holder was last asked to show, read by getDisplayHolder to route a
	 * result back to a row.
	 */
	public static final ConcurrentHashMap<VideoMsgViewHolder,String> holderAndDocId = new ConcurrentHashMap<VideoMsgViewHolder, String>();
	
	/**
	 * Replaced on each downloadFileVideoFromEDM call; the callbacks and the retry click read
	 * whatever message is stored when they run.
	 */
	private VideoMessage message;
	
	/**
     * 使用EDM接口做下载，下载完统一走processCallBack
     * @param message
     * @param viewHolder
     */
	public void downloadFileVideoFromEDM(VideoMessage message, VideoMsgViewHolder viewHolder) {
		this.message = message;
		
		String docId = message.getDocId();
        LogTools.getInstance().d(TAG, "startEdmDownload: docId = " + docId);

        // The prompt and the holder registration come before the duplicate check, so a row joining
        // a running transfer still shows loading and can be found later.
        setDownloadState(true,viewHolder);
        holderAndDocId.put(viewHolder,docId);
        
        if(downloadingList.contains(docId)){

        	LogTools.getInstance().d(TAG," already  start load");
        	return ;
        }
        
        downloadingList.add(docId);
        startEdmDownload(message);
		
	}

	private void startEdmDownload(VideoMessage message) {
		
		final String name = message.getDocName();
		// The finished file is renamed to this name, so without a name no transfer is started and
		// the row shows the failed state.
		if( TextUtils.isEmpty(name) ) {
			// downloadFileVideoFromEDM has just added this id; without removing it, every retry
			// from loadFail would stop at the duplicate check.
			downloadingList.remove(message.getDocId());
			message.getMessage().setDownloadState(1);
			VideoMsgViewHolder displayHolder = getDisplayHolder(message.getDocId());
			if (null != displayHolder) {
				loadFail(displayHolder);
			}
			return;
		}
		final IMBusAccessCallback.Stub callBack = new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(final CallbackResults results) throws RemoteException {
                if (null == results) {
                    return;
                }

                // The binder callback thread may not touch views, so handling moves to the main
                // looper.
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

	private void handleDownloadCallBack(CallbackResults callbackResults, String name) {
		
		// The outer map carries "code" and "message"; its "result" entry carries flag, docId and
		// filePath.
		HashMap map = (HashMap) callbackResults.getResults()[0];
        if (null == map) return ;
        
        HashMap resultMap = (HashMap) map.get("result");
        // Flag 0 means success, 2 failure and 3 a stopped download, handled as a failure. Flag 1
        // and other values are ignored.
        int flag = (Integer)resultMap.get("flag");
        LogTools.getInstance().d(TAG,"flag: "+flag);
        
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
	
	private void handleDownloadFail(HashMap map) {

        HashMap resultMap = (HashMap) map.get("result");

        String docId  = (String) resultMap.get("docId");
        String code = (String)map.get("code");
        String errorMsg = (String)map.get("message");

        LogTools.getInstance().e(TAG, code + "  " + errorMsg + "   " + docId);

        message.getMessage().setDownloadState(1);
        // State 1 is kept in memory and stored, which lets the retry click in loadFail act.
        updateMsgDownloadState(1, message.getMessage().getMessageId(), message.getChatType());

        if(!TextUtils.isEmpty(docId)){

            downloadingList.remove(docId);

            VideoMsgViewHolder displayHolder = getDisplayHolder(docId);

            // The tag is checked for null before toString and must still name this docId, so a
            // holder that was rebound or never tagged is left alone.
            if(null != displayHolder && null != displayHolder.surfaceView.getTag()
                    && docId.equalsIgnoreCase(displayHolder.surfaceView.getTag().toString())){
                loadFail(displayHolder);
            }

        }

    }
	
	
	/**
     * 加载失败
     * @param mVideoMsgViewHolder
     */
    private void loadFail(final VideoMsgViewHolder mVideoMsgViewHolder) {
    	// The play button and surface are hidden so that only the failure icon, now a retry
    	// button, remains.
    	mVideoMsgViewHolder.playButton.setVisibility(View.GONE);
    	mVideoMsgViewHolder.surfaceView.setVisibility(View.GONE);
    	mVideoMsgViewHolder.promptImageView.setVisibility(View.VISIBLE);
    	mVideoMsgViewHolder.promptImageView.setBackgroundResource(R.drawable.mcloud_im_image_view_load_fail);
    	mVideoMsgViewHolder.promptImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting to 0 before the retry makes further taps do nothing until a new result
                // sets the state again.
                if (message.getMessage().getDownloadState() != 0 ) {

                    message.getMessage().setDownloadState(0);

                    downloadFileVideoFromEDM(message, mVideoMsgViewHolder);
                }
            }
        });
    }
	
    private void handleDownloadSuccess(Map resultMap,String name){

        String docId = (String) resultMap.get("docId");

        String filePath = (String) resultMap.get("filePath");

        if(TextUtils.isEmpty(filePath) ||TextUtils.isEmpty(docId))
        {
            LogTools.getInstance().d(TAG, "  docId    " + docId);
            return;
        }

        // The id is cleared before the rename, so a later request can start a new transfer whether
        // or not the rename works.
        downloadingList.remove(docId);

        //刷新为真实的名字
        File f1 = new File(filePath);

        // Example: with video directory /videos and doc name clip.mp4 the target is
        // /videos/clip.mp4; a name leading outside the directory gives null and skips the rename.
        File f2 = resolveTargetFile(Utils.getFileVideoDir(), name);
        boolean b = null != f2 && f1.renameTo(f2);

        if(b){

            filePath = f2.getAbsolutePath();

            VideoMsgViewHolder displayHolder = getDisplayHolder(docId);


            // If the rename failed or the row now shows another document, nothing is updated;
            // state 2 is set and stored only on this path.
            if(null != displayHolder 
            		&& null != displayHolder.surfaceView.getTag() 
            			&& docId.equalsIgnoreCase(displayHolder.surfaceView.getTag().toString())){
                    //OK
                    downloadingList.remove(docId);
                    setDownloadState(false,displayHolder);
                    showVideo(message, displayHolder, filePath);//显示
                    LogTools.getInstance().d(TAG,"load finish   localFilePath "+filePath);
                    message.getMessage().setDownloadState(2);
                    updateMsgDownloadState(2, message.getMessage().getMessageId(), message.getChatType());
            }else {
                //sorry 异常情况...这家伙已经被回收了...
                LogTools.getInstance().d(TAG,"正在下载的视频已经不再显示了  ");
            }
        }



    }
    
    /**
     * Gives the file for name inside dir only when its canonical path starts with the directory's
     * canonical path plus a separator; escaping names, an empty name and canonicalisation errors
     * give null.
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
     * Only the prompt view is toggled; showVideo and loadFail set the surface view and the play
     * button.
     */
    private static void setDownloadState(final boolean isLoading, final VideoMsgViewHolder holder) {

    	holder.promptImageView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (isLoading) {
            holder.promptImageView.setBackgroundResource(R.drawable.mcloud_im_image_view_loading);
        }
    }
	
    /**
     * Returns the first holder whose recorded docId matches ignoring case, or null; with several
     * matches the map's iteration order decides.
     */
    private VideoMsgViewHolder getDisplayHolder(String docId){
        VideoMsgViewHolder result = null;
        Set<Map.Entry<VideoMsgViewHolder, String>> entries = holderAndDocId.entrySet();
        Iterator<Map.Entry<VideoMsgViewHolder, String>> iterator = entries.iterator();
        while(iterator.hasNext()){
            Map.Entry<VideoMsgViewHolder, String> next = iterator.next();
            if(docId.equalsIgnoreCase(next.getValue())){
                //找到
                result = next.getKey();
                break;
            }
        }

        return result;
    }
	
	/**
     * 下载EDM文件参数
     * @return
     */
    private Map<String, String> getDownloadPicParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("filePath", Utils.getFileVideoDir());
        params.put("tokenUrl", Constants.getEDMTokenUrl(context, UrlUtils.isUniportal()));
        params.put("docVersion", message.getDocVersion());
        params.put("docId",message.getDocId());
        LogTools.getInstance().d(TAG,"params: "+params.toString());

        return params;

    }

	
    /**
     * Uses no presenter state, taking the message, holder and path as arguments.
     */
    public static void showVideo(VideoMessage message,final VideoMsgViewHolder holder,String filePath){
    	
    	if(isGreatVideo(message)){
    		holder.surfaceView.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
            holder.promptImageView.setVisibility(View.VISIBLE);
            // Clears any image a reused prompt view still holds before the file is loaded into it.
            holder.promptImageView.setImageResource(0);
    		ImageLoadUtils.displayLocalImage(filePath, holder.promptImageView);
    	}else{
    		holder.promptImageView.setVisibility(View.GONE);
            holder.surfaceView.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.GONE);

            // Inline playback starts as soon as the path is set, without user action.
            holder.surfaceView.setVideoPath(filePath);
            holder.surfaceView.start();
    	}
    }
    
    public static boolean isGreatVideo(VideoMessage message){
    	// A null or empty layout type counts as greatVideo, so such messages get the preview with
    	// a play button instead of inline playback.
    	return TextUtils.isEmpty(message.getLayoutType()) || "greatVideo".equals(message.getLayoutType());
	}
}
