package com.huawei.hwebgappstore.common.callback;

import java.io.File;

/**
 * download callback
 */
public interface DownloadCallback {
	/**
	 * 下载完成回调
	 * @param file 下载完成后的文件
	 */
	void callBack(File file);
}
