package com.netease.nusdk.http;

import com.netease.nusdk.utils.ProgressCallback;

/**
 * Counts the bytes written into the task's downloadedBytes.
 */
class ProgressListenerNoLength implements ProgressCallback
{

    private final DownloadTask task;

    ProgressListenerNoLength(DownloadTask task)
    {
        this.task = task;
    }

    @Override
    public void onProgress(int bytes)
    {
        task.downloadedBytes += bytes;
    }
}
