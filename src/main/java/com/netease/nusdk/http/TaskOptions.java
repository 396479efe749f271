package com.netease.nusdk.http;

import java.util.HashMap;
import java.util.Map;

/**
 * A task's options by key; a key that is not set reads as the default that its reader gives.
 */
public final class TaskOptions
{

    /** Boolean: decode a gzip or deflate body. */
    public static final String DECODE_GZIP = "decodeGzip";
    /** String: the suffix of the part file beside the target. */
    public static final String PART_SUFFIX = "partSuffix";
    /** Boolean: keep a meta file, so that a cut-off download can resume. */
    public static final String STORE_META = "storeMeta";
    /** String: the suffix of the meta file beside the target. */
    public static final String META_SUFFIX = "metaSuffix";

    private final Map<String, Object> values = new HashMap<>();

    public TaskOptions set(String key, Object value)
    {
        values.put(key, value);
        return this;
    }

    public Object get(String key, Object defaultValue)
    {
        Object value = values.get(key);
        return value != null ? value : defaultValue;
    }
}
