package com.netease.nusdk.parser;

import java.util.HashMap;

/**
 * The parsed responses by task id.
 */
public class ParseResult extends HashMap<Integer, ParsedResponse>
{
}
