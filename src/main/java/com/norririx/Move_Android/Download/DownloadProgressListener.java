/*
 * Callback through which download code reports a downloaded size.
 */
package com.norririx.Move_Android.Download;

/**
 * 下载过程中 返回长度 的接口
 */
public interface DownloadProgressListener {
    abstract public void onDownloadSize(int size);
}
