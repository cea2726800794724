/*
 * Runs HttpUtils against a local HttpServer. The server records each request's method, raw query,
 * Content-Type and body in the seen map, and echoes the request path back inside a small JSON
 * reply. The GET test checks that bundle entries become a form-encoded query, that keys starting
 * with a dash are left out, that a 404 yields null, and that a URL already carrying a query is
 * sent with only that query. The POST test checks a multipart body holding one text field and one
 * file, and that the ThrottledTask listener ends up with the total body size.
 */
package com.welvazo.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvazo.sdk.push.ThrottledTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/** GET with a query and multipart POST with a file, against a small HTTP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilsTest {

	private HttpServer server;
	private String base;
	/**
	 * The handler overwrites these entries on every request, so each assertion reads only the most
	 * recent request.
	 */
	private final Map<String, String> seen = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The context "/" matches every path, so one handler serves /profile/myself, /missing,
		// /gps2mar.aspx and /upload/file.
		server.createContext("/", (HttpExchange ex) -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The request body is drained before the reply; read returns -1 at the end of the
			// stream, which ends the loop.
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				body.write(buf, 0, n);
			}
			seen.put("method", ex.getRequestMethod());
			seen.put("query", ex.getRequestURI().getRawQuery());
			seen.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
			seen.put("body", body.toString("UTF-8"));
			// The reply is {"errcode":0,"data":"<path>"}, so each test can compare the whole
			// returned string and thereby confirm which path was hit.
			byte[] reply = ("{\"errcode\":0,\"data\":\"" + ex.getRequestURI().getPath() + "\"}").getBytes("UTF-8");
			// Only /missing answers 404; every other path answers 200.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
			OutputStream out = ex.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void getSendsParamsButNotClientOptions() throws Exception {
		Bundle params = new Bundle();
		// This value exercises form encoding: the two CJK characters become their UTF-8 bytes as
		// %XX escapes, the space becomes + and & becomes %26, giving
		// nick=%E5%B0%8F%E6%98%8E+a%26b.
		params.putString("nick", "小明 a&b");
		// This dash-prefixed key must not reach the server; the exact query asserted below
		// contains nick alone.
		params.putString("-readtimeout", "5000");
		assertEquals("{\"errcode\":0,\"data\":\"/profile/myself\"}", HttpUtils.httpGet(base + "/profile/myself", params));
		assertEquals("GET", seen.get("method"));
		assertEquals("nick=%E5%B0%8F%E6%98%8E+a%26b", seen.get("query"));

		// The parameters are the same but the status is 404, and httpGet returns null instead of
		// the body.
		assertNull("a status other than 200 gives no reply", HttpUtils.httpGet(base + "/missing", params));

		Bundle timeouts = new Bundle();
		// Here the dash key is an int rather than a string, and it is the only entry, so nothing
		// may be appended to the URL's own query.
		timeouts.putInt("-readtimeout", 5000);
		HttpUtils.httpGet(base + "/gps2mar.aspx?lng=116.3&lat=39.9", timeouts);
		assertEquals("a url with its own query keeps it as it is", "lng=116.3&lat=39.9", seen.get("query"));
	}

	@Test
	public void postSendsFieldsAndFileAsMultipart() throws Exception {
		// The temporary file holds the ASCII marker VOICE-BYTES, which is looked for in the
		// received body.
		File file = File.createTempFile("voice", ".amr");
		FileOutputStream out = new FileOutputStream(file);
		out.write("VOICE-BYTES".getBytes("UTF-8"));
		out.close();
		Map<String, File> files = new HashMap<String, File>();
		files.put("file", file);
		Bundle params = new Bundle();
		params.putString("content_type", "audio");
		params.putString("-needLogin", "true");
		// Both slots start at -1, so an untouched value would show that onFire was never called.
		final int[] progress = { -1, -1 };
		ThrottledTask listener = new ThrottledTask() {
			@Override
			public void onFire(int sent, int total) {
				progress[0] = sent;
				progress[1] = total;
			}
		};

		assertEquals("{\"errcode\":0,\"data\":\"/upload/file\"}", HttpUtils.httpPost(base + "/upload/file", params, files, listener));
		String body = seen.get("body");
		assertEquals("POST", seen.get("method"));
		assertTrue(seen.get("type"), seen.get("type").startsWith("multipart/form-data; boundary="));
		assertTrue(body, body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
		assertTrue(body, body.contains("VOICE-BYTES"));
		// (?s) lets . match across CRLF. The pattern requires the content_type part's headers to
		// end with a blank CRLF CRLF line, followed by the value audio and a CRLF, which is how
		// each multipart form-data part is laid out.
		assertTrue(body, body.matches("(?s).*name=\"content_type\".*\r\n\r\naudio\r\n.*"));
		assertTrue("client options are not sent", !body.contains("needLogin"));
		// The total given to onFire must equal the body's byte length. The fields and the file
		// here are ASCII, so decoding the body as UTF-8 and encoding it again keeps the byte
		// count.
		assertEquals("the reply reports the whole body as sent", body.getBytes("UTF-8").length, progress[1]);
		file.delete();
	}
}
