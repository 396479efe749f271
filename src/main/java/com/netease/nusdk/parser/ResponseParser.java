package com.netease.nusdk.parser;

import com.netease.nusdk.base.IPR;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses a JSON body for each registered task.
 */
public class ResponseParser
{

    private final Map<Integer, ParserOptions> options = new HashMap<>();

    public void addOptions(int taskId, ParserOptions options)
    {
        this.options.put(taskId, options);
    }

    /** Gives each registered task id its ParsedResponse; a body that isn't a JSON object gives no result. */
    public ParseResult parse(byte[] data)
    {
        IPR result;
        try
        {
            result = new IPR(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        }
        catch (JSONException e)
        {
            result = null;
        }
        ParseResult parseResult = new ParseResult();
        for (ParserOptions taskOptions : options.values())
        {
            ParsedResponse response = new ParsedResponse();
            response.result = result;
            parseResult.put(taskOptions.taskId, response);
        }
        return parseResult;
    }
}
