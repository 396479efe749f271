package com.netease.nusdk.parser;

import com.netease.nusdk.base.IPR;

/**
 * One task's parsed response; result is null when the body isn't a JSON object.
 */
public class ParsedResponse
{

    public IPR result;
}
