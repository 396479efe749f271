package com.netease.nusdk.utils;

import java.nio.charset.StandardCharsets;

/**
 * Reads the fields that DataWriter writes. A read past the end sets hasError and gives 0 or null.
 */
public final class DataReader
{

    public boolean hasError;
    private final byte[] data;
    private int position;

    public DataReader(byte[] data)
    {
        this.data = data;
    }

    public int readByte()
    {
        if (position >= data.length)
        {
            hasError = true;
            return 0;
        }
        return data[position++] & 0xff;
    }

    public long readLong()
    {
        long value = 0;
        for (int i = 0; i < 8; i++)
            value = value << 8 | readByte();
        return value;
    }

    /** length < 0 reads the length first, from lengthBytes bytes (1 or 2). */
    public String readString(int length, int lengthBytes)
    {
        if (length < 0)
        {
            length = 0;
            for (int i = 0; i < lengthBytes; i++)
                length = length << 8 | readByte();
        }
        if (hasError || position + length > data.length)
        {
            hasError = true;
            return null;
        }
        String value = new String(data, position, length, StandardCharsets.UTF_8);
        position += length;
        return value;
    }
}
