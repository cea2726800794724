/*
 * Stand-in for Renren's web service (graph.renren.com OAuth sign-in, api.renren.com/restserver.do), an
 * outside sign-in and share service that cannot be had. LocalServer serves it under /renren: RenrenApi
 * sends its calls here when the local server setting is on. The signed-in Renren account and its friends
 * are set up by signIn/addFriend (a test, or the default account 2000001 "人人用户"); sign-in is granted
 * at once for that account, and what is shared or uploaded is kept.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RenrenStandIn implements HttpHandler {

	/** One Renren account: its uid, name and avatar, and its friends' uids. */
	static final class User {
		final long uid;
		final String name;
		final List<Long> friends = new ArrayList<>();

		User(long uid, String name) {
			this.uid = uid;
			this.name = name;
		}
	}

	/** A share or a photo upload made by one account. */
	public static final class Post {
		public final long uid;
		public final String method, url, text;
		public final byte[] photo;

		Post(long uid, String method, String url, String text, byte[] photo) {
			this.uid = uid;
			this.method = method;
			this.url = url;
			this.text = text;
			this.photo = photo;
		}
	}

	private final Map<Long, User> users = new LinkedHashMap<>();
	private final Map<String, Long> tokens = new HashMap<>();
	private final List<Post> posts = new ArrayList<>();
	private long signedIn;
	private int nextToken = 1;

	public RenrenStandIn() {
		signIn(2000001L, "人人用户");
	}

	/** Makes uid (created with name if new) the account that signs in on the authorisation page. */
	public synchronized void signIn(long uid, String name) {
		user(uid, name);
		signedIn = uid;
	}

	/** Makes friendUid (created with name if new) a friend of the signed-in account, both ways. */
	public synchronized void addFriend(long friendUid, String name) {
		User friend = user(friendUid, name);
		User me = users.get(signedIn);
		if (!me.friends.contains(friendUid)) {
			me.friends.add(friendUid);
			friend.friends.add(signedIn);
		}
	}

	/** The shares and uploads made so far, oldest first. */
	public synchronized List<Post> getPosts() {
		return new ArrayList<>(posts);
	}

	/** The Renren name of uid (what Renren tells the app's server about a bound account), or null. */
	public synchronized String nameOf(long uid) {
		User u = users.get(uid);
		return u == null ? null : u.name;
	}

	private User user(long uid, String name) {
		User u = users.get(uid);
		if (u == null) {
			u = new User(uid, name);
			users.put(uid, u);
		}
		return u;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			Map<String, String> params = new HashMap<>();
			Map<String, byte[]> upload = new HashMap<>();
			LocalServer.parseQuery(ex.getRequestURI().getRawQuery(), params);
			if ("POST".equals(ex.getRequestMethod())) {
				LocalServer.readPost(ex, params, upload);
			}
			if (path.equals("/renren/oauth/authorize")) {
				// the user grants at once: back to the redirect with the token in the fragment
				String redirect = params.get("redirect_uri");
				if (redirect == null || !"token".equals(params.get("response_type"))) {
					status = 400;
					body = "bad request".getBytes(StandardCharsets.UTF_8);
				} else {
					ex.getResponseHeaders().set("Location", redirect + "#access_token=" + grant() + "&expires_in=2592000");
					status = 302;
					body = new byte[0];
				}
				type = "text/html; charset=utf-8";
			} else if (path.equals("/renren/oauth/login_success.html")) {
				type = "text/html; charset=utf-8";
				body = "<html><body></body></html>".getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/renren/restserver.do")) {
				body = call(params, upload, "http://" + ex.getRequestHeaders().getFirst("Host") + "/renren/head/").getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/renren/head/")) {
				// an avatar: one plain square
				java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(50, 50, java.awt.image.BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics g = image.getGraphics();
				g.setColor(new java.awt.Color(0x2266cc));
				g.fillRect(0, 0, 50, 50);
				java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
				javax.imageio.ImageIO.write(image, "png", png);
				type = "image/png";
				body = png.toByteArray();
			} else {
				status = 404;
				body = new byte[0];
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		LocalServer.reply(ex, status, type, body);
	}

	private synchronized String grant() {
		String token = "rr-" + signedIn + "-" + (nextToken++);
		tokens.put(token, signedIn);
		return token;
	}

	/** One REST call: its reply, or {"error_code":…,"error_msg":…}. */
	synchronized String call(Map<String, String> p, Map<String, byte[]> upload, String heads) throws JSONException {
		Long uid = tokens.get(p.get("access_token"));
		if (uid == null) {
			return error(450, "access_token invalid");
		}
		User me = users.get(uid);
		String method = String.valueOf(p.get("method"));
		switch (method) {
			case "users.getInfo":
				return new JSONArray().put(userJson(me, heads).put("uid", me.uid)).toString();
			case "friends.getFriends": {
				JSONArray arr = new JSONArray();
				for (Long f : me.friends) {
					arr.put(userJson(users.get(f), heads).put("id", f));
				}
				return arr.toString();
			}
			case "share.share":
				if (p.get("url") == null) {
					return error(10000, "url missing");
				}
				posts.add(new Post(uid, method, p.get("url"), p.get("comment"), null));
				return new JSONObject().put("id", posts.size()).toString();
			case "photos.upload":
				if (upload.get("upload") == null) {
					return error(20000, "photo missing");
				}
				posts.add(new Post(uid, method, null, p.get("caption"), upload.get("upload")));
				return new JSONObject().put("pid", posts.size()).put("aid", 0).put("caption", p.get("caption")).toString();
			default:
				return error(3, "unknown method " + method);
		}
	}

	private static JSONObject userJson(User u, String heads) throws JSONException {
		String avatar = heads + u.uid + ".png";
		return new JSONObject().put("name", u.name).put("tinyurl", avatar).put("headurl", avatar);
	}

	private static String error(int code, String message) throws JSONException {
		return new JSONObject().put("error_code", code).put("error_msg", message).toString();
	}
}
