package com.obvono.lib.proxy.impl;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.CoreProxy;

/**
 * The app's CoreProxy, registered by class through ProxyFactory.registerProxy: holds the
 * application and its context, one AccountManagerImpl, and a handler on the main thread.
 */
public class CoreProxyImpl implements CoreProxy {

    private Context context;
    private Application application;
    private final AccountManager accountManager = new AccountManagerImpl();
    private final Handler appMainHandler = new Handler(Looper.getMainLooper());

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
    public AccountManager getAccountManager() {
        return accountManager;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public Handler getAppMainHandler() {
        return appMainHandler;
    }

    @Override
    public void setApplication(Application application) {
        this.application = application;
    }
}
