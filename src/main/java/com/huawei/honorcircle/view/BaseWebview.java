/*
 * A WebView subclass that sets up JavaScript, caching and three script bridges, draws a slim
 * progress bar, swaps in a local error page when loading fails or stalls, and can download or play
 * videos the page asks for. initWebView runs from both constructors: it wires the clients, the
 * settings, the bridges, a progress poller, a timeout thread and a hidden error overlay.
 * Navigation passes through BaseWebviewClient into performUrlLoading, which sends links to other
 * hosts to the system and keeps the reload target in url. Timers and bridge calls work off the UI
 * thread and hand their work back through mHandler. Video downloads report back through
 * downloadFinishHandler, and handleMessage turns those reports into broadcasts.
 */
package com.huawei.honorcircle.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.huawei.honorcircle.page.fragment.ShowWebImageFragment;
import com.huawei.hwebgappstore.model.Task;
import com.huawei.hwebgappstore.model.ThreadManager;
import com.huawei.hwebgappstore.model.VideoThread;
import com.huawei.hwebgappstore.model.persistence.FileUtils;
import com.huawei.hwebgappstore.model.usertrack.UserTrackManager;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.BasePopupWindow;
import com.huawei.immc.honor.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class BaseWebview extends WebView {
	/**
	 * Threshold on the WebView's 0–100 progress above which the page counts as shown; both the
	 * poller and the timeout check compare against it.
	 */
	private final int LOAD_PROGRESS = 40;
	
	/**
	 * Also gates onPageFinished: when false, neither the page source is pulled through local_obj
	 * nor loadSuccess is called.
	 */
	private boolean flag = true; // 是否响应点击事件
	
	public static final String URL404 = "file:///android_asset/html/networkError_CN.html";
	
	/**
	 * Limits the offline reload in showSource to a single run per instance, since only showSource
	 * sets it and nothing resets it.
	 */
	private int count = 0;
	
	protected Context context;
	/** 重新加载时 原来的		url */
	protected String url;
	
	/** Webview设置了超过10秒钟访问不到网页, 就提示404 */
	private long timeout = 10000L;
	
	private boolean isLoadingShow = false;
	
	/** 记录webview的访问路径 */
	public String currentUrl = "";
	
	/** 点击webview中的图片 打开图片浏览器 */
	private Class classz;
	private Activity activity;

	/**
	 * WebView 滑动时 隐藏和显示 BottomBar 的接口
	 */
	public interface IReStarWebview {

		public void visView();

		public void visTopView();

		public void goneView();

		/**
		 * 执行网络重新加载
		 */
		public void onRestarWebView();
	}

	private IReStarWebview ireWebview;

	/**
	 * WebView加载成功或失败时 回调该接口
	 */
	public interface RefreshLayot {
		public void loadSuccess();

		public void loadFail();
	}

	private RefreshLayot refreshLayot;

	

	private int tag = 0;

	/** 第一次初始化加载的地址，防止重定向404以后 以后url值被重写 */
	private int firstLoadTag = 0;

	/** 当WebView出现404页面时此属性为true */
	private boolean isError404 = false;

	/**
	 * Full-size child overlay, hidden once built; tapping it while online reloads url.
	 */
	private View errorView;

	private View loadingView;

	private BasePopupWindow popupWindow;

	/**
	 * A WebHandler bound to the looper of the thread that builds the view; timer and bridge work
	 * is posted through it, and it is also the default downloadFinishHandler.
	 */
	private Handler mHandler;

	/**
	 * Bar value read on each progress report; it becomes the start of the next progress animation.
	 */
	private int currentProgress;
	/**
	 * True while the fade-out runs, so further reports of 100 do not start a second fade.
	 */
	private boolean isAnimStart;

	private ProgressBar webViewProgressBar;

	private OnScrollChangedListener mOnScrollChangedListener;
	private UserTrackManager userTrackManager;
	private String videoDocName;
	private View webViewProgressView;
	private String weiboUrl;

	/**
	 * The context must be an Activity, because initWebView casts it to build the popup window.
	 */
	public BaseWebview(Context context) {
		super(context);
		this.context = context;
		initWebView();
	}

	public BaseWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWebView();
	}
	
	/**
	 * 跳转到系统媒体播放页启动intent
	 * @param mediapath
	 */
	public static Intent getVideoFileIntent(String mediapath) {  
		Intent intent = new Intent("android.intent.action.VIEW");  
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);  
		intent.putExtra("configchange", 0);  
		Uri uri = Uri.parse(mediapath);  
		intent.setDataAndType(uri, "video/*");  
		return intent;  
	}
	
	public String getVideoDocName() {
		return videoDocName;
	}

	public void setVideoDocName(String videoDocName) {
		this.videoDocName = videoDocName;
	}
	
	private boolean isCantKeyBack;
	
	public void setIsCantKeyBack(boolean isCantKeyBack) {
		this.isCantKeyBack = isCantKeyBack;
	}
	
	/**
	 * Target for download Task messages; initWebView sets it to mHandler unless a caller replaces
	 * it.
	 */
	private Handler downloadFinishHandler;
	
    public void setDownloadFinishHandler(Handler downloadFinishHandler) {
        this.downloadFinishHandler = downloadFinishHandler;
    }
	
	/**
	 * Used before each manual reload, so the retry goes to the network instead of a stale copy.
	 */
	public void setNoCache(){
		isHasCache = false;
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	public void setIsHasCache(boolean isHasCache) {
		this.isHasCache = isHasCache;
	}

	private boolean isHasCache;

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Must run first, since the client callbacks use webViewProgressBar as soon as loading
		// starts.
		initProgressView();
		mHandler = new WebHandler(this);
		downloadFinishHandler = mHandler;
		isSuccessBooleanInt=0;
		isSuccessBoolean=true;
		
		userTrackManager = UserTrackManager.getInstance(context);
		// When no external storage is mounted, getSDPath gives an empty prefix and the folder sits
		// at the filesystem root.
		dirPath = getSDPath() + "/sct_video";
		loadingView=LayoutInflater.from(context).inflate(R.layout.progressbar_layout, null);
		popupWindow=new BasePopupWindow((Activity) context, loadingView, false,DisplayUtil.dip2px(context, 100), DisplayUtil.dip2px(context, 100));
		showedDialog();

		String cacheDirPath = "";

		File cacheDir = context.getCacheDir();
		if (cacheDir != null) {
			// If getCacheDir returns null, the database and app-cache paths stay empty.
			cacheDirPath = cacheDir.getAbsolutePath() + "/sct_web";
		}

		this.setWebViewClient(new BaseWebviewClient());
		this.setWebChromeClient(new MyWebChromeClient());
		this.setSaveEnabled(true);
		this.requestFocus();

		WebSettings set = getSettings();
		set.setJavaScriptEnabled(true);
		// Offline, only cached content is served; online, the cache is bypassed entirely.
		if(!NetworkUtils.isConnectivityAvailable(context)){
			set.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}else{
			set.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		set.setSupportZoom(false);
		set.setBuiltInZoomControls(false); // 隐藏webview缩放按钮 zoom控制
		set.setDisplayZoomControls(false);
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		set.setDomStorageEnabled(true);
		set.setDatabaseEnabled(true);
		set.setAppCacheEnabled(true);
		set.setDatabasePath(cacheDirPath);
		set.setAppCachePath(cacheDirPath);
		// 允许访问文件
		set.setAllowFileAccess(true);
		// 设置缓存大小
		set.setAppCacheMaxSize(8 * 1024 * 1024);
		set.setDefaultTextEncodingName("UTF-8");
		// Page scripts call these names: imagelistner offers openImage and openMedia, local_obj
		// receives showSource, and reLoadUrl offers restarWebView.
		addJavascriptInterface(new JavascriptInterface(), "imagelistner");
		addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		addJavascriptInterface(new ReStarWebview(), "reLoadUrl");
		// Both timers start at construction, so the 10-second timeout counts from when the view is
		// built, not from a later loadUrl.
		loadTimeOutTimer();
		loadProgressTimer();
		init404PageView();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	public void setUrl(String url){
		this.url = url;
	}
	public void setUseImageClass(Class classz) {
		this.classz = classz;
	}

	public void performOpenImage(String img) {
		Log.d("img:"+img);
		ShowWebImageFragment fragment = new ShowWebImageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("image", img);
		fragment.setArguments(bundle);
	}

	public void setOnRefreshLayot(RefreshLayot refreshLayot) {
		this.refreshLayot = refreshLayot;
	}

	public void setOnReStarWebview(IReStarWebview ireWebview) {
		this.ireWebview = ireWebview;
	}


	/**
	 * 是否响应点击事件, 默认响应点击事件
	 * @param flag
	 */
	public void setImageClickListner(boolean flag) {
		
		this.flag = flag;
	}

	/** 播放视频对话框 */
	private BaseDialog iBaseDialog;
	
	/**
	 * Confirmation shown before playing over a connection that is not Wi-Fi; "yes" downloads the
	 * file through gotoVideoView. It builds the dialog on the activity field, so setActivity must
	 * be called first.
	 */
	private void showDialog(final String mediapath) {
		Float textSzValue=this.getResources().getDimension(R.dimen.defualt_textsize_small);
		int textSize= textSzValue.intValue();
		iBaseDialog = new BaseDialog(activity);
		iBaseDialog.init();
		iBaseDialog.dissmissTitle();
		iBaseDialog.setContentText(this.getResources().getString(R.string.playing_media),this.getResources().getColor(R.color.more_tint_gray),textSize);
		iBaseDialog.setOkButton(this.getResources().getString(R.string.yes),this.getResources().getColor(R.color.menu_text_select),textSize,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoVideoView(mediapath);
						iBaseDialog.dismissDialog();
					}
				});
		iBaseDialog.setCancleButton(this.getResources().getString(R.string.no),this.getResources().getColor(R.color.menu_text_select),textSize,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iBaseDialog.dismissDialog();
					}
				});
		iBaseDialog.showDialog();
	}
	
	/** SSL证书错误提示对话框 */
	private BaseDialog iSslBaseDialog;
	
	private void showSslDialog(String tips,final SslErrorHandler  handler){
		iSslBaseDialog=new BaseDialog(activity);
		iSslBaseDialog.init();
		iSslBaseDialog.setTitleText(context.getResources().getString(R.string.file_size));
		iSslBaseDialog.setContentText(tips);
		iSslBaseDialog.setOkButton(this.getResources().getString(R.string.yes),new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.proceed();
						iSslBaseDialog.dismissDialog();
					}
				});
		iSslBaseDialog.setCancleButton(this.getResources().getString(R.string.no),new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.cancel();
						iSslBaseDialog.dismissDialog();
					}
				});
		iSslBaseDialog.showDialog();
	}
	
	/**
	 * 下载视频文件
	 * @param mediapath
	 */
	@SuppressLint("InflateParams")
	protected void gotoVideoView(String mediapath) {
			// Offline it only shows a toast; while isDownload is true, further requests are
			// ignored until a handled message clears it.
			if(!NetworkUtils.isConnectivityAvailable(context)){
				ToastUtils.show(context,context.getString(R.string.setting_network_bad), true);
				return;
			}
			if(!isDownload){
				new File(dirPath).mkdirs();
				prepairDownload(mediapath);
				// prepairDownload must come first, because it creates the videoFile name this path
				// uses.
				downloadFile(mediapath,dirPath+"/"+videoFile.toString());
			}
	}

	/**
	 * Builds a name of the form video<millis> plus an extension: a path ending in .flv keeps .flv,
	 * and every other path, a query string included, gets .mp4. It then queues message 0, which
	 * handleMessage broadcasts with tag 0.
	 */
	protected void prepairDownload(String mediapath) {
		videoFile =new StringBuffer();
		videoFile.append("video");
		videoFile.append(System.currentTimeMillis());
		
		if (mediapath.endsWith(".mp4")) {
			videoFile.append(".mp4");
		} else if (mediapath.endsWith(".flv")) {
			videoFile.append(".flv");
		} else {
			videoFile.append(".mp4");
		}
		
		context.sendBroadcast(new Intent("com.huawei.video.download"));
		Timer timer = new Timer();
		// Delay 0 on a fresh Timer thread, so message 0 reaches the handler almost at once, before
		// the download itself reports anything.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				downloadFinishHandler.sendEmptyMessage(0);
			}
		}, 0);

		Log.d(Thread.currentThread().getId() + "||||||||||||||");
	}
	
	/**
	 * 获取sdcard的路径 
	 */
	public String getSDPath(){ 
		File sdDir = null; 
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
		if(sdCardExist){       
			sdDir = Environment.getExternalStorageDirectory();//获取根目录
		}   
		return sdDir == null ? "" : sdDir.toString();   
	}

	/** 是否正在下载 true 正在下载 */
	protected boolean isDownload;
	/** 下载路径 */
	protected String dirPath;
	/** 视频文件路径 */
	protected StringBuffer videoFile;

	/**
	 * 下载文件
	 * @param url 下载路径
	 * @param filePath 在客户端保存的路径
	 */
	protected void downloadFile(String url, String filePath) {
		// Sets isDownload before starting, so gotoVideoView rejects a second request while this
		// one is pending.
		Task task=new Task();
		task.setFilePath(filePath);
		task.setUrl(url);
		task.setHandler(downloadFinishHandler);
		isDownload = true;//下载中
		VideoThread.getInstance().startDownload(task);
	}

	public boolean isWIFIState() {
		int state = NetworkUtils.getNetworkState(context);
		return 1 ==state;

	}

	/**
	 * Holds the view only weakly, so queued messages do not keep a discarded view alive. It routes
	 * 0, 9527 and 9528 to handleMessage and 2 to disDialog, and drops every other code.
	 */
	protected static class WebHandler extends Handler {

		private WeakReference<BaseWebview> reference;

		private WebHandler(BaseWebview webView) {
			reference = new WeakReference<BaseWebview>(webView);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseWebview webView = reference.get();
			if (null != webView) {
				switch (msg.what) {
				case 2:
					webView.disDialog();
					break;
				case 0:
				case 9527:
				case 9528:
					webView.handleMessage(msg);
					break;
				default:
					break;
				}

			}
		}
	}
	protected void disDialog(){
		if(popupWindow!=null){
			Log.d("");
		}
	}
	/**
	 * Builds the popup again only if none exists; in either case it marks the loading state as
	 * shown.
	 */
	private void showedDialog(){
		if(popupWindow!=null){
			Log.d("");
		}else{
			loadingView=LayoutInflater.from(context).inflate(R.layout.progressbar_layout, null);
			popupWindow=new BasePopupWindow((Activity) context, loadingView, false,DisplayUtil.dip2px(context, 100), DisplayUtil.dip2px(context, 100));
		}
		isLoadingShow = true;
	}
	/**
	 * 每1000毫秒检查一次, 进度条不小于40 就隐藏提示页
	 */
	public void loadProgressTimer() {
		progressTime = new Timer();

		TimerTask tasTimerTask = new TimerTask() {

			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						int progress = getProgress();
						Log.d("---------------progress:"+progress);
						if (progress >= LOAD_PROGRESS) {
							mHandler.sendEmptyMessage(2);
							progressTime.cancel();
						}
					}
				});
			}

		};
		progressTime.schedule(tasTimerTask, 1000, 1000);
	}

	protected final static int GET_PROGRESS_TIME = 1000;

	protected Timer progressTime;

	/**
	 * Sleeps for timeout (10 s) on a managed thread, then on the UI thread loads the error page if
	 * progress is still under 40. Either way it stops the progress poller; by then
	 * loadProgressTimer has created progressTime.
	 */
	public void loadTimeOutTimer() {
		ThreadManager.getInstance().startThread(new Thread() {
			@Override
			public void run() {
				try {
					sleep(timeout);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (getProgress() < LOAD_PROGRESS) {
								mHandler.sendEmptyMessage(1);
								load404Page(BaseWebview.this);
								Log.d("loadTimeOutTimer:" + getProgress());
							}
							progressTime.cancel();
							Log.d("---------------progress:" + getProgress());
							disDialog();
						}
					});
				} catch (InterruptedException e) {
					Log.d(e.getMessage());
				}
			}
		});
	}

	private void init404PageView() {
		errorView = new FrameLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		errorView.setBackgroundResource(R.drawable.default_web_404_network_pressed);
		errorView.setLayoutParams(lp);
		// 点击错误页 有网络时重新加载
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, the tap does nothing and the overlay stays as it is.
				if (NetworkUtils.isConnectivityAvailable(context)) {
					setNoCache();
					showedDialog();
					loadUrl(url);
					errorView.setVisibility(View.GONE);
					if (ireWebview != null) {
						ireWebview.onRestarWebView();
					}
				}
			}
		});
		addView(errorView);
		errorView.setVisibility(View.GONE);
	}

	private class BaseWebviewClient extends WebViewClient {
		public BaseWebviewClient() {

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the WebView from following the link itself; performUrlLoading
			// decides what loads.
			performUrlLoading(view, url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("onPageFinished----------------");
			// Records the first finished URL, after any redirects, as the reload target; later
			// finishes such as the error page leave it alone.
			if (firstLoadTag == 0) {
				BaseWebview.this.url = url;
				firstLoadTag++;
			}
			super.onPageFinished(view, url);
			if(flag){
				disDialog();
				// Sends the whole document's HTML back to local_obj.showSource, which may reload
				// once when offline.
				loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				if(!isError404){
					if(refreshLayot!=null){
						refreshLayot.loadSuccess();
					}
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
			super.onPageStarted(view, pageUrl, favicon);
			Log.d("onPageStarted---------------");
			if (!URL404.equals(pageUrl)) {
				isError404 = false;
			}
			if (!NetworkUtils.isConnectivityAvailable(context)) {
				webViewProgressBar.setVisibility(View.GONE);
			} else {
				webViewProgressBar.setVisibility(View.VISIBLE);
				// The fade-out leaves alpha at 0, so it is restored before a new page starts.
				webViewProgressBar.setAlpha(1f);
			}
		}
		

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			load404Page(view);
			if (refreshLayot != null) {
				refreshLayot.loadFail();
			}
			// The flag is set here and survives the error page's own onPageStarted, because that
			// URL is URL404.
			isError404 = true;
		}
		
		@Override
		public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
			// Delegated, so subclasses can change how certificate errors are answered by
			// overriding performReceiveSslError.
			performReceiveSslError(handler,error);
		}
	}

	/** 运营商重定向地址, 遇到时改为加载404页 */
	private static final String default10086 = "http://rd.go.10086.cn/go/redirect.do?";

	
	/**
	 * First blanks the current body by script, so old content does not linger, then loads the
	 * bundled error page. currentUrl records it, so callers can tell the error page is on screen.
	 */
	public synchronized void load404Page(WebView webView) {
		String noPageStr = "";

		webView.loadUrl("javascript:document.body.innerHTML=\"" + noPageStr
				+ "\"");
		webView.loadUrl(URL404);
		currentUrl = URL404;
	}
	
	private class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar only moves forward. Example: bar at 30 and a report of 70 gives a 300 ms
			// animation from 30 to 70; a report of 100 sets 100 and fades out, and later reports
			// of 100 are ignored because the bar is no longer below them.
			currentProgress = webViewProgressBar.getProgress();
			if(currentProgress < newProgress){
				if(newProgress>=100 && !isAnimStart){
					isAnimStart = true;
					webViewProgressBar.setProgress(newProgress);
					startDismissAnimation(webViewProgressBar.getProgress());
					
				}else{
					startProgressAnimation(newProgress);
				}
			}
		}
		
		/**
		 * WebView缓存大小超过设置(quota)之后会调用此系统方法
		 */
		@Override
		public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
				WebStorage.QuotaUpdater quotaUpdater) {
			super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
			// Doubles what the page asked for; a request of 9 MB sets the quota to 18 MB.
			quotaUpdater.updateQuota(2*requiredStorage);
		}
	}
	
	/**
	 * Inflated with no parent; the host must place it by calling addProgressView.
	 */
	private void initProgressView(){
		webViewProgressView =LayoutInflater.from(context).inflate(R.layout.webview_progressbar_layout, null);
		webViewProgressBar = (ProgressBar) webViewProgressView.findViewById(R.id.progress_bar_red);
	}
	
	public void addProgressView(ViewGroup viewGroup){
		viewGroup.addView(webViewProgressView);
	}
	
	/**
	 * Over 1500 ms the bar fades to transparent while its value moves from progress toward 100.
	 * Example: start 80 and fraction 0.5 give 80 + 20 × 0.5 = 90; called with 100, the value stays
	 * at 100.
	 */
	private void startDismissAnimation(final int progress) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(webViewProgressBar, "alpha", 1.0f, 0.0f);
		anim.setDuration(1500); // 动画时长
		anim.setInterpolator(new DecelerateInterpolator()); // 减速
		// 关键, 添加动画进度监听器
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = animation.getAnimatedFraction(); // 0.0f ~ 1.0f
				int offset = 100 - progress;
				Float curProgress = progress + offset * fraction;
				webViewProgressBar.setProgress(curProgress.intValue());
			}
		});
		
		anim.addListener(new AnimatorListenerAdapter() {
		    @Override
		    public void onAnimationEnd(Animator animation) {
		    	// Resets to 0, hides the bar and clears isAnimStart, so the next page can show it
		    	// and fade it again.
		    	webViewProgressBar.setProgress(0);
				webViewProgressBar.setVisibility(View.GONE);
		    	isAnimStart = false;
		    }
		});

		anim.start();
		
	}

	/**
	 * Starts from currentProgress as captured in onProgressChanged, so the bar does not jump back.
	 */
	private void startProgressAnimation(int newProgress) {
		ObjectAnimator animator = ObjectAnimator.ofInt(webViewProgressBar, "progress", currentProgress,newProgress);
		animator.setDuration(300);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
		
	}
	
	public void onContextResume(){
		Log.d("onWebView Resume");
	}
	
	/**
	 * The host should call this on teardown, so downloads stop and saved videos are removed.
	 */
	public void onContextDestroy(){
		
		clearAll();
	}

	/**
	 * Deletes only the entries directly in dirPath; a failed delete is logged and the loop goes on
	 * to the next file.
	 */
	private void clearAll() {
		isDownload = false;
		VideoThread.getInstance().clearAll();
		File file=new File(dirPath);
		if(file.exists()){
			Boolean isdeleted=true;
			
			File[] list = file.listFiles();
			if (list!=null){
			for(File f:list){
				isdeleted = f.delete();
				if(!isdeleted){
					Log.d("删除文件失败");
				}
			}
			}
		}
	}
	
	 /**
	  * Turns download messages into a broadcast with a tag extra: 0 sends tag 0; 9527 opens the
	  * saved file if a download was pending, then sends tag 1; 9528 and any other code clear
	  * isDownload and send tag 1.
	  */
	 public void handleMessage(Message msg) {
         Intent intent=null;
         
         intent=new Intent("com.huawei.video.download");
         switch(msg.what){
         case 9528:
        	 isDownload=false;
             intent.putExtra("tag",1);
        	 break;
         case 9527:
        	 if(isDownload){
        		 
        		// Rebuilt from dirPath and the videoFile name chosen by prepairDownload, so it
        		// matches the file the Task was given.
        		String mediapath=dirPath+"/"+videoFile.toString();
        		FileUtils.openFile(context, new File(mediapath));
        	 }
        	 
        	 intent.putExtra("tag",1);
             isDownload=false;
             Log.d(Thread.currentThread().getId()+"||||||||||||||");
             break;
         case 0:
        	 intent.putExtra("tag",0);
        	 break;
         default:
        	 intent.putExtra("tag",1);
        	 isDownload=false;
        	 break;
         }
         context.sendBroadcast(intent);
	}
	
	 
	 @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	 	@Override
	    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	        if (mOnScrollChangedListener != null) {
	            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
	        }
	        float webViewContentHeight = getContentHeight() * getScale();// webview的高度
	        float webViewCurrentHeight = (this.getHeight() + this.getScrollY());// 当前webview的高度
	 		if (t-oldt>=4 && webViewContentHeight - webViewCurrentHeight >= 200) {
	 			if(ireWebview!=null){
	 				ireWebview.goneView();
	 			}
	 		}
	        if (webViewContentHeight - webViewCurrentHeight <=10) {
	        	 Log.d("WebView滑动到了底端");
	            if (ireWebview != null){
	            	ireWebview.visView();
	            }
	        }
	        if (oldt-t >=4) {// 向上滑动
	        	if (ireWebview != null) {
	        	 	ireWebview.visView();
	        	 }
	        }
	        if (getScrollY() <=10) {
	            if (ireWebview != null){
	            	ireWebview.visTopView();
	            }
	        }
	    }
	 	
	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}
	
	public interface OnScrollChangedListener {
	    public void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	/**
	 * The WebView calls these bridge methods on its own background thread, not on the UI thread.
	 */
	private class JavascriptInterface {

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			performOpenImage(img);
		}

		/**
		 * Online over Wi-Fi it hands the path straight to a system player; online over another
		 * network it asks first and downloads on "yes"; offline it shows a toast.
		 */
		@android.webkit.JavascriptInterface
		public void openMedia(final String mediapath) {
			// 非WIFI网络时 提示用户
			if(NetworkUtils.isConnectivityAvailable(context)){
				if(!(isWIFIState())){
					showDialog(mediapath);
				}else{
					Intent intent =getVideoFileIntent(mediapath);
					context.startActivity(intent);
				}
			}else{
				ToastUtils.show(context, R.string.setting_network_bad, true);
			}
		}
		
	}
	
	/**
	 * A carrier redirect is replaced with the error page without touching this.url, so a retry
	 * still targets the earlier page. Links to other sites stop here, and any other link becomes
	 * the new reload target.
	 */
	protected void performUrlLoading(WebView view,String url){
		if(url!=null&&url.contains(default10086)){
			url = URL404;
		}else if(openOtherSite(view, url)){
			return;
		}else{
			this.url = url;
		}
		view.loadUrl(url);
	}

	/**
	 * 本视图向页面开放脚本接口, 只加载当前页面所在站点的链接; 其他站点的链接交给系统打开
	 * @return true 链接已交给系统
	 */
	protected boolean openOtherSite(WebView view, String url) {
		// Compares the current page's host with the link's host. Example: a page on host a and a
		// link to host b go to the system, while relative links resolved on a stay here. If no app
		// can open the link, it is logged and true is still returned, so nothing loads.
		String host = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
		if (url == null || TextUtils.equals(host, Uri.parse(url).getHost())) {
			return false;
		}
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Log.d(e.getMessage());
		}
		return true;
	}
	
	protected void performReceiveSslError(final SslErrorHandler handler, SslError error){
		// By default every certificate error cancels the load, which then ends in the client's
		// error handling.
		handler.cancel();
		
	}
	
	 private class InJavaScriptLocalObj {

	        @android.webkit.JavascriptInterface
	        public void showSource(String html) {
	        	// Acts only when offline and the source lacks a viewport meta tag; it then reloads
	        	// url once, on the UI thread.
	        	if (!NetworkUtils.isConnectivityAvailable(context) && html.indexOf("meta name=\"viewport\"") < 0) {
	        		
	        		if(count<1){
	        		    count=1;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								loadUrl(url);
							}
						});
					}

				}
	        }
	        
	 }
	 
	/**
	 * Same steps as tapping the error overlay, posted to the UI thread because bridge calls arrive
	 * on another thread.
	 */
	private class ReStarWebview {
		@android.webkit.JavascriptInterface
		public void restarWebView() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (NetworkUtils.isConnectivityAvailable(context)) {
						setNoCache();
						showedDialog();
						loadUrl(url);

						if (ireWebview != null) {
							ireWebview.onRestarWebView();
						}
					}
				}
			});
		}
	}
	
	private boolean isSuccessBoolean;
	private int isSuccessBooleanInt;
	
	public String getCurrentUrl() {
		return currentUrl;
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	/**
	 * Passing 0 lets the next finished page replace the reload target.
	 */
	public void setFirstLoadTag(int firstLoadTag) {
		this.firstLoadTag = firstLoadTag;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops queued messages and posted runnables from the timers and bridges, so none touch
		// the view after it leaves the window.
		mHandler.removeCallbacksAndMessages(null);
	}
	
}
