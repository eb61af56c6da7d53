/*
 * Sends a file as the request body and reads the server's reply as text. handleRequestParams lets
 * the base class set the URL and the form or query parameters. If the upload file exists, it then
 * replaces the body with the file, sent raw or as one part of a multipart form, and wrapped in
 * ZZProgressRequest for progress. handleResponse stores the reply and runs the app-wide and then
 * the per-API validator.
 */
package com.obvono.lib.network.handler;

import com.obvono.lib.network.R;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetValidator;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZProgressRequest;
import com.obvono.lib.utils.log.LogUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传请求处理
 */
public class ZZNetUploadProcessor extends ZZNetDefaultProcessor {

    public ZZNetUploadProcessor(ZZNet zzNet) {
        super(zzNet);
    }

    @Override
    public void handleRequestParams(Request.Builder builder) {
        // The base call must run first: it sets the URL, and the later post() replaces the method
        // and body it chose.
        super.handleRequestParams(builder);
        handleUploadRequestParams(builder);
    }

    private void handleUploadRequestParams(Request.Builder builder) {

        // Without an existing file, the request goes out as the base class built it.
        if (zzNet.getUploadFile() == null || !zzNet.getUploadFile().exists()){
            return;
        }

        // A null media type is rejected before any body is built.
        if (zzNet.getMediaType() == null){
            throw new NullPointerException("上传文件类型不能为空");
        }

        RequestBody fileBody = RequestBody.create(MediaType.parse(zzNet.getMediaType()),zzNet.getUploadFile());

        // With a key name, the file becomes a single form-data part named by that key and the
        // file's name. Otherwise the file's bytes are the whole body.
        if (zzNet.getMultipartFileKeyName() != null){
            // MultipartBody
            MultipartBody multipartBody = new MultipartBody.Builder().
                    setType(MultipartBody.FORM).
                    addFormDataPart(zzNet.getMultipartFileKeyName(),zzNet.getUploadFile().getName(),fileBody).
                    build();

            ZZProgressRequest progressRequest = new ZZProgressRequest(multipartBody,zzNet.getFileCallback());
            builder.post(progressRequest);
        }else {
            ZZProgressRequest progressRequest = new ZZProgressRequest(fileBody,zzNet.getFileCallback());
            builder.post(progressRequest);
        }

    }


    @Override
    public void handleResponse(Response response, ZZNetResponse zzNetResponse) {

        if (response == null) {
            zzNetResponse.errorType = ZZNetErrorType.NoResponse;
            zzNetResponse.errorMsg = zzNet.getAppContext().getString(R.string.lib_network_net_msg6);
            return;
        }


        // Non-2xx replies leave errorType as the caller set it.
        if (!response.isSuccessful()){
            return;
        }

        // A read failure is only logged; errorType keeps its prior value and the validators below
        // still run on it.
        try {
            zzNetResponse.rawString = response.body().string();
            zzNetResponse.errorType = ZZNetErrorType.Success;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If either validator leaves anything but Success, processing ends; their return values
        // are ignored.
        ZZNetValidator zzNetValidator = zzNet.getBuilder().getAppValidator();
        if (zzNetValidator != null){
            zzNetValidator.isCorrectWithCallBackDataRunOnWorkThread(zzNet,zzNetResponse);
            if (zzNetResponse.errorType != ZZNetErrorType.Success){
                LogUtils.d(zzNet.getUrl(),"appValidator校验响应不通过，终止");
                return;
            }
        }

        if (zzNet.getValidator() != null){
            zzNet.getValidator().isCorrectWithCallBackDataRunOnWorkThread(zzNet,zzNetResponse);
            if (zzNetResponse.errorType != ZZNetErrorType.Success){
                LogUtils.d(zzNet.getUrl(),"apiValidator校验响应不通过，终止");
                return;
            }
        }


    }
}
