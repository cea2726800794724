/*
 * Checks the image loader's miss-then-hit path from end to end. A local HTTP server serves one PNG
 * and counts its requests, and the loader is asked for that URL. The test then pumps the main
 * looper until the listener's onFinish has recorded a bitmap and the thread it ran on. A second
 * load of the same URL with the same options must return the bitmap at once, and the server must
 * still have seen only one request.
 */
package com.welvazo.graphics.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.welvazo.app.AppInfo;
import com.welvazo.app.BaseApplication;
import com.welvazo.app.progress.ProgressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/** An avatar in a list row: downloaded, decoded, handed to the row on the main thread, then kept in memory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ImageLoaderTest {

	@Test
	public void avatarIsDownloadedDeliveredOnMainThreadThenCached() throws Exception {
		// The 40 by 30 size is asserted again after decoding, which ties the delivered bitmap to
		// these exact served bytes rather than to just any bitmap.
		Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		source.eraseColor(0xff2e86de);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		source.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] bytes = png.toByteArray();
		final AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system pick a free loopback port, which is read back when the URL is
		// built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/avatar/7.png", ex -> {
			// Every request is counted, so the final check of exactly 1 proves the second load
			// never went to the network.
			hits.incrementAndGet();
			// The content length is sent before the body is written, because HttpServer needs the
			// response headers before getResponseBody is written to.
			ex.sendResponseHeaders(200, bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar/7.png";

		ImageView row = new ImageView(RuntimeEnvironment.getApplication());
		// One-element arrays let the anonymous listener, which can only capture effectively final
		// locals, hand the bitmap and its thread back to the test.
		final Bitmap[] shown = { null };
		final Thread[] thread = { null };
		ViewImageListener listener = new ViewImageListener(row, row) {
			@Override
			public void onFinish(ProgressInfo info) {
				// Recording the calling thread lets the test check that delivery runs on the main
				// looper's thread and not on the download thread.
				thread[0] = Thread.currentThread();
				shown[0] = ((LoadRequest) info).getBitmap();
				((ImageView) getPrimaryView()).setImageBitmap(shown[0]);
			}
		};
		ImageOptions options = new ImageOptions();
		// A null return means the bitmap was not in memory, so it will arrive later through the
		// listener.
		assertNull("not in memory: the bitmap comes to the listener", AppInfo.getImageLoader().load(url, options, listener));
		// This waits up to 200 rounds of 25 ms, about 5 s. Each round runs the tasks posted to the
		// main looper, because under Robolectric the posted delivery only runs when the test idles
		// that looper.
		for (int i = 0; i < 200 && shown[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertNotNull(shown[0]);
		assertSame(Looper.getMainLooper().getThread(), thread[0]);
		assertEquals(40, shown[0].getWidth());
		assertEquals(30, shown[0].getHeight());

		// The URL and the same options object are reused from the first call, so a non-null return
		// here can only come from memory.
		Bitmap again = AppInfo.getImageLoader().load(url, options, listener);
		assertNotNull("the second load is a memory hit", again);
		assertEquals(1, hits.get());
		server.stop(0);
	}
}
