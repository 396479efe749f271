package com.netease.nusdk.utils;

public interface ProgressCallback
{
    /** bytes: the size of the chunk just copied. */
    void onProgress(int bytes);
}
