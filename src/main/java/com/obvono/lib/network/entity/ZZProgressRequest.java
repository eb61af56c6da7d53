/*
 * Wraps another RequestBody so that writing it reports upload progress. writeTo routes the inner
 * body's bytes through a counting sink. After each chunk, that sink passes the running byte total
 * and the inner content length to the file callback, if the callback can still be reached.
 */
package com.obvono.lib.network.entity;

import com.obvono.lib.network.callback.ZZNetFileCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 接管文件上传请求的RequestBody
 */
public class ZZProgressRequest extends RequestBody {

    private RequestBody requestBody;

    /**
     * Held weakly, so a collected callback simply stops receiving progress while the upload
     * continues.
     */
    private WeakReference<ZZNetFileCallback> weakFileCallback;


    public ZZProgressRequest(RequestBody requestBody, WeakReference<ZZNetFileCallback> weakFileCallback) {
        this.requestBody = requestBody;
        this.weakFileCallback = weakFileCallback;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A fresh wrapper is built on each writeTo call, so the byte count restarts at zero if the
        // body is written again.
        BufferedSink bufferedSink = Okio.buffer(getSinkWrapper(sink));
        requestBody.writeTo(bufferedSink);
        // Pushes bytes still held in the wrapper's buffer on to the real sink; without it the tail
        // of the body could stay unsent.
        bufferedSink.flush();
    }

    private Sink getSinkWrapper(BufferedSink sink){
        return new ForwardingSink(sink){

            private long bytesWritten = 0;


            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // Counted only after the delegate has accepted the bytes, so the reported progress
                // never runs ahead of what was passed on.
                bytesWritten += byteCount;

                if (weakFileCallback != null) {
                    ZZNetFileCallback fileCallback = weakFileCallback.get();
                    if (fileCallback != null) {
                        fileCallback.onProgess(bytesWritten, contentLength());
                    }
                }
            }
        };



    }
}
