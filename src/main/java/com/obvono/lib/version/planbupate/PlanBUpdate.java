/*
 * Starts the Beta library's upgrade check, passing false for both flags.
 */
package com.obvono.lib.version.planbupate;

import com.tencent.bugly.beta.Beta;

public class PlanBUpdate {

    public static void checkUpgrade(){
        Beta.checkUpgrade(false, false);
    }
}
