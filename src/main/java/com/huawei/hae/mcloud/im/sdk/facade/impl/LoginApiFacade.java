/*
 * Wraps login, logout, automatic login and reconnection by forwarding to LoginManager.INSTANCE or
 * XmppManagerProxy. The current user and credentials come from MCloudIMApplicationHolder.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.ILoginApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.XmppManagerProxy;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.LoginManager;

public class LoginApiFacade implements ILoginApiFacade {

  private LoginApiFacade() {
  }

  public static ILoginApiFacade getInstance() {
    return LoginApiFacadeInnerClass.instance;
  }

  /**
   * Null or empty accounts are ignored with no callback or error. Other accounts are lowercased
   * before the password login, e.g. "User01" becomes "user01".
   */
  @Override public void login(String account, String pwd) {
    if (TextUtils.isEmpty(account)) {
      return;
    }
    // W3转小写
    account = account.toLowerCase();
    LoginManager.INSTANCE.loginXmppWithPsw(account, pwd);
  }

  @Override public void logout() {
    LoginManager.INSTANCE.logoutIM(MCloudIMApplicationHolder.getInstance().getLoginUser());
  }

  @Override public void autoLogin() {
    LoginManager.INSTANCE.autoLoginXmpp();
  }

  /**
   * Logs in again with the currently stored auth and the holder's context, and returns the
   * resulting connection state to the caller.
   */
  @Override public ConnectionStateEvent reConnect() {
    ConnectionStateEvent event = XmppManagerProxy.getInstance()
        .loginXmpp(MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth(),
            MCloudIMApplicationHolder.getInstance().getContext());
    return event;
  }

  private static class LoginApiFacadeInnerClass {
    private static ILoginApiFacade instance = new LoginApiFacade();
  }
}
