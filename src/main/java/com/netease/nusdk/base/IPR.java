package com.netease.nusdk.base;

import org.json.JSONObject;

/**
 * The parsed data of a response: its JSON object.
 */
public class IPR
{

    private final JSONObject data;

    public IPR(JSONObject data)
    {
        this.data = data;
    }

    public JSONObject getData()
    {
        return data;
    }
}
