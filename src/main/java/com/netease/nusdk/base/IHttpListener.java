package com.netease.nusdk.base;

/**
 * Hears a request's result: ok with the parsed data, or not ok with null.
 */
public interface IHttpListener
{
    void response(boolean ok, IPR data, String message);
}
