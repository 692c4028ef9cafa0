/*
 * Image downloader for Universal Image Loader that fetches network images through NetworkBundle's
 * httpGet rather than the base class's own connection. getStreamFromNetwork passes every URI to
 * getImageStreamFromNetworkBundle. That method builds the request properties, asks isNeedLogin
 * whether the host needs login and reads the Content-Length header. It wraps a 2xx response body
 * in a buffered ContentLengthInputStream, and every other outcome yields null.
 */
package com.huawei.hae.mcloud.im.imageloader.extend;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.im.imbundles.NetworkBundle;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** 
* @Desc Url型图片下载类
*/
public class NetworkBundleImageDownloader extends BaseImageDownloader {

	public static final String TAG = NetworkBundleImageDownloader.class.getSimpleName();
	
	public NetworkBundleImageDownloader(Context context) {
		super(context);
	}
	
	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra)
			throws IOException {
		// The extra argument is unused; every image is requested with the bundle name "IMBundle".
		return getImageStreamFromNetworkBundle("IMBundle", imageUri);
	}
	

	/**
	 * 通过NetworkBundle从网络上下载图片
	 * @param releaseVersion 发起请求的bundle名
	 * @param imageUri 图片地址
	 * @return 图片流，失败时为null
	 */
	protected ContentLengthInputStream getImageStreamFromNetworkBundle(String releaseVersion, String imageUri) {
		InputStream bitmapInputStream = null;
		Map<String,String> properties =  new HashMap<String,String>();
		properties.put("clientParams", "0");
		properties.put("osTarget", "0");
		properties.put("bundleName", releaseVersion);
		if(!TextUtils.isEmpty(imageUri) 
				&& imageUri.contains("http://career.corp.example/socRecmng/servlet/download")){
			//请求参数不需要手动编码即可正常显示
			properties.put("urlEncode", "false");
		}
		Map<String, Object> bundleHttpResult = null;
		int resultCode = 0;
		int contentLength=0;
		try {
			bundleHttpResult = NetworkBundle.Proxy
					.asInterface()
					.httpGet(context, imageUri, null, isNeedLogin(imageUri), false,properties);
			if (bundleHttpResult == null) {
				LogTools.getInstance().e(TAG,"NetworkBundle  请求图片的的结果为空");
				return null;
			}
			//处理中间件请求结果
			Map<String, List<String>> bundleHttpHeaders = (Map<String, List<String>>) bundleHttpResult
					.get("header");
			// Header values are lists, and only the first Content-Length entry is parsed; for
			// example, ["20480"] gives 20480. When the header is absent the length stays 0, and a
			// non-numeric value throws into the catch below.
			if (bundleHttpHeaders != null && bundleHttpHeaders.containsKey("Content-Length")
					&& !bundleHttpHeaders.get("Content-Length").isEmpty()) {
				//从get("Content-Length")中直接取list，再取get(0)是字符串值
				String contentLengthStr = bundleHttpHeaders.get("Content-Length").get(0);
				contentLength = Integer.parseInt(contentLengthStr);
			}
		} catch (Exception e) {
			// Exceptions are only logged; a result that was assigned before the failure, such as
			// one with a bad Content-Length, is still used below.
			LogTools.getInstance().e(TAG,e.getMessage(), e);
		}

		InputStream inputStream = null;
		if (bundleHttpResult != null) {
			//处理中间件请求结果
			inputStream = (InputStream) bundleHttpResult.get("result");
			resultCode = (Integer) bundleHttpResult.get("code");
			// Integer division keeps only 2xx codes: 200 and 299 give 2, while 304 or 404 give 3
			// or 4, so the body is closed and null is returned.
			if (resultCode / 100 != 2) {
				IoUtils.closeSilently(inputStream);
				inputStream = null;
			}
		}
		if (inputStream != null) {
			// 封装为带内容长度的缓冲流
			bitmapInputStream = new ContentLengthInputStream(
					new BufferedInputStream(inputStream, 32768),
					contentLength);
		}
		return (ContentLengthInputStream)bitmapInputStream;
	}

	/**
	 * 是否为需要鉴权的域名
	 * @param imageUrl 请求的地址url
	 * @return 是否需要鉴权
	 */
	private boolean isNeedLogin(String imageUrl){
		if (TextUtils.isEmpty(imageUrl)) {
			return false;
		}
		String host = Uri.parse(imageUrl).getHost();
		// Lowercasing with Locale.US lets "IMG.CORP.EXAMPLE" match; a host equal to the bare
		// suffix without the leading dot, or a URI with no host, returns false.
		return !TextUtils.isEmpty(host) && host.toLowerCase(Locale.US).endsWith(".corp.example");
	}
}
