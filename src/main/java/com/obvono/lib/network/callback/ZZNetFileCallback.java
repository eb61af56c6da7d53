package com.obvono.lib.network.callback;

import com.obvono.lib.network.core.ZZNetCallback;

/**
 * 所有和网络有关的回调
 */
public interface ZZNetFileCallback extends ZZNetCallback {

    /**
     * 文件进度回调
     *
     * @param bytesWritten 已经接收的字节
     * @param totalLength  总长度字节
     */
    void onProgess(long bytesWritten, long totalLength);

}
