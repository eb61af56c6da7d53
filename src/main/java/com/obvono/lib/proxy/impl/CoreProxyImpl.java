package com.obvono.lib.proxy.impl;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.CoreProxy;

/**
 * The app's CoreProxy, registered with ProxyFactory at start: holds the application and its
 * context, one account manager and a handler on the main thread.
 */
public class CoreProxyImpl implements CoreProxy {

    private Context context;
    private Application application;
    private AccountManager accountManager;
    private Handler mainHandler;

    public CoreProxyImpl() {
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public synchronized AccountManager getAccountManager() {
        if (accountManager == null) {
            accountManager = new AccountManagerImpl();
        }
        return accountManager;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public synchronized Handler getAppMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @Override
    public void setApplication(Application application) {
        this.application = application;
    }
}
