/*
 * Reads and writes whole files, and decodes byte arrays, inflating only data that starts with the
 * gzip magic.
 */
package com.netease.nusdk.utils;

import com.netease.nusdk.request.RequestTask;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class FileUtils
{

    public static byte[] readFile(File file) throws IOException
    {
        // The buffer is sized from the file's length at this moment, cast to int; readFully throws
        // EOFException if fewer bytes can be read.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file)))
        {
            in.readFully(data);
        }
        return data;
    }

    public static void writeFile(byte[] data, File file) throws IOException
    {
        // FileOutputStream truncates an existing file, so afterward it holds exactly data.
        try (FileOutputStream fos = new FileOutputStream(file))
        {
            fos.write(data);
        }
    }

    /** Gunzips a gzip body (it starts with 1f 8b) and gives any other unchanged. */
    public static byte[] decode(byte[] data) throws IOException
    {
        // Two bytes are the least that can carry the magic, so shorter input is returned
        // untouched.
        if (data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b)
            return data;
        try (InputStream is = new GZIPInputStream(new ByteArrayInputStream(data)))
        {
            return RequestTask.readBytes(is, -1, 4096, null);
        }
    }
}
