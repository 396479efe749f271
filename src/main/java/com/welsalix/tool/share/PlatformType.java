package com.welsalix.tool.share;

/**
 * Where a share goes.
 */
public enum PlatformType {
    PLATFORM_TYPE_WECHAT
}
