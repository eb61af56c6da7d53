package com.obvono.android.test.designpattern.structure.dproxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class Shop implements InvocationHandler {

    private Object mObject;

    public Shop(Object object) {
        mObject = object;
    }

    /**
     * Logs each call, then forwards it unchanged to the wrapped object and returns what the
     * target returns.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        System.out.println("Shop.invoke: 销售开始柜台是： " + getClass().getSimpleName());
        return method.invoke(mObject, args);
    }

}
