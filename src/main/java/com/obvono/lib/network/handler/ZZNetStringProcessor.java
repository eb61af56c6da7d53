/*
 * Reads a successful response body as text and marks the ZZNetResponse to match. An empty body
 * becomes JSONInValid, a non-2xx status ServerError, a null response NoResponse, and any exception
 * Timeout. A non-empty body is first set to Success, then passed to the app-wide and per-API
 * validators, which may overwrite that result.
 */
package com.obvono.lib.network.handler;

import android.text.TextUtils;

import com.obvono.lib.network.R;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetValidator;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetResponse;

import okhttp3.Response;

/**
 * 字符串处理类
 */
public final class ZZNetStringProcessor extends ZZNetDefaultProcessor {


    public ZZNetStringProcessor(ZZNet zzNet) {
        super(zzNet);
    }


    @Override
    public void handleResponse(Response response, ZZNetResponse zzNetResponse) {
        try {
            if (response != null) {
                if (response.isSuccessful()) {
                    zzNetResponse.rawString = response.body().string();
                    if (checkJsonValid(zzNetResponse)) {
                        zzNetResponse.errorType = ZZNetErrorType.Success;

                        // 校验请求
                        ZZNetValidator zzNetValidator = zzNet.getBuilder().getAppValidator();
                        if (zzNetValidator != null) {
                            zzNetValidator.isCorrectWithCallBackDataRunOnWorkThread(zzNet, zzNetResponse);
                        }

                        // Unlike the upload and download processors, this one runs the per-API
                        // validator even when the app validator has already rejected the response.
                        if (zzNet.getValidator() != null){
                            zzNet.getValidator().isCorrectWithCallBackDataRunOnWorkThread(zzNet,zzNetResponse);
                        }
                    }

                } else {
                    zzNetResponse.errorType = ZZNetErrorType.ServerError;
                    zzNetResponse.errorMsg = zzNet.getAppContext().getString(R.string.lib_network_net_msg4);
                }
            } else {
                zzNetResponse.errorType = ZZNetErrorType.NoResponse;
                zzNetResponse.errorMsg = zzNet.getAppContext().getString(R.string.lib_network_net_msg6);
            }

        } catch (Exception e) {
            // Every exception, including one thrown while reading the body, is reported as Timeout
            // with its message.
            e.printStackTrace();
            zzNetResponse.errorType = ZZNetErrorType.Timeout;
            zzNetResponse.errorMsg = zzNet.getAppContext().getString(R.string.lib_network_net_msg10);
        }
    }

    /**
     * Only checks that the body is non-empty; no JSON parsing happens here. A single leading
     * U+FEFF is stripped, so later parsing starts at the first real character.
     */
    private boolean checkJsonValid(ZZNetResponse zzNetResponse) {
        boolean isValidJson = true;
        if (TextUtils.isEmpty(zzNetResponse.rawString)) {
            isValidJson = false;
            zzNetResponse.errorType = ZZNetErrorType.JSONInValid;
            zzNetResponse.errorMsg = zzNet.getAppContext().getString(R.string.lib_network_net_msg7);
        } else {
            // 过滤BOM头
            if (zzNetResponse.rawString.startsWith("\uFEFF")) {
                zzNetResponse.rawString = zzNetResponse.rawString.substring(1);
            }
        }

        return isValidJson;

    }
}
