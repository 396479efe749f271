package com.netease.nusdk.parser;

/**
 * How the response of one task is parsed.
 */
public class ParserOptions
{

    public final int taskId;

    public ParserOptions(int taskId)
    {
        this.taskId = taskId;
    }
}
