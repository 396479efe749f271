package com.netease.nusdk.http;

/**
 * Counts the bytes of a stream of unknown length into the task's downloadedBytes.
 */
class StreamProgressListener extends ProgressListenerNoLength
{

    StreamProgressListener(DownloadTask task)
    {
        super(task);
    }
}
