/*
 * Hosts the service side of a cross-process call bridge. Clients bind and get mBinder, which runs
 * named methods on beans from getBeanProvider() by reflection and lets each client register a
 * callback under its app id. Results go back through sendCallbackMessage: it posts a Bundle to
 * CallbackHandler, and callback() later runs on that handler's thread to reach the package's entry
 * in the effective callback map. ServiceCenterManagerInfo holds the shared state, such as
 * registrations, the last caller and the foreground app. On destroy the service drops all
 * callbacks, broadcasts its pid and kills its own process.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.ipc;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.CallbackResults;
import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMServiceCallback;
import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.UriMatcherUtils;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 提供aidl接口的service需要继承此类
 */
public abstract class AbstractMCloudIMService extends Service{

    private static final String TAG = AbstractMCloudIMService.class.getSimpleName();

    /**
     * Shared registry for this service and CallbackManager; its maps are plain HashMaps, so
     * callers must not touch them from several threads at once.
     */
    protected ServiceCenterManagerInfo serviceCenterManagerInfo = new ServiceCenterManagerInfo();
    
	/**
	 * Binder-aware callback list; callback() needs it only for the beginBroadcast count, while the
	 * callback actually called comes from the effective callback map.
	 */
	protected RemoteCallbackList<IMCloudIMServiceCallback> mCallbacks = new RemoteCallbackList<IMCloudIMServiceCallback>();
	
	/**
	 * Lazily filled with the full service name the first time isMCloudIMServiceProcessStarted
	 * runs, then reused on later calls.
	 */
	private String currentRunningService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Looks for an already running service whose class name matches; if one is found the
        // service asks to stop, but the rest of onCreate still runs.
        if (isMCloudIMServiceProcessStarted()) {
        	stopSelf();
        }
        IMServiceApplicationHolder.getInstance().init(getApplicationContext());
        // Authority is derived from this app's package name, so each host app gets its own content
        // authority.
        setAuthority(getPackageName());
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed; the
        // intent is not used.
        return Service.START_STICKY;
    }

    /**
     * 判断后台service是否启动
     * 
     * @return
     */
    protected boolean isMCloudIMServiceProcessStarted() {
        boolean serviceProcessStarted = false;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        // The name depends on the subclass prefix, so it is resolved here rather than in a field
        // initializer.
        if (currentRunningService == null) {
            currentRunningService = AppConfig.getInstance().getServiceActionFullName(this,
                    getServiceActionPrefix());
        }
        for (RunningServiceInfo service : services) {
            // Compares class names exactly; getRunningServices(Integer.MAX_VALUE) lists all
            // running services the system reports.
            if (service.service.getClassName().equals(currentRunningService)) {
                serviceProcessStarted = true;
                break;
            }
        }
        return serviceProcessStarted;
    }

    private void setAuthority(String packageName) {
        // The static AUTHORITY must be set before buildUriMatcher, because the matcher is built
        // from the authority current at that time.
        Constants.AUTHORITY = packageName + Constants.AUTHORITY_RESOURCE;
        UriMatcherUtils.buildUriMatcher();
    }

    /**
     * 不同的环境下需要实现不同。
     */
    protected abstract String getServiceActionPrefix();
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    /**
     * 清除该app本地所有缓存
     */
    public abstract void clear();

    /**
     * aidl接口的实现类，客户端主要代码均是调用的该实现类。
     */
	private final IMCloudIMService.Stub mBinder = new IMCloudIMService.Stub() {

		// Records the caller and wraps whatever invokeClassMethod returns, including a returned
		// exception object, as a one-element result array; the arguments are read from the
		// "param1" map entry.
		@Override
		public CallbackResults invoke(String appId, String className,
				String methodName, Map params) throws RemoteException {
			// 记录最近一次与service通信的APP
			serviceCenterManagerInfo.setLastCommunicationAppId(appId);
			// A missing "param1" entry gives a null array, which invokeClassMethod turns into an
			// empty argument list.
			return new CallbackResults(new Object[] {invokeClassMethod(className, methodName,
					(Object[]) params.get("param1"))});
		}

		/**
		 * 注册回调接口
		 */
		@Override
		public void registerCallback(String appId, IMCloudIMServiceCallback cb) {
			if (cb != null) {
				// Registration fills mCallbacks and mCallbacksMap keyed by appId; a second call
				// with the same appId replaces the map entry.
				mCallbacks.register(cb);
				CallbackAppInfo callbackApp = new CallbackAppInfo();
				callbackApp.setAppCallback(cb);
				serviceCenterManagerInfo.getmCallbacksMap().put(appId,
						callbackApp);
				LogTools.getInstance().d(
						TAG,
						appId + "===registerCallback=====================register success========"
								+ serviceCenterManagerInfo.getmCallbacksMap().size()
								+ ",=="
								+ IMServiceApplicationHolder.getInstance()
										.getLoginUser());
			}
		}

		@Override
		public void unregisterCallback(String appId,
				IMCloudIMServiceCallback cb) {
			if (cb != null) {
				mCallbacks.unregister(cb);
				// Removes the app from both maps, so later callback() calls for it find no
				// callback and only log.
				serviceCenterManagerInfo.getmCallbacksMap().remove(appId);
				serviceCenterManagerInfo.getEffectiveCallbacks().remove(appId);
				LogTools.getInstance().d(
						TAG,
						appId + "====unregisterCallback====================unregister success========"
								+ serviceCenterManagerInfo.getmCallbacksMap().size()
								+ ",=="
								+ IMServiceApplicationHolder.getInstance()
										.getLoginUser());				
			}
		}

		/**
		 * 交换各个application的版本信息
		 */
		@Override
		public String swapVersionCode(String versionCode) throws RemoteException {
			// Returns a fixed version string whatever the caller sends.
			return "1.0.1";
		}
	};

    public String getOnForegroundApp() {
        return serviceCenterManagerInfo.getOnForegroundApp();
    }

    public void setOnForegroundApp(String onForeground, boolean canGo) {
        // With canGo false the foreground app is cleared to null, so
        // sendCallbackToForegroundActivityApp then logs an empty target instead of sending.
        if (canGo) {
            serviceCenterManagerInfo.setOnForegroundApp(onForeground);
        } else {
            serviceCenterManagerInfo.setOnForegroundApp(null);
        }
    }

    /**
     * 回调时候需要这个，不是线程安全的
     */
    public String getCurrentActivityAppMetadataKey() {
        // Returns the app id saved by the latest invoke call, which can change between reading it
        // and using it.
        return serviceCenterManagerInfo.getLastCommunicationAppId();
    }

    public ServiceCenterManagerInfo getServiceCenterManagerInfo() {
        return serviceCenterManagerInfo;
    }

	public Map<String, IMCloudIMServiceCallback> getCallbacksMap() {
		// Returns the live map, not a copy.
		return serviceCenterManagerInfo.getEffectiveCallbacks();
	}

	public int getCallbackNumber() {
		return serviceCenterManagerInfo.getEffectiveCallbacks().size();
	}
    
	/**
	 * 只有AbstractMCloudIMService和CallbackManager能使用
	 * 
	 * @param appPackage
	 */
	synchronized void callback(String appPackage, CallbackResults results) {
		// Only the effective callback map decides who gets the result; a registration in
		// mCallbacksMap alone is not enough.
		IMCloudIMServiceCallback cb = serviceCenterManagerInfo.getEffectiveCallbacks()
				.get(appPackage);
		if (cb != null) {
			// beginBroadcast must be matched by finishBroadcast, which the finally block below
			// does.
			int N = mCallbacks.beginBroadcast();
			LogTools.getInstance().d(
					TAG,
					"AbstractMCloudIMService.callback in["
							+ getPackageName()
							+ "] and call number is "
							+ N);
			if(N > 0){
				try {
					// A DeadObjectException means the client process is gone; other
					// RemoteExceptions are only logged, and the registration stays.
					cb.onCallback(appPackage, results);
				} catch (DeadObjectException e) {
					LogTools.getInstance().e(TAG,
							"DeadObjectException 客户端已经死掉了 将消息发送给其他的app "
									+ appPackage);
					// Drops the dead client's registration before rerouting, so the reroute cannot
					// pick the same package again.
					clearRemoteCallback(appPackage);
					
					// Reroutes the result so a display message is not lost when its target has
					// died.
					sendMessageToOtherApp(results);
					LogTools.getInstance().e(TAG, e.getMessage(), e);
				}catch (RemoteException e) {
	                LogTools.getInstance().e(TAG, e.getMessage(), e);
	            } finally {
		            mCallbacks.finishBroadcast();
	            }
			}
		}else{
			LogTools.getInstance().e(TAG,
					"callback == null客户端已经死掉了 " + appPackage);
		}
	}
	
	/**
	 * 将回调消息发给其他的client app。
	 * 
	 * @param results
	 */
	private void sendMessageToOtherApp( CallbackResults results) {
		// Only AbstractDisplayMessage results are rerouted; other result types are dropped.
		if (results.getResults()[0] instanceof AbstractDisplayMessage) {
			if (serviceCenterManagerInfo.getEffectiveCallbacks().size() > 0) {
				// Picks the first key in HashMap iteration order, so which live app receives the
				// message is not fixed; with one app left it is always that app.
				String key = serviceCenterManagerInfo.getEffectiveCallbacks()
						.keySet().iterator().next();
				sendCallbackMessage(key, results.getResults()[0]);
			}
		}
	}

    /**
     * 反射调用真实的业务代码。
     * 
     * @param className
     * @param methodName
     * @param parameters
     * @return
     */
    private Object invokeClassMethod(String className, String methodName, Object[] parameters) {
        try {
            Object result = null;
            // A null argument array becomes empty, so a no-argument method can be looked up.
            if (parameters == null) {
                parameters = new Object[] {};
            }
            
            // If the bean is not found, a ClassNotFoundException is returned as the result value
            // rather than thrown.
            Object target = getBeanProvider().getBean(className);
            if (target == null) {
                return new ClassNotFoundException(className + " not found !");
            }

            // Types come from the runtime classes of the arguments. For example {"a", 5} gives
            // {String.class, Integer.class}, because 5 is boxed, and a null argument leaves a null
            // type for the provider to handle.
            Class<?>[] realParamsType = new Class[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i] == null) {
                    realParamsType[i] = null;
                } else {
                    realParamsType[i] = parameters[i].getClass();
                }
            }
            // Method lookup is left to the provider, which must handle boxed types and null
            // entries in realParamsType.
            Method method = getBeanProvider().getMethodByNameAndParamsType(className, methodName, realParamsType);
            if (method == null) {
                return new NoSuchMethodException("mehtod:" + methodName + " in class:" + className
                        + " not found! ");
            }
            // Exceptions thrown by the target method reach the catch as InvocationTargetException.
            result = method.invoke(target, parameters);
            return result;
        } catch (Exception e) {
            // Any failure is returned to the client as the result object, so callers must check
            // whether the result is an Exception.
            return e;
        }
    }
    
    /**
     * 将执行结果回调给客户端。
     * @param targetPackage
     * @param result
     */
    public synchronized void sendCallbackMessage(String targetPackage, Object result){
    	if (!TextUtils.isEmpty(targetPackage)) {
    		// The handler was created on the thread that built the service, so callback() runs on
    		// that thread in the order the messages were posted.
    		Message msg = handler.obtainMessage();
    		Bundle bundle = new Bundle();
    		bundle.putString("targetPackage", targetPackage);
    		// Result is wrapped in CallbackResults so it can travel in the Bundle as a Parcelable.
    		bundle.putParcelable("result", new CallbackResults(result));
    		msg.setData(bundle);
    		handler.sendMessage(msg);
    	} else {
    		LogTools.getInstance().e(TAG, "AbstractMCloudIMService.sendCallback packageName is null!!!");
    	}
    }
    
    /**
     * 将消息添加到xmpp注册到的消息处理器中。
     * 
     * 需要子类重写此方法。
     */
    public abstract void addMessageProcesser();
    
    /**
     * 获取提供反射方法和反射对象的接口，需要子类重写
     * @return
     */
    public abstract IBeanProvider getBeanProvider();
    
    /**
     * 发送有序广播，携带当前进程id
     */
    private void sendStartServiceProcessBroadcast() {
        Intent intent = new Intent(getStartNewProcessAction());
        int myPid = Process.myPid();
        intent.putExtra("processId", myPid);
        // Ordered broadcast with no required permission; receivers get this process's pid under
        // "processId".
        sendOrderedBroadcast(intent, null);
    }
    
    /**
     * 发送广播的action
     * @return
     */
    public abstract String getStartNewProcessAction();
    
    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * service.
     */
    private CallbackHandler handler = new CallbackHandler(this);
    
    static class CallbackHandler extends Handler {
    	
    	/**
    	 * Weak reference so queued messages do not keep a destroyed service alive; messages
    	 * arriving after it is collected are dropped.
    	 */
    	private final WeakReference<AbstractMCloudIMService> mService; 

    	CallbackHandler(AbstractMCloudIMService service){
    		mService = new WeakReference<AbstractMCloudIMService>(service);
    	}
    	
    	@Override
    	public void handleMessage(Message msg) {
    		Bundle bundle = msg.getData();
    		String targetPackage = (String) bundle.get("targetPackage");
    		// The result comes back as the CallbackResults put in by sendCallbackMessage.
    		CallbackResults result = (CallbackResults) bundle.get("result");
    		
    		AbstractMCloudIMService service = mService.get();
    		if (service != null) {
    			// callback() is synchronized on the service, so delivery does not overlap a
    			// running sendCallbackMessage.
    			service.callback(targetPackage, result);
    		}
    	
    		super.handleMessage(msg);
    	}
    }
    
    public void clearRemoteCallback(String targetPackage) {
    	// Expects targetPackage to have been registered, because the CallbackAppInfo entry is read
    	// directly.
    	IMCloudIMServiceCallback callback = serviceCenterManagerInfo.getmCallbacksMap().get(targetPackage).getAppCallback();
    	mCallbacks.unregister(callback);
    	
    	serviceCenterManagerInfo.getmCallbacksMap().remove(targetPackage);
    	serviceCenterManagerInfo.getEffectiveCallbacks().remove(targetPackage);
    }
    
    public void clearAllRemoteCallback() {
    	// kill() unregisters every callback in mCallbacks; the two maps are then emptied to match.
    	mCallbacks.kill();
    	
    	serviceCenterManagerInfo.getmCallbacksMap().clear();
    	serviceCenterManagerInfo.getEffectiveCallbacks().clear();
    }

	@Override
	public void onDestroy() {
		LogTools.getInstance().d(TAG, "MCloudIMService.onDestroy() in[" + getPackageName() + "]");
		// Clears the callbacks first so no client is reached after teardown starts.
		clearAllRemoteCallback();
		
		super.onDestroy();
		// Broadcast is sent after super.onDestroy and before the process kill, so receivers learn
		// the pid of the process that is exiting.
		sendStartServiceProcessBroadcast();
		// Ends the whole process, not only this service.
		Process.killProcess(Process.myPid());
	}
    
}
