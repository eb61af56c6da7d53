/*
 * Tinker hot-update shell application whose constructor names AppContext as the real application
 * class and TinkerLoader as its loader.
 */
package com.obvono.android.app;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 *  热更新功能
 */

public class ZZTinkerApplication extends TinkerApplication {

    public ZZTinkerApplication() {
        super(7,"com.obvono.android.app.AppContext",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
