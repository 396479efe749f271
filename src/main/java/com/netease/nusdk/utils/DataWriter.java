package com.netease.nusdk.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A byte buffer with big-endian fields, read back by DataReader.
 */
public final class DataWriter extends ByteArrayOutputStream
{

    public void writeByte(int value)
    {
        write(value);
    }

    public void writeLong(long value)
    {
        for (int shift = 56; shift >= 0; shift -= 8)
            write((int) (value >>> shift));
    }

    /** UTF-8 behind its length in lengthBytes bytes (1 or 2). */
    public void writeString(String value, int lengthBytes)
    {
        byte[] b = value.getBytes(StandardCharsets.UTF_8);
        if (b.length >= 1 << (8 * lengthBytes))
            throw new IllegalArgumentException("string too long");
        for (int shift = 8 * (lengthBytes - 1); shift >= 0; shift -= 8)
            write(b.length >>> shift);
        write(b, 0, b.length);
    }
}
