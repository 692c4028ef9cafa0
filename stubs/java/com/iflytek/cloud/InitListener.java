// Stand-in for iFlytek MSC's com.iflytek.cloud.InitListener (the iFlytek speech SDK is not served).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
