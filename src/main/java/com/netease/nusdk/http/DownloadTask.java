/*
 * Downloads a URL into targetFile through a part file, resuming an earlier partial download when
 * saved metadata allows. prepareResume runs before the request: it reads the options and, if the
 * part file exists and its saved meta matches the URL, adds the If-Range and Range request
 * headers; otherwise it deletes the part file. handleResponse then writes the body. On 206 it
 * appends to the part file when resuming, or to targetFile itself otherwise; on 200 it restarts
 * the part file and may save fresh meta. Finally it moves the part file onto targetFile and
 * deletes the meta file. The fields resuming, meta, partFile and metaFile carry state between the
 * two calls, so prepareResume must come first.
 */
package com.netease.nusdk.http;

import com.netease.nusdk.request.RequestTask;
import com.netease.nusdk.utils.DataWriter;
import com.netease.nusdk.utils.FileUtils;
import com.netease.nusdk.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class DownloadTask extends BaseTask
{

    /**
     * When false, a non-empty part file is never resumed and is deleted in prepareResume.
     */
    private boolean storeMeta;
    /**
     * True only after prepareResume added resume headers; it tells handleResponse that a 206
     * continues the part file.
     */
    private boolean resuming;
    private boolean decodeGzip;
    private File targetFile;
    private File partFile;
    private String metaSuffix;
    private String partSuffix;
    private String requestUrl;
    private DownloadMeta meta;

    /**
     * Bytes already on disk before the body is copied: the part-file length when resuming, the
     * targetFile length for a non-resuming 206, and 0 on 200.
     */
    long downloadedBytes;
    /**
     * Package-visible so DownloadMeta.loadMeta can read it.
     */
    File metaFile;
    /**
     * Marker written first into every meta file and compared in loadMeta; a file that starts with
     * anything else is rejected.
     */
    static final String fileHeader = Utils.bytesToString(new byte[] {
        83, 70, 72, 84, 84, 80, 73, 70, 73
    });

    public DownloadTask(File targetFile)
    {
        this.targetFile = targetFile;
    }


    @Override
    public void prepareResume(HttpURLConnection connection, TaskOptions options, URL url)
    {
        try
        {
            requestUrl = url.toString();
            // The defaults are gzip decoding on, part suffix ".i", meta storage off and meta
            // suffix ".ii"; for a target "a.zip" the part file is "a.zip.i" and the meta file is
            // "a.zip.ii".
            decodeGzip = (Boolean)options.get(TaskOptions.DECODE_GZIP, true);
            partSuffix = (String)options.get(TaskOptions.PART_SUFFIX, ".i");
            partFile = new File(targetFile.getAbsolutePath() + partSuffix);

            storeMeta = (Boolean)options.get(TaskOptions.STORE_META, false);
            metaSuffix = (String)options.get(TaskOptions.META_SUFFIX, ".ii");
            metaFile = new File(targetFile.getAbsoluteFile() + metaSuffix);

            if (partFile.exists())
            {
                // A directory at the part path aborts the task with E1.
                if (!partFile.isFile())
                    throw new IOException("E1");
                downloadedBytes = partFile.length();
                // Saved meta is consulted when the part file is empty or meta storage is on.
                if (downloadedBytes == 0L || storeMeta)
                {
                    meta = new DownloadMeta(this);
                    // Resuming is rejected when the meta is unreadable, was saved for another URL,
                    // or holds neither an ETag nor a content range to validate against.
                    if (!meta.loadMeta() || !meta.url.equals(url.toString()) || !meta.hasEtag && !meta.hasContentRange)
                        meta = null;
                    else
                    {
                        resuming = true;
                        // The ETag is preferred over the content range as the validator; the range
                        // starts at the bytes already held, e.g. 1000 bytes on disk gives
                        // RANGE_PREFIX + "1000-".
                        connection.setRequestProperty(IF_RANGE_HEADER, meta.hasEtag ? meta.etag : meta.contentRange);
                        connection.setRequestProperty(RANGE_HEADER, RANGE_PREFIX + downloadedBytes + "-");
                    }
                }
                // A part file that is not being resumed is removed so that the 200 path starts it
                // fresh.
                if (!resuming)
                    partFile.delete();
            }
        }
        catch (Throwable t)
        {
            // Rethrows checked exceptions such as IOException unchanged, even though the method
            // does not declare them.
            throw sneakyThrow(t);
        }
    }



    @Override
    public void handleResponse(HttpURLConnection connection)
    {
        boolean temp;
        InputStream pis;
        InputStream sis;
        FileOutputStream fos;
        pis = null;
        fos = null;
        // true means the body goes to partFile and is renamed onto targetFile at the end; false
        // means it is appended straight to targetFile.
        temp = true;
        try
        {
            int responseCode;
            String encoding;
            int contentLen;
            String etag;
            String lastModified ;
            String contentRange;
            responseCode = connection.getResponseCode();
            encoding = connection.getContentEncoding();
            contentLen = connection.getContentLength();
            etag = connection.getHeaderField(ETAG_HEADER);
            lastModified = connection.getHeaderField(LAST_MODIFIED_HEADER);
            contentRange = connection.getHeaderField(CONTENT_RANGE_HEADER);

            if (responseCode == HttpURLConnection.HTTP_PARTIAL)
            {
                String totalStr;
                long totalLength;
                boolean valid;
                if (!resuming) // not resume
                {
                    // A 206 without a resume appends to the existing targetFile, so a missing
                    // target, or one that is not a plain file, aborts with ECR.
                    if (!targetFile.exists() || !targetFile.isFile())
                    {
                        throw new IOException("ECR");
                    }

                    fos = new FileOutputStream(targetFile, true);
                    downloadedBytes = targetFile.length();
                    temp = false;
                } else // resume
                {
                    totalStr = connection.getHeaderField(TOTAL_RANGE_HEADER);
                    // Gives -1 when the header is absent or malformed, which then fails the
                    // total-length check below.
                    totalLength = parseTotalLength(totalStr);
                    valid = true;

                    // Detect the stream can be resumed or not
                    if (!isUnknownEncoding(encoding) || contentLen < 0L || contentLen > meta.totalLength - partFile.length() || // The left bytes length must not exceed the meta data
                            totalLength != meta.totalLength)
                        valid = false;
                    // A changed ETag or Last-Modified means the resource differs from the saved
                    // bytes.
                    if (etag != null && meta.hasEtag && !etag.equals(meta.etag) || lastModified != null && meta.hasLastModified && !lastModified.equals(meta.lastModified))
                        valid = false;

                    // can not resume -> delete tmp file
                    if (!valid)
                    {
                        // Both files go so that the next attempt starts clean, instead of retrying
                        // the same failing resume.
                        metaFile.delete();
                        partFile.delete();
                        throw new IOException("ER1");
                    }

                    fos = new FileOutputStream(partFile, true);
                    downloadedBytes = partFile.length();
                }
            } else
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                //If the response code == 200 , the server is not support range request, delete partitial file
                if (resuming)
                {
                    resuming = false;
                    meta = null;
                    partFile.delete();
                    metaFile.delete();
                }
                // Meta is saved only when the stored bytes will be the undecoded body (so the
                // part-file length matches contentLen, which becomes the saved total), the length
                // is known, and an ETag or Content-Range exists to resume against.
                if (storeMeta && (isUnknownEncoding(encoding) || !decodeGzip) && contentLen > 0L && ((contentRange != null && contentRange.length() > 0 )   // guess the server support for resume
                        || etag != null && etag.length() > 0))
                {
                    meta = new DownloadMeta(this);
                    meta.url = requestUrl;
                    meta.hasLastModified = lastModified != null && lastModified.length() > 0;
                    meta.lastModified = lastModified;
                    meta.hasContentRange = contentRange != null && contentRange.length() > 0;
                    meta.contentRange = contentRange;
                    meta.hasEtag = etag != null && etag.length() > 0;
                    meta.etag = etag;
                    meta.totalLength = contentLen;

                    // save meta data of the resource
                    File file = meta.owner.metaFile;
                    try
                    {
                        DataWriter writer = new DataWriter();
                        // Field order and string widths must match the reads in
                        // DownloadMeta.loadMeta; absent values are written as empty strings behind
                        // a 0 flag.
                        writer.writeString(fileHeader, 1);
                        writer.writeString(meta.url, 2);
                        writer.writeLong(meta.totalLength);
                        writer.writeByte(meta.hasLastModified ? 1 : 0);
                        writer.writeString(meta.hasLastModified ? meta.lastModified : "", 2);
                        writer.writeByte(meta.hasContentRange ? 1 : 0);
                        writer.writeString(meta.hasContentRange ? meta.contentRange : "", 2);
                        writer.writeByte(meta.hasEtag ? 1 : 0);
                        writer.writeString(meta.hasEtag ? meta.etag : "", 2);
                        FileUtils.writeFile(writer.toByteArray(), file);
                    }
                    catch (Exception e)
                    {
                        // A failed write removes the file so that no partial meta record is left
                        // behind.
                        file.delete();
                    }
                }
                // Opening without append truncates any existing part file, matching
                // downloadedBytes = 0.
                fos = new FileOutputStream(partFile);
                downloadedBytes = 0L;
            }
            sis = connection.getInputStream();

            // A stream that is already a GZIPInputStream or an instance of REFLECTED_STREAM_CLASS
            // is read as is. Otherwise, with decoding on, Content-Encoding picks the wrapper: gzip
            // is wrapped, REFLECTED_ENCODING builds that class by reflection (E2 on failure),
            // UNSUPPORTED_ENCODING throws E3, and any other value leaves pis null so the raw bytes
            // are copied.
            if (!(sis instanceof GZIPInputStream))
            {
                if(sis.getClass().getName().equals(REFLECTED_STREAM_CLASS))
                     pis = sis;
                else if (encoding != null && decodeGzip)
                {
                    String contentEncoding = encoding.trim().toLowerCase(Locale.ENGLISH);
                    if (contentEncoding.equals(GZIP_ENCODING))
                        pis = new GZIPInputStream(sis);
                    else if (contentEncoding.equals(REFLECTED_ENCODING))
                    {
                        try
                        {
                            java.lang.reflect.Constructor<?> constructor = Class.forName(REFLECTED_STREAM_CLASS).getConstructor(InputStream.class);
                            pis = (InputStream)constructor.newInstance(sis);
                        }
                        catch (Exception e) {
                             throw new IOException("E2");
                         }
                    } else if (contentEncoding.equals(UNSUPPORTED_ENCODING))
                    {
                        throw new IOException("E3");
                    }
                }
            }else
            {
                pis = sis;
            }

            // With no decoding stream and a known length, exactly contentLen bytes are copied and
            // an early end throws; otherwise the copy runs until the stream ends.
            if (contentLen >= 0L && pis == null)
            {
                // pis names the raw stream too, so that it is closed below.
                pis = sis;
                RequestTask.copyStream(sis, contentLen, fos, 4096, new ProgressListenerNoLength(this));
            }
            else
            {
                if (pis == null)
                    pis = sis;
                RequestTask.copyStream(pis, fos, 4096, new StreamProgressListener(this));
            }

            // The stream is closed before the rename so that all bytes are flushed to the part
            // file.
            fos.close();
            if (temp)
            {
                // An existing target is removed first, and then the finished part file takes its
                // name.
                targetFile.delete();
                partFile.renameTo(targetFile);
            }
            // After a successful copy the resume data is no longer needed.
            metaFile.delete();
        }
        catch (Throwable exception)
        {
            // On failure both streams are closed, with close errors ignored, and the original
            // error is rethrown; unless the ER1 path deleted them, the part and meta files stay
            // for a later resume.
            if (fos != null)
            {
                try {
                    fos.close();
                } catch (Exception e) {

                }
            }
            if (pis != null)
            {
                try {
                    pis.close();
                } catch (Exception e) {

                }
            }
            throw sneakyThrow(exception);
        }
        // fos was already closed on the success path, so only the input stream remains; pis names
        // the raw stream whenever no wrapper was made.
        if (pis != null)
        {
            try
            {
                pis.close();
            }
            catch (Exception e) { }
        }
    }

    /**
     * Returns true for null or any value other than the three named encodings; unlike the
     * Content-Encoding check in handleResponse, it compares exactly, without trimming or changing
     * case.
     */
    private static boolean isUnknownEncoding(String encoding)
    {
        return encoding == null || !encoding.equals(GZIP_ENCODING) && !encoding.equals(REFLECTED_ENCODING) && !encoding.equals(UNSUPPORTED_ENCODING);
    }

    /**
     * Reads the number after the slash once the lowercased header starts with BYTES_UNIT, e.g.
     * "…0-99/1000" gives 1000. It returns -1 for a null header, a wrong unit, no slash, nothing
     * after the slash, or a non-number such as "*".
     */
    private static long parseTotalLength(String rangeStr)
    {
        if (rangeStr == null)
            return -1L;
        rangeStr = rangeStr.trim().toLowerCase(Locale.ENGLISH);
        if (!rangeStr.startsWith(BYTES_UNIT))
            return -1L;
        int index = rangeStr.indexOf("/");
        if (index < 0 || index == rangeStr.length() - 1)
        {
            return -1L;
        } else
        {
            rangeStr = rangeStr.substring(index + 1).trim();
            if (rangeStr.length() == 0)
                return -1L;
        }
        long total;
        try
        {
            total = Long.parseLong(rangeStr);
        }
        catch (Exception e)
        {
            return -1L;
        }
        return total;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked cast lets the checked exception pass the compiler, and the
        // RuntimeException return type lets callers write "throw sneakyThrow(t)", although the
        // method never returns.
        throw (T) thrown;
    }
}
