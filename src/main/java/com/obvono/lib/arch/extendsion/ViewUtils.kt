/*
 * Top-level shortcuts that take their Context from ProxyFactory, so callers need not pass one.
 */
package com.obvono.lib.arch.extendsion

import android.content.Context
import com.obvono.lib.proxy.ProxyFactory
import com.obvono.lib.utils.system.DevicesUtils

fun dip2px(dp: Float): Int {
    return DevicesUtils.dip2px(ProxyFactory.getContext(), dp)
}


fun context(): Context = ProxyFactory.getContext()
