/*
 * Stand-in for Huawei HMS push (com.huawei.hms), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

/** No HMS core on this device: asking for a token fails. */
public class HmsInstanceId {
    private static final int HMS_NOT_AVAILABLE = 907135000;

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(HMS_NOT_AVAILABLE, "HMS core is not available");
    }
}
