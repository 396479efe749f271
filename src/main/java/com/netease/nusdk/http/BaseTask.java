package com.netease.nusdk.http;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A download over HttpURLConnection: the caller opens the connection, calls prepareResume before
 * it connects, then handleResponse.
 */
public abstract class BaseTask
{

    static final String IF_RANGE_HEADER = "If-Range";
    static final String RANGE_HEADER = "Range";
    static final String RANGE_PREFIX = "bytes=";
    static final String ETAG_HEADER = "ETag";
    static final String LAST_MODIFIED_HEADER = "Last-Modified";
    static final String CONTENT_RANGE_HEADER = "Content-Range";
    /** Its "bytes a-b/total" value gives the resource's whole length. */
    static final String TOTAL_RANGE_HEADER = "Content-Range";
    static final String BYTES_UNIT = "bytes";

    static final String GZIP_ENCODING = "gzip";
    /** Decoded through REFLECTED_STREAM_CLASS, loaded by name. */
    static final String REFLECTED_ENCODING = "deflate";
    static final String REFLECTED_STREAM_CLASS = "java.util.zip.InflaterInputStream";
    static final String UNSUPPORTED_ENCODING = "compress";

    /** Sets the request headers that resume a partial download, before the connection is made. */
    public abstract void prepareResume(HttpURLConnection connection, TaskOptions options, URL url);

    /** Reads the response into the target file. */
    public abstract void handleResponse(HttpURLConnection connection);
}
