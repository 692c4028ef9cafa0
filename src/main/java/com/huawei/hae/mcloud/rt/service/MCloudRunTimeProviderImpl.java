/*
 * Registers a bundle from a content Uri and a file name. It takes an alias from the part of the
 * name before the last dot and records the Uri and alias in the runtime's global data manager. On
 * a new thread it then reads the Uri's stream and passes it to BundleGeneratorHelper to build the
 * bundle. The log tool and bundle helper are fetched once from the MCloudRunTime given to the
 * constructor. The inner Callable performs the same read-and-generate step, but afterwards clears
 * the alias from the synchronized bundle set instead of the find-service set.
 */
package com.huawei.hae.mcloud.rt.service;

import android.net.Uri;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.helper.BundleGeneratorHelper;
import com.huawei.hae.mcloud.rt.helper.BundleHelper;
import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.Callable;

public class MCloudRunTimeProviderImpl extends BaseServiceProvider implements MCloudRunTimeProvider {

	private static final String TAG = MCloudRunTimeProviderImpl.class.getSimpleName();

	private final MCloudRunTime mApplication;

	private LogTools mLogTools;

	private BundleHelper mBundleHelper;

	/**
	 * 构造函数
	 * 
	 * @param application
	 */
	public MCloudRunTimeProviderImpl(final MCloudRunTime application) {
		this.mApplication = application;
		this.mLogTools = this.mApplication.getLogTool();
		this.mBundleHelper = this.mApplication.getBundleHelper();
	}

	@Override
	public void registerBundle(final Uri uri, final String fileName) {
		// A result of zero or below rejects names with no dot or only a leading dot, for example
		// ".apk" gives 0; "mail.apk" gives 4 and the alias "mail".
		int index = fileName.lastIndexOf(".");
		if(index <= 0){
			mLogTools.v(TAG, "registerBundle with uri: " + uri.toString() + " fileName: " + fileName + " failed, cannot get bundle alias");
			return;
		}
		final String serviceAlias = fileName.substring(0, index);
		this.mApplication.getGlobalDataManager().putRawBundleUri(serviceAlias, uri);
		// The alias stays in the find-service set until the worker thread below finishes its
		// attempt.
		this.mApplication.getGlobalDataManager().addFindServiceBundleSet(serviceAlias);

		this.mLogTools.v(TAG, "registerBundle with uri:" + uri.toString() + " serviceAlias:" + serviceAlias);
		// The method returns before the bundle is generated, and each call starts its own thread.
		new Thread(){
			public void run(){
				InputStream in = null;
				try {
					in = MCloudRunTimeProviderImpl.this.mApplication.getAndroidContext().getContentResolver().openInputStream(uri);
					BundleGeneratorHelper.generateBundleByStream(MCloudRunTimeProviderImpl.this.mApplication, fileName, in, true, false);
				} catch (FileNotFoundException e) {
					MCloudRunTimeProviderImpl.this.mLogTools.e(TAG, "open uri: " + uri.toString() + " file not found", e);
				}
				// This runs after generation or after a caught FileNotFoundException; any other
				// exception thrown in run leaves the alias in the set.
				MCloudRunTimeProviderImpl.this.mApplication.getGlobalDataManager().removeFindServiceBundleSet(serviceAlias);
			}
		}.start();
	}

	/**
	 * Callable form of the stream-to-bundle step, with the alias passed in rather than derived
	 * from the file name.
	 */
	class RegisterBundleCallable implements Callable<Void> {

		private final Uri mUri;

		private final String mFileName;

		private final String mServiceAlias;

		public RegisterBundleCallable(Uri uri, String fileName, String serviceAlias) {
			this.mUri = uri;
			this.mFileName = fileName;
			this.mServiceAlias = serviceAlias;
		}

		@Override
		public Void call() throws Exception {
			InputStream in = null;
			try {
				in = MCloudRunTimeProviderImpl.this.mApplication.getAndroidContext().getContentResolver().openInputStream(this.mUri);
				BundleGeneratorHelper.generateBundleByStream(MCloudRunTimeProviderImpl.this.mApplication, this.mFileName, in, true, false);
				// The alias leaves the synchronized set only when generation returns normally; a
				// missing file is logged and call still returns null, while other exceptions
				// propagate to whoever invokes call.
				MCloudRunTimeProviderImpl.this.mApplication.getGlobalDataManager().removeSynchronizedBundleSet(this.mServiceAlias);
			} catch (FileNotFoundException e) {
				MCloudRunTimeProviderImpl.this.mLogTools.e(TAG, "open uri: " + this.mUri.toString() + " file not found", e);
			}
			return null;
		}

	}

}
