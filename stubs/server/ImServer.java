/*
 * Stand-in for the app's IM servers (part of the local server replacement, see LocalServer): the dispatch
 * port answers one 0 byte with the IM address; the IM port speaks UTF-8 JSON frames ended by a 0 byte,
 * envelope {"ver":1,"cmd":…,"id":…,"data":{…}} or {"ver":1,"cmd":…,"id":…,"error_code":N}. It logs users in
 * by their API token, answers heartbeats, routes message.content to the peer (kept until the peer logs in),
 * acknowledges it to the sender with message.state, forwards message.state, and pushes system.notice.
 */
package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ImServer {

	private final LocalServer api;
	private ServerSocket dispatch, im;
	private InetAddress address;
	private final Map<String, Session> online = new HashMap<>();
	private final Map<String, List<JSONObject>> pending = new HashMap<>();
	/** server message_id → the sender's user_id, so that states find their way back. */
	private final Map<String, String> senders = new HashMap<>();
	private int nextMessageId = 1;
	private volatile boolean running;

	ImServer(LocalServer api) {
		this.api = api;
	}

	final class Session implements Runnable {
		final Socket socket;
		final OutputStream out;
		String userId;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		synchronized void send(JSONObject frame) {
			try {
				out.write(frame.toString().getBytes(StandardCharsets.UTF_8));
				out.write(0);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}

		@Override
		public void run() {
			try (InputStream in = socket.getInputStream()) {
				ByteArrayOutputStream frame = new ByteArrayOutputStream();
				for (int b; (b = in.read()) >= 0; ) {
					if (b != 0) {
						frame.write(b);
					} else if (frame.size() > 0) {
						String text = new String(frame.toByteArray(), StandardCharsets.UTF_8);
						frame.reset();
						try {
							handle(this, new JSONObject(text));
						} catch (JSONException e) {
							send(error(null, null, 0x0003));
						}
					}
				}
			} catch (IOException ignored) {
			} finally {
				synchronized (ImServer.this) {
					if (userId != null && online.get(userId) == this) {
						online.remove(userId);
					}
				}
				close();
			}
		}
	}

	void start(InetAddress local, int dispatchPort, int imPort) throws IOException {
		address = local;
		running = true;
		im = new ServerSocket(imPort, 50, local);
		dispatch = new ServerSocket(dispatchPort, 50, local);
		Thread imThread = new Thread(() -> {
			while (running) {
				try {
					Session s = new Session(im.accept());
					Thread t = new Thread(s, "im-session");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "im-accept");
		imThread.setDaemon(true);
		imThread.start();
		Thread dispatchThread = new Thread(() -> {
			while (running) {
				try (Socket s = dispatch.accept()) {
					s.setSoTimeout(5000);
					s.getInputStream().read();
					JSONObject data = new JSONObject().put("hostname", address.getHostAddress()).put("port", getImPort()).put("ssl_port", 0);
					s.getOutputStream().write(new JSONObject().put("ver", 1).put("cmd", 0).put("data", data).toString().getBytes(StandardCharsets.UTF_8));
					s.getOutputStream().write(0);
					s.getOutputStream().flush();
				} catch (IOException | JSONException e) {
					// closed by stop(), or the client left
				}
			}
		}, "im-dispatch");
		dispatchThread.setDaemon(true);
		dispatchThread.start();
	}

	int getImPort() {
		return im.getLocalPort();
	}

	int getDispatchPort() {
		return dispatch.getLocalPort();
	}

	void stop() {
		running = false;
		try {
			im.close();
			dispatch.close();
		} catch (IOException ignored) {
		}
		synchronized (this) {
			for (Session s : online.values()) {
				s.close();
			}
			online.clear();
		}
	}

	/** Ends the user's connection (logout). */
	synchronized void disconnect(String userId) {
		Session s = online.remove(userId);
		if (s != null) {
			s.close();
		}
	}

	/** Pushes a system.notice whose content is the push payload, when the user is connected. */
	synchronized void push(String userId, JSONObject payload) throws JSONException {
		Session s = online.get(userId);
		if (s != null) {
			s.send(frame("system.notice", null, new JSONObject().put("content", payload.toString()).put("timestamp", LocalServer.now())));
		}
	}

	private static JSONObject frame(String cmd, String id, JSONObject data) throws JSONException {
		JSONObject f = new JSONObject().put("ver", 1).put("cmd", cmd);
		if (id != null) {
			f.put("id", id);
		}
		return f.put("data", data);
	}

	private static JSONObject error(String cmd, String id, int code) {
		try {
			JSONObject f = new JSONObject().put("ver", 1).put("cmd", cmd == null ? "" : cmd).put("error_code", code);
			return id == null ? f : f.put("id", id);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized void handle(Session s, JSONObject f) throws JSONException {
		String cmd = f.optString("cmd", null);
		String id = f.has("id") ? f.optString("id") : null;
		JSONObject data = f.optJSONObject("data");
		if (f.optInt("ver", 1) != 1) {
			s.send(error(cmd, id, 0x0005));
			return;
		}
		if (cmd == null || data == null) {
			s.send(error(cmd, id, cmd == null ? 0x0004 : 0x0083));
			return;
		}
		if (cmd.equals("auth.login")) {
			String userId = data.optString("user_id", null);
			if (userId == null || !api.checkToken(userId, data.optString("token", null))) {
				s.send(error(cmd, id, 0x0124));
				return;
			}
			Session old = online.put(userId, s);
			if (old != null && old != s) {
				old.close();
			}
			s.userId = userId;
			s.send(frame(cmd, id, new JSONObject().put("user_id", userId).put("timestamp", LocalServer.now())));
			List<JSONObject> queued = pending.remove(userId);
			if (queued != null) {
				for (JSONObject q : queued) {
					s.send(q);
				}
			}
			return;
		}
		if (s.userId == null) {
			s.send(error(cmd, id, 0x0080));
			return;
		}
		switch (cmd) {
			case "system.heartbeat":
				s.send(frame(cmd, id, new JSONObject().put("timestamp", LocalServer.now())));
				break;
			case "message.content":
				content(s, id, data);
				break;
			case "message.state":
				state(s, id, data);
				break;
			default:
				s.send(error(cmd, id, 0x0004));
				break;
		}
	}

	private void content(Session s, String id, JSONObject data) throws JSONException {
		String to = data.optString("user_id", null);
		if (to == null || to.equals(s.userId) || !data.has("content")) {
			s.send(error("message.content", id, 0x0211));
			return;
		}
		long now = LocalServer.now();
		String messageId = "m" + (nextMessageId++);
		if (api.isBlockedBy(s.userId, to)) {
			s.send(frame("message.state", id, new JSONObject().put("state", "block").put("message_id", messageId)
					.put("user_id", to).put("timestamp", now)));
			return;
		}
		senders.put(messageId, s.userId);
		JSONObject out = new JSONObject().put("user_id", s.userId).put("content_type", data.optString("content_type", "text/plain"))
				.put("content", data.get("content")).put("message_id", messageId).put("timestamp", now);
		if (data.has("group_id") && !data.isNull("group_id")) {
			out.put("group_id", data.get("group_id"));
		}
		s.send(frame("message.state", id, new JSONObject().put("state", "ack").put("message_id", messageId).put("user_id", to).put("timestamp", now)));
		JSONObject delivery = frame("message.content", "s" + messageId, out);
		Session peer = online.get(to);
		if (peer != null) {
			peer.send(delivery);
		} else {
			pending.computeIfAbsent(to, k -> new ArrayList<>()).add(delivery);
		}
	}

	/** A receiver's sent/read state goes back to the message's sender. */
	private void state(Session s, String id, JSONObject data) throws JSONException {
		String messageId = data.optString("message_id", null);
		String state = data.optString("state", null);
		String sender = messageId == null ? null : senders.get(messageId);
		if (sender == null) {
			s.send(error("message.state", id, 0x0222));
			return;
		}
		if (!"sent".equals(state) && !"read".equals(state)) {
			s.send(error("message.state", id, 0x0221));
			return;
		}
		JSONObject forward = frame("message.state", null, new JSONObject().put("state", state).put("message_id", messageId)
				.put("user_id", s.userId).put("timestamp", LocalServer.now()));
		Session peer = online.get(sender);
		if (peer != null) {
			peer.send(forward);
		} else {
			pending.computeIfAbsent(sender, k -> new ArrayList<>()).add(forward);
		}
	}
}
