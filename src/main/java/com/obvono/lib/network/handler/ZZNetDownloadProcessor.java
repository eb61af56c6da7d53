/*
 * Downloads a response body into the ZZNet's save file, resuming a partial file when the server
 * allows it. handleRequestParams adds a Range header that starts at the current file length.
 * handleResponse checks the status, runs the app-wide and then the per-API validator, and decides
 * whether to append to the file or overwrite it. It then streams the body through copyStream,
 * which reports progress and stops on cancellation. The outcome is written into the passed
 * ZZNetResponse rather than returned.
 */
package com.obvono.lib.network.handler;

import com.obvono.lib.network.R;
import com.obvono.lib.network.callback.ZZNetFileCallback;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetValidator;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestModel;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.log.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载处理
 */
public final class ZZNetDownloadProcessor extends ZZNetDefaultProcessor {

    /**
     * Chunk size for each read in copyStream, and so the largest step between two progress
     * callbacks.
     */
    private static final int DEFAULT_BUFFER_SIZE = 0x8000;


    public ZZNetDownloadProcessor(ZZNet zzNet) {
        super(zzNet);
    }

    @Override
    public void handleRequestParams(Request.Builder builder) {
        super.handleRequestParams(builder);
        handleDownloadRequestParams(builder);
    }

    private void handleDownloadRequestParams(Request.Builder builder) {

        if (canAddRangeHeader()) {
            // Asks only for the missing tail: with 1000 bytes already on disk, the header becomes
            // bytes=1000-.
            builder.header("RANGE", "bytes=" + zzNet.getSaveFile().length() + "-");
        }

    }

    private boolean canAddRangeHeader() {

        File saveFile = zzNet.getSaveFile();
        if (zzNet.isSupportResumeDownload()
                && zzNet.getRequestModel() == ZZNetRequestModel.DownloadFile
                && saveFile != null
                && saveFile.exists()
                && saveFile.length() > 0) {
            return true;
        }

        return false;
    }



    @Override
    public void handleResponse(Response response, ZZNetResponse zzNetResponse) {

        if (response == null) {
            zzNetResponse.errorType = ZZNetErrorType.NoResponse;
            zzNetResponse.errorMsg = zzNet.getAppContext().getString(R.string.lib_network_net_msg6);
            return;
        }

        // HTTP 416 means the requested range starts past the end of the file. It is taken here as
        // a finished file, so nothing is written and Success is reported.
        if (response.code() == 416) {
            LogUtils.w(zzNet.getUrl(), "文件已经下载完毕，不需要再次下载，终止本次请求");
            zzNetResponse.errorType = ZZNetErrorType.Success;
            return;
        }

        // Any other non-2xx status leaves errorType as the caller set it and leaves the file
        // untouched.
        if (!response.isSuccessful()){
            return;
        }


        // The validators' return values are ignored; each must update zzNetResponse itself.
        // Anything but Success stops here, before the file is opened.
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



        // 是否支持断点续传
        boolean supportRange = isSupportRange(response);

        File saveFile = zzNet.getSaveFile();
        // Appends only when the server accepts ranges, answers 206 and a partial file exists.
        // Otherwise the file is truncated and written from the start.
        boolean isResume = saveFile.length() > 0 && supportRange && response.code() == 206;

        if (LogUtils.DEBUG) {
            LogUtils.d(zzNet.getUrl(), "文件总大小", String.valueOf(response.body().contentLength()),
                    String.format("当前是否断点续传%s", isResume));
        }


        boolean success = true;
        boolean canceled = false;
        FileOutputStream fos = null;
        InputStream inputStream = null;
        try {
            // Opening without append truncates the file at once, so copyStream later sees length 0
            // and adds no offset to its progress, even when supportRange is true.
            fos = new FileOutputStream(saveFile, isResume);
            inputStream = response.body().byteStream();
            // A false return means the request was cancelled mid-stream; the bytes already written
            // stay in the file.
            canceled = !copyStream(response.body().contentLength(), inputStream, fos, supportRange);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            success = false;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            // Close failures are only logged and do not change the outcome set below.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Cancellation wins over success. After an exception, the download is reported as failed.
            if (canceled) {
                zzNetResponse.errorType = ZZNetErrorType.Canceled;
            } else {
                if (success) {
                    zzNetResponse.errorType = ZZNetErrorType.Success;
                } else {
                    zzNetResponse.errorType = ZZNetErrorType.NoResponse;
                    zzNetResponse.errorMsg = zzNet.getAppContext().getString(R.string.lib_network_net_msg6);
                }
            }

        }

    }

    /**
     * 是否支持断点续传
     *
     * @param response
     * @return true支持，false不支持
     */
    public boolean isSupportRange(Response response) {

        // Resuming needs both the ZZNet option and a server that advertises byte ranges.
        // Accept-Ranges must equal bytes exactly, while Content-Range only needs to start with it.
        if (response == null) return false;

        if (!zzNet.isSupportResumeDownload()) return false;

        // 如果"Accept-Ranges"返回为"bytes"则表示支持，反之则反之
        String ranges = response.header("Accept-Ranges");
        if ("bytes".equals(ranges)) return true;

        // Content-Range以"bytes"开头也表示支持
        String contentRange = response.header("Content-Range");
        return contentRange != null && contentRange.startsWith("bytes");
    }



    /**
     * Copies inputStream to outputStream in chunks and reports cumulative progress. It returns
     * false as soon as the ZZNet is cancelled and true once the stream ends. When isResume is set
     * and the save file already holds data, that length counts as done and is added to the total.
     */
    public boolean copyStream(long totalLength, final InputStream inputStream, final OutputStream outputStream, final boolean isResume) throws IOException {

        int readSize;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

        // 因为断点续传，所以部分数据可能早已经写入
        long part_size = 0;
        // A non-positive length means the length is unknown. available() then supplies only the
        // bytes readable without blocking, so the total can come out smaller than the body.
        long total_len = totalLength <= 0 ? inputStream.available() : totalLength;

        File saveFile = zzNet.getSaveFile();
        if (isResume && saveFile != null && saveFile.exists() && saveFile.length() > 0) {
            part_size = saveFile.length();
            // Example: 1000 bytes on disk and a 4000-byte body give total_len 5000, and a first
            // read of 1500 bytes reports 2500 of 5000.
            total_len += part_size;
        }
        while ((readSize = inputStream.read(buffer, 0, DEFAULT_BUFFER_SIZE)) != -1) {

            // Checked after each read but before the write, so a chunk read after cancellation is
            // discarded.
            if (zzNet.isCanceled()) {
                return false;
            }

            outputStream.write(buffer, 0, readSize);
            part_size += readSize;


            if (zzNet.getFileCallback() != null) {
                ZZNetFileCallback zzNetFileCallback = zzNet.getFileCallback().get();
                if (zzNetFileCallback != null) {
                    zzNetFileCallback.onProgess(part_size, total_len);
                }
            }
        }

        // 读取完毕且未取消请求，返回true
        return true;
    }

}
