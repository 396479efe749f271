/*
 * Holds the data saved beside a partial download so DownloadTask can ask the server to resume it:
 * URL, total length, and optional Last-Modified, Content-Range and ETag values, each with a
 * presence flag. loadMeta parses the owner's metaFile in the same field order
 * DownloadTask.handleResponse writes it.
 */
package com.netease.nusdk.http;

import com.netease.nusdk.utils.DataReader;
import com.netease.nusdk.utils.FileUtils;

final class DownloadMeta
{

    public String url;
    public boolean hasLastModified;
    public String lastModified;
    public boolean hasContentRange;
    public String contentRange;
    public boolean hasEtag;
    public String etag;
    public long totalLength;
    final DownloadTask owner;

    DownloadMeta(DownloadTask task)
    {
        owner = task;
    }

    public boolean loadMeta()
    {
        try
        {
            byte b[] = FileUtils.readFile(owner.metaFile);
            DataReader reader = new DataReader(b);
            // The second argument matches the width DownloadTask passes to DataWriter.writeString
            // when saving: 1 for the header, 2 for every other string.
            String fileHeader = reader.readString(-1, 1);
            url = reader.readString(-1, 2);
            totalLength = reader.readLong();
            hasLastModified = reader.readByte() == 1;
            lastModified = reader.readString(-1, 2);
            hasContentRange = reader.readByte() == 1;
            contentRange = reader.readString(-1, 2);
            hasEtag = reader.readByte() == 1;
            etag = reader.readString(-1, 2);
            // Fields stay assigned even on a false result, so callers must discard this object
            // when false is returned, as prepareResume does.
            if (!reader.hasError && fileHeader != null && fileHeader.equals(DownloadTask.fileHeader))
            {
                return true;
            }else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            // Any failure, such as a missing or short meta file, reads as "cannot resume".
            return false;
        }
    }
}
