/*
 * Base class for message presenters, giving subclasses a way to save a message's download state to
 * the database.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.presenter;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.sdk.facade.impl.MessageOperateApiFacade;

/**
 * 统一的主持外观层
 */
public abstract class AbstractMessagePresenter {

	private final static String TAG = AbstractMessagePresenter.class.getSimpleName();

	/**
	 * IMAccessException is logged and swallowed, so callers keep going and any in-memory state
	 * they already changed stays as set.
	 */
	protected void updateMsgDownloadState(final int downloadState,final String msgId, final ChatType chatType) {
        try{
            MessageOperateApiFacade.getInstance().updateMsgDownloadStateToDB(downloadState, msgId, chatType);
        }catch (IMAccessException e){
            LogTools.getInstance().e(TAG, "error："+e.getMessage());
        }
	}

}
