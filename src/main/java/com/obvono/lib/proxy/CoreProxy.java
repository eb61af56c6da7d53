package com.obvono.lib.proxy;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

/**
 * Declares what ProxyFactory hands out: the Context, the Application, a main-thread Handler and
 * the AccountManager.
 */
public interface CoreProxy {
    Context getContext();

    void setContext(Context context);

    AccountManager getAccountManager();

    Application getApplication();

    Handler getAppMainHandler();

    void setApplication(Application application);

}
