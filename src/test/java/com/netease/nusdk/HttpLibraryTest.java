/*
 * Runs the HTTP library against a JDK HttpServer on a loopback port: whole downloads, gzip-decoded
 * downloads, downloads that are cut off and then resumed, and downloads that restart after the
 * file changed, plus RequestTask's JSON handling and stream helpers. The server handler shares
 * mutable fields with the tests. body, etag, encoding and cutAt shape the next response, and
 * lastRequest holds the headers of the latest request. Each download opens a fresh
 * HttpURLConnection and calls prepareResume before handleResponse.
 */
package com.netease.nusdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.netease.nusdk.base.IPR;
import com.netease.nusdk.http.DownloadTask;
import com.netease.nusdk.http.TaskOptions;
import com.netease.nusdk.http.TaskStatus;
import com.netease.nusdk.request.RequestTask;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

/** The HTTP library as a caller joins it, against a local server that honours Range and If-Range. */
public class HttpLibraryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * Holds 100 KiB, filled with bytes from a seeded Random in startServer so every run serves the
     * same content. The gzip and changed-file tests replace it.
     */
    private byte[] body = new byte[100 * 1024];
    /**
     * Sent as ETag on every response and compared with If-Range to decide whether a Range request
     * is honoured.
     */
    private String etag = "\"v1\"";
    /**
     * When set, this is only announced as Content-Encoding. The handler does not compress the
     * body, so the gzip test compresses body itself.
     */
    private String encoding;
    /** How many bytes the server sends before it cuts the connection; -1 sends them all. */
    private int cutAt = -1;
    private Headers lastRequest;

    @Before
    public void startServer() throws IOException {
        new Random(1).nextBytes(body);
        // Port 0 lets the system pick a free port, which download reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastRequest = exchange.getRequestHeaders();
            String range = lastRequest.getFirst("Range");
            String ifRange = lastRequest.getFirst("If-Range");
            // A Range is honoured only when If-Range is absent or equals the current ETag;
            // otherwise sending starts at 0. The parse expects the form bytes=N-: substring(6)
            // skips "bytes=" and the last character, the dash, is dropped, so bytes=40000- gives
            // 40000.
            int start = range != null && (ifRange == null || ifRange.equals(etag))
                    ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
            exchange.getResponseHeaders().set("ETag", etag);
            if (encoding != null) {
                exchange.getResponseHeaders().set("Content-Encoding", encoding);
            }
            if (start > 0) {
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
            }
            // The declared length is what remains from start, for example 102400 - 40000 = 62400
            // bytes with status 206.
            exchange.sendResponseHeaders(start > 0 ? 206 : 200, body.length - start);
            OutputStream out = exchange.getResponseBody();
            // With cutAt set, only cutAt bytes are written although the header promised more, so
            // the client meets a short read.
            out.write(body, start, cutAt < 0 ? body.length - start : cutAt);
            out.flush();
            if (cutAt >= 0) {
                throw new IOException("cut off"); // the server then drops the connection
            }
            out.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void download(File target, TaskOptions options) throws IOException {
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        DownloadTask task = new DownloadTask(target);
        // Called while the connection is not yet open, so any request headers it adds can still be
        // sent; the resume test finds Range and If-Range among them.
        task.prepareResume(connection, options, url);
        task.handleResponse(connection);
    }

    @Test
    public void downloadsIntoTarget() throws Exception {
        File target = new File(folder.getRoot(), "file.bin");
        download(target, new TaskOptions());
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        // Only the target is left in the folder, with no partial or meta file beside it.
        assertEquals(1, folder.getRoot().list().length);

        byte[] plain = body;
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(plain);
        }
        // The server now sends the gzipped bytes marked gzip. With DECODE_GZIP set, the target
        // must hold the original plain bytes.
        body = zipped.toByteArray();
        encoding = "gzip";
        download(target, new TaskOptions().set(TaskOptions.DECODE_GZIP, true));
        assertArrayEquals(plain, Files.readAllBytes(target.toPath()));
    }

    private File cutOffDownload() {
        File target = new File(folder.getRoot(), "file.bin");
        // The server stops after 40000 bytes, so the download fails with an IOException.
        cutAt = 40000;
        assertThrows(IOException.class, () -> download(target, new TaskOptions().set(TaskOptions.STORE_META, true)));
        cutAt = -1;
        // The partial data sits in the .i file, exactly the 40000 bytes received. With STORE_META
        // set, a .ii file also exists.
        assertEquals(40000, new File(target.getPath() + ".i").length());
        assertTrue(new File(target.getPath() + ".ii").isFile());
        return target;
    }

    @Test
    public void resumesCutOffDownload() throws Exception {
        File target = cutOffDownload();

        download(target, new TaskOptions().set(TaskOptions.STORE_META, true));
        // The second attempt sends the stored ETag as If-Range and asks for bytes from 40000 on.
        // The joined file then equals the full body.
        assertEquals(etag, lastRequest.getFirst("If-Range"));
        assertEquals("bytes=40000-", lastRequest.getFirst("Range"));
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertEquals(1, folder.getRoot().list().length);
    }

    @Test
    public void startsOverWhenFileChanged() throws Exception {
        File target = cutOffDownload();

        // With new content and ETag "v2", the "v1" sent as If-Range no longer matches. The server
        // ignores the Range and returns all 102400 bytes with status 200, and the target must hold
        // only the new body.
        new Random(2).nextBytes(body);
        etag = "\"v2\"";
        download(target, new TaskOptions().set(TaskOptions.STORE_META, true));
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertEquals(1, folder.getRoot().list().length);
    }

    /** What a request's listener heard: ok and the parsed data. */
    private static Object[] request(byte[] responseBody, TaskStatus status) {
        // Slot 0 gets ok and slot 1 the data; both stay null if the listener is never called.
        Object[] heard = new Object[2];
        RequestTask task = new RequestTask();
        task.listener = (ok, data, message) -> {
            heard[0] = ok;
            heard[1] = data;
        };
        // The raw bytes go into the task's bodyWriter first. The status change that follows is
        // what reaches the listener.
        RequestTask.copyStream(new ByteArrayInputStream(responseBody), task.bodyWriter, 0, null);
        task.onStatusChanged(status);
        return heard;
    }

    @Test
    public void requestHandsParsedJsonToListener() throws Exception {
        Object[] heard = request("{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8), TaskStatus.Finished);
        assertEquals(true, heard[0]);
        assertEquals("ok", ((IPR) heard[1]).getData().getString("msg"));
    }

    @Test
    public void requestFailsOnBadBodyOrStatus() {
        // Text that is not JSON fails even with Finished. Valid JSON with status Error fails too,
        // and its data is null.
        assertEquals(false, request("not json".getBytes(StandardCharsets.UTF_8), TaskStatus.Finished)[0]);
        Object[] heard = request("{\"code\":0}".getBytes(StandardCharsets.UTF_8), TaskStatus.Error);
        assertEquals(false, heard[0]);
        assertNull(heard[1]);
    }

    /**
     * The timeout fails the test if one of the stream helpers hangs instead of returning or
     * throwing.
     */
    @Test(timeout = 10_000)
    public void streamAndMd5Helpers() {
        // This is the MD5 of "abc", in upper-case hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", RequestTask.md5Hex("abc"));
        // readBytes returns exactly the count asked for, leaving the third byte unread, and it
        // throws when the stream ends first.
        assertArrayEquals(new byte[] {1, 2}, RequestTask.readBytes(new ByteArrayInputStream(new byte[] {1, 2, 3}), 2, 0, null));
        assertThrows(IOException.class, () -> RequestTask.readBytes(new ByteArrayInputStream(new byte[3]), 4, 0, null));
        assertThrows(IOException.class, () -> RequestTask.copyStream(new ByteArrayInputStream(new byte[3]), 4, new ByteArrayOutputStream(), 0, null));
        // copyStream throws when the stream ends before the stated length. This also holds for 4L
        // << 30, which is 4 GiB and beyond int range.
        assertThrows(IOException.class, () -> RequestTask.copyStream(new ByteArrayInputStream(new byte[3]), 4L << 30, new ByteArrayOutputStream(), 0, null));
    }
}
