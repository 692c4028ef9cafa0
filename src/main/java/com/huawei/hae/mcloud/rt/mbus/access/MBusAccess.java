/*
 * Routes calls from this app to named service bundles, either synchronously or through callbacks.
 * After a single init, a router service connector and a bundle factory are set up. Aliases listed
 * in the app's own meta-data are pre-registered in a shared, synchronized bundle cache. Each call
 * creates an invoker whose loadBundleInfo repeats a chain of steps until the bundle is connected
 * or a step fails: it looks up the cache, connects to the router, asks the router for the bundle,
 * caches what it returns, and then connects to the bundle. The async invoker finishes on an
 * executor or through a callback from the bundle, while the sync invoker polls until loading ends.
 */
package com.huawei.hae.mcloud.rt.mbus.access;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.mbusrouter.service.IBusRouterCallback;
import com.huawei.hae.mcloud.rt.mbus.mbusrouter.service.IBusRouterService;
import com.huawei.hae.mcloud.rt.pluginloader.ApkPluginManager;
import com.huawei.hae.mcloud.rt.pluginloader.CodeScanUtils;
import com.huawei.hae.mcloud.rt.pluginloader.PluginClassLoader;
import com.huawei.hae.mcloud.rt.utils.Constants;
import com.huawei.hae.mcloud.rt.utils.ThreadUtils;
import com.huawei.hae.mcloud.rt.utils.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * 跨包服务调用框架入口类。
 */
@SuppressWarnings({"unchecked"})
public class MBusAccess implements MBusErrorCode {
	private static final String TAG = "BusAccess";
	private static final String RUNTIME_ROUTER_PACKAGE_NAME = "com.huawei.hae.mcloud.rt";
	private static final String RUNTIME_ROUTER_CLASS_NAME = "com.huawei.hae.mcloud.rt.mbus.mbusrouter.service.BusRouterService";

	private static final String METHOD_NAME_HANDLE_MESSAGE = "handleMessage";

	private Context mContext;

	private BundleInfoFactory mBundleFactory;

	private static final String ACTION_ADD_BUNDLE = RUNTIME_ROUTER_PACKAGE_NAME + ".ADD_BUNDLE";
	private static final String ACTION_REMOVE_BUNDLE = RUNTIME_ROUTER_PACKAGE_NAME + ".REMOVE_BUNDLE";
	private static final String ACTION_UPDATE_BUNDLE = RUNTIME_ROUTER_PACKAGE_NAME + ".UPDATE_BUNDLE";
	private static final String ACTION_RUNTIME_COMMAND = RUNTIME_ROUTER_PACKAGE_NAME + ".COMMAND";

	private static final String EXTRA_RUNTIME_COMMAND = "COMMAND";

	public static final String RUNTIME_COMMAND_EXIT = "EXIT";

	private Intent mRouterIntent;

	private RemoteServiceConnector<IBusRouterService> mRouterService;

	/**
	 * 当RuntimeCommand发生时的回调接口。
	 */
	public interface RuntimeCommandHandler {
		/**
		 * 收到RuntimeCommand时，由框架触发的回调
		 */
		void handleCommand(String cmd, String[] bundles);
	}

	// Default handler: it exits the process only for the EXIT command; any other command is
	// ignored.
	private RuntimeCommandHandler mRuntimeCommandHandler = new RuntimeCommandHandler() {
		@Override
		public void handleCommand(String cmd, String[] bundles) {
			if (cmd.equals(RUNTIME_COMMAND_EXIT)) {
				System.exit(0);
			}
		}
	};

	// Written by forceBundleProcess, one entry per package name; a later call for the same package
	// replaces the earlier process name.
	final Map<String, String> mOverriddenBundleProcessNames = new HashMap<String, String>();
	// Cache of bundles keyed by name, shared by all invokers and the command receiver; every
	// access is guarded by synchronizing on the map itself.
	private final Map<String, BaseBundle> mBundles = new HashMap<String, BaseBundle>();

	// Names already sent through preLoadBundle, so each bundle is preloaded at most once per
	// process.
	private Set<String> mPreLoadBundleSet = Collections.synchronizedSet(new HashSet<String>());
	// Runs async bundle invocations that have no callback form of their own, so they never run on
	// the caller's thread.
	private final Executor mExecutor = ThreadUtils.newAutoResizeExecutor(1, 16, 60000l);
	// Used to deliver callbacks on the main thread when the call began there.
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	private static volatile MBusAccess sInstance;

	/**
	 * 获取BusAccess单例
	 *
	 * @return BusAccess单例实例
	 */
	public static MBusAccess getInstance() {
		// Double-checked locking; the volatile field makes the instance safe to publish to other
		// threads.
		if (sInstance == null) {
			synchronized (MBusAccess.class) {
				if (sInstance == null) {
					sInstance = new MBusAccess();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 设置自定义的BundleInfoFactory实现
	 */
	public void setBundleInfoFactory(BundleInfoFactory factory) {
		// The runtime package name is pushed into the factory only once the router intent exists.
		// init calls this again with any factory set earlier, so a factory set before init still
		// receives the name.
		if (mRouterIntent != null) {
			factory.setRuntimePackageName(mRouterIntent.getComponent().getPackageName());
		}
		mBundleFactory = factory;
	}

	/**
	 * 判断指定名字的bundle是否已在使用状态
	 * @param bundleName bundle名称
	 */
	public boolean isBundleUsing(String bundleName) {
		synchronized (mBundles) {
			// True means only that the name is cached; it says nothing about whether the bundle is
			// connected or valid.
			return mBundles.containsKey(bundleName);
		}
	}

	/**
	 * 初始化BusAccess
	 * @param context 应用程序的Context对象
	 */
	public void init(Context context) {
		// Only the first call does any work; later calls are ignored, even with a different
		// context.
		if (mContext == null) {
			this.mContext = context.getApplicationContext();

			// The router intent must exist before the factory is set, because setBundleInfoFactory
			// reads its package name.
			mRouterIntent = getRouterIntent(context);
			ApkPluginManager.getInstance().setRouterIntent(mRouterIntent);
			mRouterService = new RemoteServiceConnector<IBusRouterService>(context, mRouterIntent) {
				@Override
				protected IBusRouterService createService(IBinder service) {
					return IBusRouterService.Stub.asInterface(service);
				}
			};

			IntentFilter runtimeCmdFilter = new IntentFilter(ACTION_RUNTIME_COMMAND);

			CodeScanUtils.registerReceiverSafe(mContext, new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String command = intent.getStringExtra(EXTRA_RUNTIME_COMMAND);
					// The handler runs only if at least one alias in services_alias is cached
					// here. A broadcast with no aliases, or only unknown ones, is ignored.
					if (mRuntimeCommandHandler != null && !TextUtils.isEmpty(command)) {
						boolean isEffected = false;
						String[] bundleNames = intent.getStringArrayExtra("services_alias");
						if (bundleNames != null && bundleNames.length != 0) {
							synchronized (mBundles) {
								for (String bundleName : bundleNames) {
									if (mBundles.containsKey(bundleName)) {
										isEffected = true;
										break;
									}
								}
							}
						}

						if (isEffected) {
							mRuntimeCommandHandler.handleCommand(command, bundleNames);
						}
					}
				}
			}, runtimeCmdFilter);

			if (mBundleFactory == null) {
				setBundleInfoFactory(new BundleInfoFactory(mContext));
			} else {
				setBundleInfoFactory(mBundleFactory);
			}

			// This must come last, because registering bundles uses the factory set just above.
			registerPresetBundles();
		}
	}

	/**
	 * 设置RuntimeCommandHandler
	 */
	public void setRuntimeCommandHandler(RuntimeCommandHandler handler) {
		this.mRuntimeCommandHandler = handler;
	}

	/**
	 * 获取当前的RuntimeCommandHandler
	 */
	public RuntimeCommandHandler getRuntimeCommandHandler() {
		return mRuntimeCommandHandler;
	}

	/**
	 * 获取BusAccess上Init的Context对象
	 */
	@Deprecated
	public Context getContext() {
		return mContext;
	}

	/**
	 * 强制设置指定bundle的进程名称
	 */
	public void forceBundleProcess(String packageName, String process) {
		mOverriddenBundleProcessNames.put(packageName, process);
	}

	// Picks the router component in three steps. The package named by the meta-data key wins.
	// Without that key, the app's own package is used if it resolves the router service, and
	// otherwise the default runtime package. If there is no meta-data or the lookup fails, the
	// default component is kept and the plugin class loader's runtime name is left unset.
	private Intent getRouterIntent(Context context) {
		Intent intent = new Intent().setComponent(new ComponentName(RUNTIME_ROUTER_PACKAGE_NAME, RUNTIME_ROUTER_CLASS_NAME));
		final String RUNTIME_META_DATA_KEY = "com.huawei.hae.mcloud.BUNDLE_USER";
		try {
			PackageManager pkgMgr = context.getPackageManager();
			String packageName = context.getPackageName();
			PackageInfo info = pkgMgr.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			if (info.applicationInfo.metaData != null) {
				String userPackageName = info.applicationInfo.metaData.getString(RUNTIME_META_DATA_KEY);
				if (userPackageName != null){
					PluginClassLoader.setRuntimePackageName(userPackageName);
					intent.setComponent(new ComponentName(userPackageName, RUNTIME_ROUTER_CLASS_NAME));
				} else {
					PluginClassLoader.setRuntimePackageName(packageName);
					intent.setComponent(new ComponentName(packageName, RUNTIME_ROUTER_CLASS_NAME));
					// Probes whether this app itself hosts the router service before targeting it.
					List<ResolveInfo> serviceList = context.getPackageManager().queryIntentServices(intent, 0);
					if (serviceList == null || serviceList.isEmpty()) {
						intent.setComponent(new ComponentName(RUNTIME_ROUTER_PACKAGE_NAME, RUNTIME_ROUTER_CLASS_NAME));
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogTools.getInstance().e(TAG, e.getMessage(), e);
		}
		return intent;
	}


	/**
	 * The aliases that the app's own meta-data (com.huawei.hae.mcloud.SERVICE_PROVIDER) serves are
	 * reached directly, without asking the router.
	 */
	private void registerPresetBundles() {
		try {
			Bundle metaData = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				for (String alias : Utils.getDataByServiceProviderName(metaData.getString(Constants.MCLOUD_BUNDLE_SERVICE_PROVIDER)).keySet()) {
					registerStaticBundle(alias);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogTools.getInstance().e(TAG, e.getMessage(), e);
		}
	}

	// Replaces any existing entry for the name, so later calls use the new path.
	public void registerBundle(String bundleName, String uri) {
		BaseBundle baseBundle = createBundleInfo(bundleName, uri);
		synchronized (mBundles) {
			mBundles.put(bundleName, baseBundle);
		}
	}

	public void registerStaticBundle(String bundleName) {
		Uri uri = new Uri.Builder().scheme("bundle").authority("staticapp").encodedPath(bundleName).build();

		BaseBundle baseBundle = createBundleInfo(bundleName, uri.toString());
		synchronized (mBundles) {
			mBundles.put(bundleName, baseBundle);
		}
	}

	/**
	 * 移除微服务的agent缓存信息
	 */
	public void removeBundleCache(String bundleName) {
		synchronized (mBundles) {
			// The next call for this name goes back through the router to find the bundle again.
			mBundles.remove(bundleName);
		}
	}


	// region mcloudservice

	public void initService(String bundle, CallbackEx<Void> callback) {
		// A method of null makes the invoker only load and connect the bundle. When loading
		// succeeds, the callback gets code 0 and a null result.
		CallServiceArguments<Void> args = new CallServiceArguments<Void>(bundle, null);
		args.useAsyncMode(callback);
		callService(args);
	}

	public <T> void callService(CallServiceArguments<T> args) {
		// In sync mode, errors are stored in args rather than thrown. The caller reads them
		// through getSyncResult.
		if (args.syncMode) {
			try {
				if (Looper.getMainLooper() == Looper.myLooper()) {
					// 主线程中不抛出异常，只记录在参数对象中
					args.exception = new BusAccessException(ERROR_CALL_IN_MAIN_THREAD, "callServiceSync cannot be called in main thread");
				} else {
					args.result = new SyncServiceInvoker<T>(args.bundle, args.method, args.args).invoke(args.waitForLoading);
				}
			} catch (Exception e) {
				args.exception = e;
			}
		} else {
			// The callback is cast to CallbackEx<T>, which matches because useAsyncMode stored it
			// with the same T.
			new AsyncServiceInvoker<T>(args.bundle, args.method, (CallbackEx<T>) args.callback, args.args).invoke();
		}
	}

	public <T> void sendMessage(String bundle, final T message, boolean forceInstall, final MessageCallback<T> callback) {
		CallbackEx<Void> cb = null;
		if (callback != null) {
			cb = new CallbackEx<Void>() {
				@Override
				public void callResult(int resultCode, Void result) {
					// Reports the original message object along with the result code; no result
					// value is passed on.
					callback.onMessageSent(bundle, resultCode, message);
				}
			};
		}

		AsyncServiceInvoker<Void> invoker = new AsyncServiceInvoker<Void>(bundle, METHOD_NAME_HANDLE_MESSAGE, cb, message);
		// With forceInstall false, findService is told not to require the bundle. The value is
		// forwarded as !ignoreIfNotExist.
		invoker.ignoreIfNotExist = !forceInstall;
		invoker.invoke();
	}

	public void preLoadBundle(String bundle) {
		// The check and the add are not one atomic step, so two threads racing here can both send
		// a preload.
		if(!mPreLoadBundleSet.contains(bundle)){
			LogTools.getInstance().d(TAG, "Start to preload bundle: " + bundle);
			mPreLoadBundleSet.add(bundle);
			// loadBundleInfo recognizes mcloud_preload and stops once the bundle is connected, so
			// no method is invoked and no result is delivered.
			callService(bundle, "mcloud_preload", null); // 预加载bundle到内存
		}
	}
	// endregion mcloudservice

	// region public service api

	public <T> void callService(String bundle, String method, final Callback<T> callback, Object... args) {
		callServiceEx(bundle, method, new CallbackEx<T>() {
			@Override
			public void callResult(int resultCode, T result) {
				if (callback != null) {
					// Collapses the result code to a boolean: 0 becomes true and any other code
					// becomes false.
					callback.callResult(resultCode == 0, result);
				}
			}
		}, args);
	}

	public <T> void callServiceEx(String bundle, String method, CallbackEx<T> callback, Object... args) {
		new AsyncServiceInvoker<T>(bundle, method, callback, args).invoke();
	}

	public <T> T callServiceSync(final String bundle, final String method, final Object... args) throws Exception {
		// Throws at once on the main thread, because the sync invoker blocks while it polls.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			throw new BusAccessException(ERROR_CALL_IN_MAIN_THREAD, "callServiceSync cannot be called in main thread");
		}
		return new SyncServiceInvoker<T>(bundle, method, args).invoke();
	}
	public <T> T callServiceSyncNoWait(final String bundle, final String method, final Object... args) throws Exception {
		// Does not wait for loading. The call succeeds only if loading finishes during
		// loadBundleInfo itself, for example when the bundle is already cached and connected;
		// otherwise it throws ERROR_BUNDLE_NOT_LOADED. On the main thread, the stored main-thread
		// error is thrown instead.
		CallServiceArguments<T> callArgs = new CallServiceArguments<T>(bundle, method, args).useSyncMode(false);
		callService(callArgs);
		if (callArgs.exception != null){
			throw callArgs.exception;
		}
		return callArgs.result;
	}

	// endregion

	// region service invokers

	private abstract class AbstractServiceInvoker {
		protected final String bundleName;
		protected final String method;
		protected final Object[] args;
		protected BaseBundle bundle;
		/**
		 * Set by sendMessage before invoke. Its negation is passed to the router's findService.
		 */
		public boolean ignoreIfNotExist;

		public AbstractServiceInvoker(String bundleName, String method, Object... args) {
			this.bundleName = bundleName;
			this.method = method;
			this.args = args;
		}

		/**
		 * Moves one step toward a connected bundle. Each async step calls back into this method,
		 * so the chain repeats until onBundleLoaded or onBundleLoadFailed is reached. The bundle
		 * field keeps its value between passes, so the cache lookup happens only while it is null.
		 */
		protected void loadBundleInfo() {
			if (bundle == null && mBundles != null) {
				synchronized (mBundles) {
					bundle = mBundles.get(bundleName);
				}
			}

			if (bundle == null || !bundle.isValidate()) {
				IBusRouterService router = mRouterService.getService();
				if (router == null) {
					mRouterService.connect(new CallbackEx<IBusRouterService>() {
						@Override
						public void callResult(int resultCode, IBusRouterService result) {
							// On success, the router callback re-enters loadBundleInfo through
							// onConnectRouterResult, and this time the router is available.
							onConnectRouterResult(resultCode == 0 ? 0 : ERROR_ROUTER_NOT_CONNECTED);
						}
					});
				} else {
					try {
						router.findService(bundleName, !ignoreIfNotExist, new IBusRouterCallback.Stub() {
							@Override
							public void onFindServiceResult(String actionURL, int resultCode) throws RemoteException {
								onFindBundleFinished(actionURL, resultCode);
							}
						});
					} catch (RemoteException e) {
						LogTools.getInstance().e(TAG, "failed to call findService from router", e);
						onFindBundleFinished(null, ERROR_ROUTER_NOT_CONNECTED);
					}
				}
			} else if(!bundle.isConnected()) {
				bundle.connect(mContext, new CallbackEx<Void>() {
					@Override
					public void callResult(int resultCode, Void result) {
						onConnectBundleResult(resultCode);
					}
				});
			} else if (!"mcloud_preload".equals(method)) {
				onBundleLoaded(bundle, method, args);
			}
		}

		void onConnectRouterResult(int resultCode) {
			if (resultCode == 0) {
				loadBundleInfo();
			} else {
				onBundleLoadFailed(new BusAccessException(resultCode, "failed to connect with router"));
			}
		}

		private void onFindBundleFinished(String bundlePath, int resultCode) {
			if (resultCode != 0) {
				onBundleLoadFailed(new BusAccessException(resultCode, "failed to find bundle with name " + bundleName));
			} else {
				// An already valid cached bundle, perhaps added by another invoker meanwhile, is
				// kept in preference to the path the router returned.
				synchronized (mBundles) {
					bundle = mBundles.get(bundleName);
					if (bundle == null || !bundle.isValidate()) {
						LogTools.getInstance().w(TAG, "creating bundle: " + bundleName + " from: " + bundlePath + " to: " + mBundles);
						bundle = createBundleInfo(bundleName, bundlePath);
						mBundles.put(bundleName, bundle);
					}
				}

				// Covers a factory that returns null for this name and path.
				if (bundle == null) {
					onBundleLoadFailed(new BusAccessException(-1, "failed to find bundle with name " + bundleName));
				} else {
					loadBundleInfo();
				}
			}
		}

		private void onConnectBundleResult(int resultCode) {
			if (resultCode == 0) {
				loadBundleInfo();
			} else {
				onBundleLoadFailed(new BusAccessException(resultCode, "failed to connect with bundle: " + bundleName));
			}
		}

		protected abstract void onBundleLoadFailed(BusAccessException exception);

		protected abstract void onBundleLoaded(BaseBundle bundle, String method, Object... args);
	}

	private class AsyncServiceInvoker<T> extends AbstractServiceInvoker {
		private final CallbackEx<T> callback;
		private boolean calledInUIThread;
		private BusAccessException exception;

		private String mCallStack;

		public AsyncServiceInvoker(String bundleName, String method, CallbackEx<T> callback, Object... args) {
			super(bundleName, method, args);
			this.callback = callback;
		}

		/**
		 * Drops trace[0], the frame of this method itself. A trace of 5 frames gives 4 "\tat"
		 * lines. The result is logged only if loading fails.
		 */
		public AsyncServiceInvoker<T> recordCallStack() {
			StringBuilder s = new StringBuilder();
			StackTraceElement[] trace = new Exception().getStackTrace();
			if (trace != null && trace.length > 1) {
				for (int i = 1; i < trace.length; ++i) {
					s.append("\tat ").append(trace[i]).append('\n');
				}
			}
			mCallStack = s.toString();
			return this;
		}

		public void invoke() {
			recordCallStack();
			// Captured before loading starts, so that callbacks go back to the main thread when
			// the call began there.
			calledInUIThread = (Looper.myLooper() == Looper.getMainLooper());
			loadBundleInfo();
		}

		@Override
		protected void onBundleLoadFailed(BusAccessException exception) {
			this.exception = exception;
			// A null exception is reported as code 0.
			int code = exception != null ? exception.getErrorCode() : 0;
			notifyCallback(code, null);

			if (mCallStack != null) {
				LogTools.getInstance().i(TAG, "Failed to call bundle caused by [" + exception.getErrorMessage() + "]\nOriginal Call Stack:\n" + mCallStack);
			}
		}

		/**
		 * When the call began on the main thread, the result is posted there; otherwise the
		 * callback runs on whichever thread finished the work.
		 */
		private void notifyCallback(int resultCode, T result) {
			if (callback != null) {
				if (calledInUIThread) {
					final int codeToPost = resultCode;
					final T resultToPost = result;
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.callResult(codeToPost, resultToPost);
						}
					});
				} else {
					callback.callResult(resultCode, result);
				}
			}
		}

		private BusAccessException recordException(Exception e) {
			String bundleInfo = bundleName + (bundle != null ? ("(" + bundle.getClass().getSimpleName() + ")") : "");

			exception = BusAccessException.from(e, ERROR_INVOKE_FAILED, "failed to invoke method [" + method + "] in bundle: " + bundleInfo);
			LogTools.getInstance().e(TAG, "failed to callService: " + bundleInfo + ":" + method, e);
			return exception;
		}

		@Override
		protected void onBundleLoaded(BaseBundle bundle, final String method, final Object... args) {
			// 如果该方法存在自带callback，使用agent内部的点对点回调，而不是在接口最后回调
			if (bundle.hasAsyncMethod(method)) {
				try {
					Object[] newArgs = new Object[args.length + 1];
					newArgs[0] = new CallbackEx<T>() {
						@Override
						public void callResult(int resultCode, T result) {
							LogTools.getInstance().i(TAG, "callback notified by [" + bundleName + "::" + method + "]");
							notifyCallback(resultCode, result);
						}
					};
					System.arraycopy(args, 0, newArgs, 1, args.length);
					bundle.invoke(method, newArgs);
					return;
				} catch (Exception e) {
					recordException(e);
					// recordException has just set the exception field, so its error code is the
					// one reported.
					notifyCallback(exception.getErrorCode(), null);
					return;
				}
			}

			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					Object result = null;
					try {
						// A null method invokes nothing and reports code 0 with a null result.
						result = method != null ? bundle.invoke(method, args) : null;
					} catch (Exception e) {
						recordException(e);
					}

					// The exception field is shared with recordException. Any failure recorded for
					// this invoker turns into its error code here.
					notifyCallback(exception != null ? exception.getErrorCode() : 0, (T) result);
				}
			});
		}
	}

	private class SyncServiceInvoker<T> extends AbstractServiceInvoker {
		/**
		 * This field is separate from the base class's bundle field. It is set only by
		 * onBundleLoaded, and invoke polls this one.
		 */
		private volatile BaseBundle bundle;
		private volatile BusAccessException exception;

		public SyncServiceInvoker(String bundleName, String method, Object... args) {
			super(bundleName, method, args);
		}

		public T invoke() throws Exception {
			return invoke(true);
		}

		public T invoke(boolean waitForLoading) throws Exception {
			loadBundleInfo();
			// Polls every 50 ms until onBundleLoaded or onBundleLoadFailed, possibly running on
			// another thread, sets one of the volatile fields.
			while (waitForLoading && bundle == null && exception == null) {
				Thread.sleep(50);
			}

			// Reached only when waitForLoading is false and loading did not finish during
			// loadBundleInfo.
			if (bundle == null && exception == null) {
				exception = new BusAccessException(ERROR_BUNDLE_NOT_LOADED, "bundle [" + bundleName + "] not loaded");
			}

			if (exception != null) {
				throw exception;
			}

			// The method runs on the calling thread; a null method returns null.
			return (T) (method != null ? bundle.invoke(method, args) : null);
		}

		@Override
		protected void onBundleLoadFailed(BusAccessException exception) {
			// A null failure is replaced so that the polling loop still ends.
			this.exception = exception != null ? exception : new BusAccessException(ERROR_UNKNOWN, "unknown");
		}

		@Override
		protected void onBundleLoaded(BaseBundle bundle, String method, Object... args) {
			this.bundle = bundle;
		}
	}

	// Requires mBundleFactory, which init sets before any registration takes place.
	private BaseBundle createBundleInfo(String bundleName, String bundlePath) {
		return mBundleFactory.createBundleInfo(bundleName, bundlePath);
	}

	/**
	 * callService 参数对象，用于保存结果
	 */
	public static class CallServiceArguments<T> {
		private String bundle;
		private String method;
		private Object[] args;

		/**
		 * False by default, so a new instance is in async mode with a null callback until
		 * useAsyncMode or useSyncMode is called.
		 */
		private boolean syncMode;
		private boolean waitForLoading;
		private Exception exception;
		private T result;

		private CallbackEx<T> callback;

		public CallServiceArguments(String bundle, String method, Object... args) {
			this.bundle = bundle;
			this.method = method;
			this.args = args;
		}

		public CallServiceArguments<T> useAsyncMode(CallbackEx<T> callback) {
			this.syncMode = false;
			this.waitForLoading = false;
			this.callback = callback;
			return this;
		}

		public CallServiceArguments<T> useSyncMode(boolean waitForLoading) {
			this.syncMode = true;
			this.waitForLoading = waitForLoading;
			return this;
		}

		/**
		 * Rethrows the exception stored by callService, including the main-thread error in sync
		 * mode.
		 */
		public T getSyncResult() throws Exception {
			if (exception != null) throw exception;
			return result;
		}

	}
	// endregion

}
