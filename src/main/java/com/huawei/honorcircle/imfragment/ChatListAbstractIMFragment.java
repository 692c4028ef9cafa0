/*
 * Base fragment for chat-list screens that keeps an offline banner in step with IM connection
 * state and lets the user tap it to reconnect. Connection events arrive in onEventMainThread, and
 * checkConnectionState maps network, kick and login state to a banner text through
 * showConnectionState. A tap calls loginIMAgain, which runs a ReConnectionXmppAsyncTask or a full
 * login and records a start time. A background ReconnectionTimeOutRun polls once a second and
 * posts to ChangeTitleHandler, which marks the attempt failed after 7 seconds or cancels the task
 * once the fragment is destroyed. Subclasses must set rootView before initHeader so the banner
 * views can be found.
 */
package com.huawei.honorcircle.imfragment;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.api.event.ContactEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NetWorkStateUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.SystemBarTintUtil;
import com.huawei.hae.mcloud.im.sdk.ui.common.ReConnectionXmppAsyncTask;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public abstract class ChatListAbstractIMFragment extends BaseFragment {
    /**
     * Uses the runtime class, so log tags show the concrete subclass name.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected View rootView;
    protected String loginUser;
    protected TextView unReadMsgTV;
    /**
     * Wall-clock start, in milliseconds, of the latest reconnect attempt; the watchdog measures
     * the 7-second limit from it.
     */
    private long timeOut = 0;
    private ReconnectionTimeOutRun mRun;
    private ReConnectionXmppAsyncTask reConnectionXmppAsyncTask = null;
    private static final int MESSAGE_CONNECTION_ERROR = 1;
    private static final int MESSAGE_CONNECTION_CANCEL = 2;

    private ChangeTitleHandler mHandler;
    /**
     * Written on the main thread and read by the watchdog thread; volatile makes the polling loop
     * see the change.
     */
    private volatile boolean isDestroy = false;

    private View offLinePrompt;
    private TextView tip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        loginUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
        mHandler = new ChangeTitleHandler(this);
        // An AsyncTask can run only once, so loginIMAgain replaces this instance after it has been
        // cancelled or fails to start.
        reConnectionXmppAsyncTask = new ReConnectionXmppAsyncTask(getActivity(), getResources().getString(R.string.mcloud_im_chat_connecting));
        super.onCreate(savedInstanceState);
    }


    /**
     * @param paramInt
     *            控件ID
     * @return 根据ID返回View
     */
    protected View findViewById(int paramInt) {
        // Returns null until a subclass assigns rootView, so view lookups must come after the
        // layout is inflated.
        return (this.rootView != null) ? this.rootView.findViewById(paramInt)
                : null;
    }

    /*********************************header bar start ********************************/

    /**
     * 初始化Header的控件和文本显示
     */
    protected void initHeader() {
        initHeaderView();
        setHeaderListener();
    }

    protected void initHeaderView() {
        // Both stay null if the layout lacks these ids; setHeaderListener and showConnectionState
        // check offLinePrompt before use.
        offLinePrompt = findViewById(R.id.chat_message_backgroud);
        tip = (TextView) findViewById(R.id.chat_message_text_view);
    }

    protected void setHeaderListener() {
        if (offLinePrompt != null) {
            offLinePrompt.setOnClickListener(new View.OnClickListener() {
                /**
                 * Called when a view has been clicked.
                 *
                 * @param v The view that was clicked.
                 */
                @Override
                public void onClick(View v) {
                    loginIMAgain();
                }
            });
        }
    }

    public void loginIMAgain() {
        // Blocks repeated taps during an attempt; a login-success event or handleConnectError
        // turns clicking back on.
        offLinePrompt.setClickable(false);
        // Start point for the watchdog; a new tap resets it, so the 7-second limit counts from the
        // latest tap.
        timeOut = System.currentTimeMillis();
        //重连服务不为空的话，那么判断是否在重连
        if (reConnectionXmppAsyncTask != null && reConnectionXmppAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            Log.d("AsyncTask.Status.RUNNING");
            //正在重连，直接取消这个任务
            reConnectionXmppAsyncTask.cancel(true);
        }

        //判断tip是否为重连失败
        if (tip.getText().toString() != null && tip.getText().toString().equals(getActivity().getResources().getString(R.string.mcloud_im_login_reconnect_state_fail))) {
            showConnectionState(getString(R.string.mcloud_im_login_reconnect_state));
        }

        String currentUser = MCloudIMApplicationHolder.getInstance().getLoginUser();

        // With a known login user an XMPP reconnection is attempted; with none, a full login is
        // started instead.
        if (!StringUtils.isEmpty(currentUser)) {
            //重连服务不为空并且网络是开启的话，执行重连
            if (reConnectionXmppAsyncTask != null && NetWorkStateUtil.checkNetworkState(rootView.getContext())) {
                // A cancelled task cannot be executed again, so a new one is built.
                if (reConnectionXmppAsyncTask.isCancelled()) {
                    Log.d("reConnectionXmppAsyncTask iscanceled = " + reConnectionXmppAsyncTask.isCancelled());
                    reConnectionXmppAsyncTask = new ReConnectionXmppAsyncTask(getActivity(), getResources().getString(R.string.mcloud_im_chat_connecting));
                }
                try {
                    reConnectionXmppAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e1) {
                    Log.d(e1.getMessage());
                    reConnectionXmppAsyncTask = new ReConnectionXmppAsyncTask(getActivity(), getResources().getString(R.string.mcloud_im_chat_connecting));
                    reConnectionXmppAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else {
            loginIM();
        }
        //重登计时
        reConnectTimeOut();
    }

    private void loginIM() {
        // Without connectivity no login is tried; only the no-network banner is shown.
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            IMHelper.getInstance().loginIM(getActivity());

        } else {
            showConnectionState(getString(R.string.mcloud_im_login_nonetwork));
        }
    }

    /**
     * 是否需要注册接收事件，默认开启
     */
    protected boolean isEventListener() {

        return true;
    }

    /**
     * 系统TINT的背景色
     */
    protected void setImmersiveMode() {

        setSystemBarTint();
        setNavigationbarBackground();

    }

    protected void setSystemBarTint() {
        // API 19 (KitKat) is the first level with the translucent-status window flag.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintUtil tintManager = new SystemBarTintUtil(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintResource(android.R.color.transparent);// 通知栏所需颜色

    }

    private void setNavigationbarBackground() {
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.navigationbar_bg);

        // Below KitKat the status bar is not made translucent, and the divider under it is hidden.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            layout.findViewById(R.id.navigation_divider).setVisibility(View.GONE);

        }

        // getIdentifier returns 0 when the app package has no drawable of this name, and the
        // background is then left unchanged.
        final int resID = getResources().getIdentifier("mcloud_im_navigationbar_bg_image", "drawable", getActivity().getApplicationInfo().packageName);

        if (resID != 0 && layout != null) {
            layout.setBackgroundResource(resID);

        }
    }


    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = 0x4000000; // WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 设置是否显示或隐藏“免打扰”图标,如果不需要显示设为 View.INVISIBLE
     */
    protected void displayNoDisturb(boolean show) {
        ImageView imageView = (ImageView) findViewById(R.id.iv_no_disturb);
        if (imageView != null) {
            imageView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * A null or empty text hides the banner (GONE), and any other text shows it; tip is expected
     * to exist whenever offLinePrompt does.
     */
    protected void showConnectionState(String tipString) {
        boolean on = false;
        if (!TextUtils.isEmpty(tipString)) {
            on = true;
        }
        if (offLinePrompt != null) {
            tip.setText(tipString);
            offLinePrompt.setVisibility(on ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Checks run in priority order: no network, kicked while logged out, device kicked, not logged
     * in (which also starts a reconnect), and otherwise the banner is hidden. For example, with
     * the network down and the user kicked, the no-network text wins because that check comes
     * first.
     */
    public void checkConnectionState() {

        LogTools.getInstance().i(TAG, "isLoginSuccess()====" + isLoginSuccess() + "===isDeviceKick()====" + MCloudIMServiceClient.getInstance().isDeviceKick());

        // 检查网络
        if (!NetWorkStateUtil.checkNetworkState(getActivity())) {
            Log.d("internet is not connect");
            showConnectionState(getString(R.string.mcloud_im_login_nonetwork));
        }
        //未登录并且是被踢的状态
        else if (!isLoginSuccess() && MCloudIMApplicationHolder.getInstance().isUserKicked()) {
            Log.d("not login,you is not isUserKicked");
            showConnectionState(getString(R.string.mcloud_im_login_userkicked));
        }
        //已登录被踢的话
        else if (MCloudIMServiceClient.getInstance().isDeviceKick()) {
            Log.d("you is not isUserKicked");
            showConnectionState(getString(R.string.mcloud_im_login_userkicked));
        }
        // 未登录，并且登录未被踢，可能是登录丢失或还未登录
        else if (!isLoginSuccess()) {
            Log.d("is starting login");
            showConnectionState(getString(R.string.mcloud_im_login_reconnect_state));
            loginIMAgain();
        } else {
            //正常显示头部
            showConnectionState(null);
        }
    }

    public void showOnXmppReconnection() {
        // A successful XMPP login hides the banner.
        showConnectionState(null);
    }

    /**
     * Hidden or other banner texts stay unless the network check confirms the connection is really
     * down.
     */
    public void showOnNetworkError() {
        // 网络确实断开时提示无网络
        if (!NetWorkStateUtil.checkNetworkState(getActivity())) {
            showConnectionState(getString(R.string.mcloud_im_login_nonetwork));
        }
    }

    /**
     * Changes the banner only when the user is kicked; otherwise the current text is kept.
     */
    public void showOnNetworkReconnected() {
        // 被踢的情况下显示被踢提示
        if (MCloudIMApplicationHolder.getInstance().isUserKicked()) {
            showConnectionState(getString(R.string.mcloud_im_login_userkicked));
        }
    }

    public void showOnAccountKick() {
        // 帐号被踢的情况下，我们不提示可尝试点击登录
        showConnectionState(getString(R.string.mcloud_im_login_userkicked));
    }

    protected void reSetLoginUser() {
        // Posts a REFRESH ContactEvent on the default EventBus, so subscribers reload contact data
        // after a login succeeds.
        ContactEvent contactEvent = new ContactEvent();
        contactEvent.setEventType(EntityEventType.REFRESH);
        EventBus.getDefault().post(contactEvent);
    }


    /**
     * By greenrobot EventBus naming, this handler is delivered on the main thread, so it can
     * update views directly.
     */
    public void onEventMainThread(ConnectionStateEvent stateEvent) {
        ConnectionStateEventType type = stateEvent.getLoginEventType();
        LogTools.getInstance().i("xmppStatue", "xmppStatue 连接状态  " + type.name());

        switch (type) {
            // 没有变化
            case LOADING: {
                Log.d("LOADING");
                showOnNetworkReconnected();
                break;
            }

            // 连接登录成功
            case XMPP_AUTO_LOGIN_SUCCESS:
                // Turns clicking back on after loginIMAgain disabled it; the manual-login case
                // below does the same.
                offLinePrompt.setClickable(true);
                Log.d("XMPP_AUTO_LOGIN_SUCCESS");
                reSetLoginUser();
                showOnXmppReconnection();
                break;

            case XMPP_MANU_LOGIN_SUCCESS:
                offLinePrompt.setClickable(true);
                Log.d("XMPP_MANU_LOGIN_SUCCESS");
                reSetLoginUser();
                showOnXmppReconnection();
                break;
            //用户被踢
            case USER_ACCOUNT_KICKED:
            case USER_DEVICE_KICKED:
                Log.d("USER_ACCOUNT_KICKED USER_DEVICE_KICKED");
                showOnAccountKick();
                break;
            // 网络连接
            case NONETWORK_ERROR:

            case XMPP_CONNECTION_CLOSED:
                Log.d("XMPP_CONNECTION_CLOSED");
                showOnNetworkError();
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public boolean isLoginSuccess() {
        return MCloudIMApplicationHolder.getInstance().isXmppLogined();
    }


    /**
     * Stops the previous watchdog so that only the newest attempt reports. stopSelf only sets a
     * flag, and the old thread quits at its next loop check without posting. Example: taps at 0 s
     * and 3 s lead to a single failure message at about 10 s.
     */
    public void reConnectTimeOut() {
        if (mRun != null) {
            mRun.stopSelf();
        }
        // A new thread runs each timer, and it holds the fragment only through a weak reference.
        mRun = new ReconnectionTimeOutRun(this);
        new Thread(mRun, "mRun").start();
    }

    /**
     * Created in onCreate on the main thread, so its messages are handled there. The weak
     * reference lets a destroyed fragment be collected, and any message that arrives after that is
     * ignored.
     */
    private static final class ChangeTitleHandler extends Handler {

        private WeakReference<ChatListAbstractIMFragment> reference;

        private ChangeTitleHandler(ChatListAbstractIMFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatListAbstractIMFragment reference_out = reference.get();

            if (reference_out == null) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_CONNECTION_ERROR:
                    reference_out.handleConnectError();
                    break;

                case MESSAGE_CONNECTION_CANCEL:
                    reference_out.cancelReconnectionTask();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on resume and set in onDestroy; a watchdog that sees it set posts a cancel and
        // stops.
        isDestroy = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isDestroy = true;
        if (mRun != null) {
            mRun.stopSelf();
        }
        // Cancels at once instead of waiting for the watchdog's next one-second check.
        cancelReconnectionTask();
        if (mHandler != null) {
            // Removes queued timeout or cancel messages so none of them reaches the views after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    private void handleConnectError() {

        Log.d("reconnect fail =" + (System.currentTimeMillis() - getReconnectionTimeOut()));
        // Only a "reconnecting" banner becomes "failed"; a hidden banner or a kicked text set in
        // the meantime stays.
        if (tip.getText().toString() != null && tip.getText().toString().equals(getResources().getString(R.string.mcloud_im_login_reconnect_state))) {
            showConnectionState(getResources().getString(R.string.mcloud_im_login_reconnect_state_fail));
        }
        reConnectionXmppAsyncTask.togglePopupWindow(false);
        // Allows another tap to start a new attempt.
        offLinePrompt.setClickable(true);
    }

    private void cancelReconnectionTask() {
        // Cancels a task that is pending or running; a finished task is left alone.
        if (reConnectionXmppAsyncTask != null && reConnectionXmppAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            Log.d("onDestroy Task");
            reConnectionXmppAsyncTask.cancel(true);
        }
    }

    /**
     * Watchdog for one reconnect attempt: it polls once a second and posts either a cancel or a
     * timeout message to the main-thread handler, then exits.
     */
    private static final class ReconnectionTimeOutRun implements Runnable {


        private WeakReference<ChatListAbstractIMFragment> reference_out;
        private volatile boolean isStop = false;

        private ReconnectionTimeOutRun(ChatListAbstractIMFragment fragment) {
            reference_out = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            try {
                // Read once, so from here the thread holds a strong reference to the fragment for
                // as long as the loop runs, about 7 seconds at most.
                ChatListAbstractIMFragment fragment = reference_out.get();
                if (fragment != null) {
                    while (!isStop) {
                        // Destruction is checked before the timeout, so a destroyed fragment gets
                        // a cancel rather than a failure.
                        if (fragment.isDestroy()) {
                            fragment.getReconnectionHandler().sendEmptyMessage(MESSAGE_CONNECTION_CANCEL);
                            break;
                        }
                        // timeOut is read again on each pass, so a later tap moves the deadline.
                        // Example: a start at 10000 ms is checked at 10000, 11000 and so on, and
                        // at 17000 the difference of 7000 reaches the limit and the error is
                        // posted.
                        if (System.currentTimeMillis() - fragment.getReconnectionTimeOut() >= 1000 * 7) {
                            fragment.getReconnectionHandler().sendEmptyMessage(MESSAGE_CONNECTION_ERROR);
                            break;
                        }
                        Thread.sleep(1000);
                    }
                } else {
                    Log.e("reconnect fail, fragment is null!");
                }
            } catch (InterruptedException e) {
                Log.d(e.getMessage());
            }
        }

        /**
         * Only sets the flag; the thread notices it when the loop condition is next checked,
         * within one sleep.
         */
        private void stopSelf() {
            isStop = true;
        }
    }

    private long getReconnectionTimeOut() {
        return this.timeOut;
    }

    private boolean isDestroy() {
        return isDestroy;
    }

    private ChangeTitleHandler getReconnectionHandler() {
        return mHandler;
    }
}
