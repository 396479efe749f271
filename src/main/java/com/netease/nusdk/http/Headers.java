package com.netease.nusdk.http;

import java.util.LinkedHashMap;

/**
 * Request headers by name, in the order they were set.
 */
public final class Headers extends LinkedHashMap<String, String>
{
}
