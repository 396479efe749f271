/*
 * Decodes bytes as UTF-8 text; malformed sequences become replacement characters.
 */
package com.netease.nusdk.utils;

import java.nio.charset.StandardCharsets;

public final class Utils
{

    public static String bytesToString(byte[] bytes)
    {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
