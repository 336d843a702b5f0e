/*
 * Contract through which the login web view reports page loads, page-script events and the session
 * result parsed from cookies.
 */
package com.norvavio.mobile.modulelogin;

import android.os.Bundle;

public interface ILoginEventCallback {
    void onPageLoading(String url);
    void onPageLoaded(String url);
    void onLoginEvent(Bundle bundle);         // 获取到登录事件以及邮箱账号
    void onLoginResult(Bundle bundle);        //登录云服务Sid
}
