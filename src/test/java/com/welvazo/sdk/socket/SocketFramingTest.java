/*
 * Drives SocketReceiveThread over a real loopback socket pair. The test writes raw bytes from the
 * accepted server-side socket, and the receiver cuts them into messages at each 0 byte and parses
 * each one. The messages then reach the registered ImClientListener through MessageListener once
 * the test idles the main looper. The writes are split by pauses so that one message boundary, and
 * also one multi-byte UTF-8 character, fall across separate reads. Closing the peer must then
 * raise a socket event and let the thread end.
 */
package com.welvazo.sdk.socket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.welvazo.sdk.socket.message.InboundMessage;
import com.welvazo.sdk.socket.message.MessageWrapper;
import com.welvazo.sdk.socket.message.SocketEvent;
import com.welvazo.sdk.socket.thread.SocketReceiveThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** The IM link's receive side: the byte stream is cut into messages at each 0 byte. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketFramingTest {

	@Test
	public void messagesAreSplitAtZeroBytesAcrossReads() throws Exception {
		final List<String> received = new ArrayList<String>();
		final List<Integer> events = new ArrayList<Integer>();
		MessageListener dispatcher = new MessageListener();
		dispatcher.addListener(new ImClientListener() {
			public boolean onMessageWrapper(MessageWrapper messageWrapper) {
				return false;
			}

			public boolean onInboundMessage(InboundMessage message) {
				received.add(message.getContent());
				return true;
			}

			public boolean onSocketEvent(SocketEvent event) {
				events.add(Integer.valueOf(event.getState()));
				return false;
			}
		});

		// Port 0 with a backlog of 1 binds a free loopback port for the single client. accept
		// returns the server end, which the test writes to.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Socket client = new Socket("127.0.0.1", server.getLocalPort());
		Socket peer = server.accept();
		SocketReceiveThread receiver = new SocketReceiveThread(null, client, dispatcher);
		// The parser is replaced with one that wraps the raw text unchanged, so each received
		// content is exactly the bytes between two zero terminators.
		receiver.setParser(new MessageParser(null) {
			@Override
			public InboundMessage parse(String content) {
				return new InboundMessage(0, content) {
				};
			}
		});
		receiver.start();

		// The first 12 bytes of this JSON are ASCII and each of the two CJK characters takes 3
		// UTF-8 bytes, 20 bytes in all. Cutting at 14 therefore leaves the first character split
		// after its second byte.
		byte[] chinese = "{\"content\":\"你好\"}".getBytes("UTF-8");
		OutputStream out = peer.getOutputStream();
		// This write holds one whole message plus the start of the next. The 200 ms pause makes
		// the receiver read it on its own, so it must keep the partial text buffered until the
		// rest arrives.
		out.write("{\"cmd\":\"auth.login\"}\0{\"cmd\":".getBytes("UTF-8"));
		out.flush();
		Thread.sleep(200);
		out.write("\"system.heartbeat\"}\0".getBytes("UTF-8"));
		// a message cut inside a two-byte character
		out.write(chinese, 0, 14);
		out.flush();
		Thread.sleep(200);
		// These are the last 6 bytes and then the terminator. Getting the full string back shows
		// the bytes are joined before they are decoded as UTF-8.
		out.write(chinese, 14, chinese.length - 14);
		out.write(0);
		out.flush();

		// This waits up to 100 rounds of 50 ms, idling the main looper each time so queued
		// deliveries run.
		for (int i = 0; i < 100 && received.size() < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(3, received.size());
		assertEquals("{\"cmd\":\"auth.login\"}", received.get(0));
		assertEquals("{\"cmd\":\"system.heartbeat\"}", received.get(1));
		assertEquals("{\"content\":\"你好\"}", received.get(2));

		// the server closes the link: the receiver reports the end of input and stops
		peer.close();
		for (int i = 0; i < 100 && events.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(Integer.valueOf(13), events.get(0));
		// join waits up to 5 s for the receive thread to end after the close.
		receiver.join(5000);
		server.close();
	}
}
