package com.welvazo.social.renren;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvazo.catchyou.ServerConfig;
import com.welvazo.net.util.HttpRequester;
import com.welvazo.net.util.Md5Utils;
import com.welvazo.social.renren.api.RenrenCallback;
import com.welvazo.social.renren.api.RenrenResponse;
import com.welvazo.social.renren.error.ApiError;
import com.welvazo.social.renren.error.ApiException;
import com.welvazo.social.renren.model.RenrenFriendsResult;
import com.welvazo.social.renren.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * Calls of the Renren REST API with the token RenrenSession keeps: the user's profile, friends,
 * share and photo upload. Requests run on their own thread; callbacks come on the main thread.
 */
public final class RenrenApi {

	public static final String APP_ID = "YOUR_RENREN_APP_ID";
	public static final String API_KEY = "YOUR_RENREN_API_KEY";
	private static final String SECRET = "YOUR_RENREN_SECRET";
	public static final String AUTH_URL = "https://graph.renren.com/oauth/authorize";
	public static final String REDIRECT_URL = "http://graph.renren.com/oauth/login_success.html";
	public static final String API_URL = "https://api.renren.com/restserver.do";
	private static final String SCOPE = "read_user_feed publish_share photo_upload";

	public static final RenrenApi instance = new RenrenApi();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile UserInfo userInfo = null;

	/**
	 * Renren's address for one of the urls above: with the local server setting
	 * (ServerConfig.getLocalServer()) the one under /renren on the local server, otherwise the url itself.
	 */
	private static String endpoint(String url) {
		if (ServerConfig.getLocalServer() == null) {
			return url;
		}
		return ServerConfig.getLocalHttpUrl() + "/renren" + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}

	/** the redirect the authorisation page ends on */
	public static String getRedirectUrl() {
		return endpoint(REDIRECT_URL);
	}

	/** the authorisation page; it ends on getRedirectUrl() with the token in the fragment */
	public static String buildAuthUrl() {
		return endpoint(AUTH_URL) + "?client_id=" + APP_ID + "&response_type=token&display=touch&redirect_uri="
				+ URLEncoder.encode(getRedirectUrl()) + "&scope=" + URLEncoder.encode(SCOPE);
	}

	/** adds the common parameters and the signature to one REST call's parameters */
	static Bundle sign(String method, Bundle params) {
		params.putString("method", method);
		params.putString("v", "1.0");
		params.putString("format", "JSON");
		params.putString("access_token", RenrenSession.currentToken());
		String[] pairs = new String[params.size()];
		int i = 0;
		for (String key : params.keySet()) {
			pairs[i++] = key + "=" + params.getString(key);
		}
		Arrays.sort(pairs);
		StringBuilder raw = new StringBuilder();
		for (String pair : pairs) {
			raw.append(pair);
		}
		params.putString("sig", Md5Utils.md5(raw.append(SECRET).toString()));
		return params;
	}

	/** signs and sends one REST call; returns the JSON reply */
	static String call(String method, Bundle params) throws ApiException {
		return HttpRequester.request(endpoint(API_URL), "POST", sign(method, params), false);
	}

	/** the profile loaded by the last loadUserInfo, or null */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/** loads the profile, then sends handler what=1, or what=-1 with the error as obj */
	public void loadUserInfo(final Handler handler) {
		new Thread("renren user info") {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					Bundle params = new Bundle();
					params.putString("fields", "uid,name,tinyurl,headurl");
					userInfo = new UserInfo(call("users.getInfo", params));
					msg.what = 1;
				} catch (Exception e) {
					userInfo = null;
					msg.what = -1;
					msg.obj = e instanceof ApiException && ((ApiException) e).getError() != null
							? ((ApiException) e).getError() : e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	public void loadFriends(RenrenCallback callback) {
		run("friends.getFriends", new Bundle(), callback);
	}

	public void share(RenrenCallback callback, String url, String comment) {
		Bundle params = new Bundle();
		params.putString("type", "6");
		params.putString("url", url);
		params.putString("comment", comment);
		run("share.share", params, callback);
	}

	private void run(final String method, final Bundle params, final RenrenCallback callback) {
		new Thread("renren " + method) {
			@Override
			public void run() {
				Runnable result;
				try {
					String json = call(method, params);
					final RenrenResponse response = method.equals("friends.getFriends")
							? new RenrenFriendsResult(json) : new RenrenResponse(json);
					result = new Runnable() {
						public void run() {
							callback.onSuccess(response);
						}
					};
				} catch (final ApiException e) {
					result = new Runnable() {
						public void run() {
							if (e.getError() != null) {
								callback.onError(e.getError());
							} else {
								callback.onException(e);
							}
						}
					};
				} catch (final Exception e) {
					result = new Runnable() {
						public void run() {
							callback.onException(e);
						}
					};
				}
				mainHandler.post(result);
			}
		}.start();
	}

	/**
	 * Uploads a photo with a caption (photos.upload, multipart). Blocking.
	 *
	 * @return the reply JSON (an error reply carries error_code and error_msg), or null when no reply came
	 */
	public static String uploadPhoto(File file, String caption) {
		String boundary = "----renren" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			Bundle params = new Bundle();
			params.putString("caption", caption);
			sign("photos.upload", params);

			conn = (HttpURLConnection) new URL(endpoint(API_URL)).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", HttpRequester.USER_AGENT);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (String key : params.keySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key
						+ "\"\r\n\r\n" + params.getString(key) + "\r\n").getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upload\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			try {
				for (int n = in.read(buf); n > 0; n = in.read(buf)) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream body = conn.getInputStream();
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			for (int n = body.read(buf); n > 0; n = body.read(buf)) {
				sb.write(buf, 0, n);
			}
			body.close();
			return sb.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
