/*
 * Turns the bytes held in bodyWriter into one listener callback when the task reports a terminal
 * status. On Finished it decodes the bytes, parses them with options registered under taskId, and
 * reports success with the parsed data; a canceled, failed or stopped task, a parse exception or a
 * missing result reports failure instead. The static helpers copy one stream to another with
 * progress callbacks, read a stream fully or to a fixed length, and build an uppercase MD5 hex
 * digest. listener must be set before any status other than Started arrives.
 */
package com.netease.nusdk.request;

import com.netease.nusdk.base.IHttpListener;
import com.netease.nusdk.base.IPR;
import com.netease.nusdk.http.Headers;
import com.netease.nusdk.http.TaskListener;
import com.netease.nusdk.http.TaskStatus;
import com.netease.nusdk.parser.ParseResult;
import com.netease.nusdk.parser.ParsedResponse;
import com.netease.nusdk.parser.ParserOptions;
import com.netease.nusdk.parser.ResponseParser;
import com.netease.nusdk.utils.DataWriter;
import com.netease.nusdk.utils.FileUtils;
import com.netease.nusdk.utils.LogUtil;
import com.netease.nusdk.utils.ProgressCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public final class RequestTask implements TaskListener
{

    /**
     * Key under which parser options are registered and the parsed result is looked up.
     */
    public int taskId;
    public DataWriter bodyWriter;
    public Headers pendingHeaders;
    public IHttpListener listener;
    public RequestTask()
    {
        this.pendingHeaders = new Headers();
        this.bodyWriter = new DataWriter();
    }

    @Override
    public void onStatusChanged(TaskStatus status)
    {
        if (status == null)
            return;
        // Started, and any status value not named here, does nothing.
        switch (status)
        {
            case Started:
                return;
            case Canceled:
            case Error:
            case Stopped:
                listener.response(false,null,"");
                return;
            case Finished:
                try
                {
                    byte[] data;
                    ResponseParser resParser;
                    ParserOptions options;
                    ParseResult parseResult;
                    ParsedResponse parsedResponse;
                    // The raw body goes through FileUtils.decode before parsing.
                    data = FileUtils.decode(bodyWriter.toByteArray());
                    resParser = new ResponseParser();
                    options = new ParserOptions(taskId);
                    resParser.addOptions(taskId, options);
                    parseResult = resParser.parse(data);

                    if (parseResult != null)
                    {
                        parsedResponse = parseResult.get(taskId);
                        // Success requires an entry for this taskId with a non-null result, whose
                        // data is wrapped in an IPR.
                        if (parsedResponse != null && parsedResponse.result != null)
                        {
                            IPR returnDat= new IPR(parsedResponse.result.getData());
                            listener.response(true,returnDat,"");
                            return;
                        }
                    }
                }
                catch (Throwable exc)
                {
                    exc.printStackTrace();
                    // After logging, control falls through to the failure response.
                    LogUtil.log("ga", exc.toString());
                }
                listener.response(false,null,"");
                return;
        }
    }

    /**
     * A length of -1 means copying until the input ends.
     */
    public static void copyStream(InputStream is, OutputStream os, int inc, ProgressCallback callback)
    {
        copyStream(is, -1L, os, inc, callback);
    }

    public static void copyStream(InputStream is, long len, OutputStream os, int inc,ProgressCallback callback)
    {
        try
        {
            byte b[];
            int read;
            // A length of 0 returns without reading; an inc of 0 or less becomes 4096. The buffer
            // shrinks to the length when that is smaller: len 100 with inc 4096 gives a 100-byte
            // buffer.
            if (len == 0L)
                return;
            if (inc <= 0)
                inc = 4096;
            if (len > 0L && len < inc)
                inc = (int)len;
            b = new byte[inc];
            if (len < 0L)
            {
                do
                {
                    // Reads of zero bytes are skipped, and only end of stream stops this loop.
                    read = is.read(b, 0, inc);
                    if (read < 0)
                        break;
                    if (read > 0)
                    {
                        os.write(b, 0, read);
                        if (callback != null)
                            callback.onProgress(read);
                    }
                } while (true);
            } else
            {
                do
                {
                    if (len <= 0L)
                        return;
                    // Each read asks for at most min(len, inc) bytes, so no bytes past len are
                    // consumed: len 10000 with inc 4096 reads 4096, 4096, then 1808.
                    read = is.read(b, 0, (int)Math.min(len, inc));
                    // With a known length, an early end of stream is an error rather than a short
                    // copy.
                    if (read < 0)
                        throw new IOException("unexpected end of stream");
                    if (read > 0)
                    {
                        os.write(b, 0, read);
                        if (callback != null)
                            callback.onProgress(read);
                        len -= read;
                    }
                } while (true);
            }
        }
        catch (Throwable t)
        {
            // Rethrows checked exceptions from the streams without declaring them.
            throw sneakyThrow(t);
        }
    }

    /**
     * A positive len returns exactly len bytes or throws on an early end; a negative len buffers
     * everything until the end; 0 returns an empty array.
     */
    public static byte[] readBytes(InputStream is, int len, int inc, ProgressCallback callback)
    {
        try
        {
            if (len == 0)
                return new byte[0];

            if (len > 0)
            {
                byte bytes[] = new byte[len];
                int j = 0;
                do
                {
                    if (j >= len)
                        return bytes;
                    // read may return fewer bytes than asked for, so the loop keeps filling from
                    // offset j.
                    int k = is.read(bytes, j, len - j);
                    if (k < 0)
                        throw new IOException("unpected end of stream");
                    j += k;
                    if (callback != null)
                        callback.onProgress(k);
                } while (true);
            }

            ByteArrayOutputStream  bos = new ByteArrayOutputStream ();
            try
            {
                copyStream(is, -1L, bos, inc, callback);
            }
            finally
            {
                // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray
                // still works afterwards.
                bos.close();
            }
            return bos.toByteArray();
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /* md5 encode */

    public static String md5Hex(String src)
    {
        char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        try
        {
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte b[] = src.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b);
            b = md.digest();
            int len = b.length;
            char str[] = new char[len * 2];
            int k = 0;
            for (int i = 0; i < len; i++)
            {
                byte digestByte = b[i];
                // Each digest byte gives two uppercase hex characters, high nibble first; the mask
                // drops the sign extension, so byte 0xAB (-85) gives 'A' then 'B', and the 16-byte
                // MD5 gives 32 characters.
                str[k++] = hexDigits[digestByte >>> 4 & 0xf];
                str[k++] = hexDigits[digestByte & 0xf];
            }

            return new String(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // null is returned when src is null or MD5 is unavailable, since both exceptions are
        // caught above.
        return null;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is unchecked, so any Throwable passes through unwrapped; the return type only
        // lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
