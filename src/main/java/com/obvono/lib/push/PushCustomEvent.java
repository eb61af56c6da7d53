/*
 * Holds a single UMessage in a public field.
 */
package com.obvono.lib.push;

import com.umeng.message.entity.UMessage;

public class PushCustomEvent  {
    public UMessage mUMessage;

    public PushCustomEvent(UMessage message){
        mUMessage = message;
    }
}
