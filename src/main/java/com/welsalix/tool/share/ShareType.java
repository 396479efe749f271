package com.welsalix.tool.share;

/**
 * What a share sends: text (a webpage when there is a url), an image, or both.
 */
public enum ShareType {
    SHARE_TYPE_TEXT,
    SHARE_TYPE_BMP,
    SHARE_TYPE_TEXT_AND_BMP
}
