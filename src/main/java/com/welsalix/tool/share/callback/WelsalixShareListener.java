package com.welsalix.tool.share.callback;

/**
 * Hears how a share went; onFinish comes when the share ends.
 */
public interface WelsalixShareListener {
    void onShareSuccess();

    void onShareFail();

    void onFinish();
}
