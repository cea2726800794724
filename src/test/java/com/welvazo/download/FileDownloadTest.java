/*
 * Tests HttpFileDownloadManager against a JDK HttpServer on loopback that counts its requests. A
 * listener writes the finished file's path into a one-slot array, or "stopped" or "error", while
 * the test idles the main looper until that slot is filled. The first request returns null and
 * reports through the listener. The second returns the cached path without reaching the server. A
 * separately built manager still reports through the listener. A second test checks that the disk
 * cache file falls back to the app's internal cache directory when external storage is missing.
 */
package com.welvazo.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welvazo.app.AppInfo;
import com.welvazo.app.BaseApplication;
import com.welvazo.app.progress.ProgressInfo;
import com.welvazo.app.progress.ProgressListener;
import com.welvazo.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** A chat file (voice, picture) is downloaded once, then served from the disk cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FileDownloadTest {

	@Test
	public void downloadsOnceThenServesFromDiskCache() throws Exception {
		final byte[] voice = "#!AMR voice bytes".getBytes("UTF-8");
		final AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system choose a free port; hits counts every request the server answers.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/voice.amr", ex -> {
			hits.incrementAndGet();
			ex.sendResponseHeaders(200, voice.length);
			OutputStream out = ex.getResponseBody();
			out.write(voice);
			out.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/voice.amr";

		final String[] finished = { null };
		ProgressListener listener = new ProgressListener() {
			public void onStart(ProgressInfo info) {
			}

			public void onProgress(ProgressInfo info) {
			}

			public void onFinish(ProgressInfo info) {
				finished[0] = ((DownloadEvent) info).getPath();
			}

			public void onStop(ProgressInfo info) {
				finished[0] = "stopped";
			}

			public boolean shouldStop(ProgressInfo info) {
				return false;
			}

			public void onError(ProgressInfo info) {
				finished[0] = "error";
			}
		};

		HttpFileDownloadManager downloader = AppInfo.getFileDownloader();
		assertNull("not cached yet: the result comes to the listener", downloader.requestDownload(url, listener));
		// Polls up to 200 times at 25 ms, about 5 s, idling the main looper each round so listener
		// callbacks posted there can run.
		for (int i = 0; i < 200 && finished[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertNotNull(finished[0]);
		assertEquals(new String(voice, "UTF-8"), new String(Files.readAllBytes(new File(finished[0]).toPath()), "UTF-8"));

		String cached = downloader.requestDownload(url, listener);
		assertNotNull("second request is a disk cache hit", cached);
		assertEquals(cached, downloader.getCachedPath(url));
		assertEquals(new String(voice, "UTF-8"), new String(Files.readAllBytes(new File(cached).toPath()), "UTF-8"));
		// One hit in total shows the second request was served from disk without a download.
		assertEquals(1, hits.get());

		finished[0] = null;
		// A manager built with null and 0 instead of the shared one. finished[0] was cleared so
		// the loop waits for this download's own end.
		HttpFileDownloadManager noCache = new HttpFileDownloadManager(AppInfo.getContext(), null, 0);
		assertNull(noCache.requestDownload(url, listener));
		for (int i = 0; i < 200 && finished[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertNotNull("without a disk cache the listener still hears the end", finished[0]);
		assertEquals(new String(voice, "UTF-8"), new String(Files.readAllBytes(new File(finished[0]).toPath()), "UTF-8"));
		server.stop(0);
	}

	@Test
	public void withoutExternalStorageTheAppCacheIsUsed() {
		Context app = AppInfo.getContext();
		Context noExternal = new ContextWrapper(app) {
			@Override
			public File getExternalCacheDir() {
				return null;
			}
		};
		// With no external cache dir, the file "x" is expected directly under the app's internal
		// cache directory.
		assertEquals(new File(app.getCacheDir(), "x").getPath(), FileUtil.getDiskCacheFile(noExternal, "x").getPath());
	}
}
