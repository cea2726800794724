/*
 * Shared fixture for the message tests. Each test gets a fresh local server holding two users, the
 * app logged in as me with its IM link run by CommunicationService, and a Peer speaking the IM
 * protocol on its own socket. The setup order matters. Both users are added and logged in over
 * HTTP, then the app's account is created and its profile fetched, and only after the service's IM
 * login does the Peer connect. waitFor, hold and Peer.expect all idle the main looper while they
 * wait, so app work posted to it keeps running. Teardown closes the peer, resets the app modules
 * and stops the server.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.JobTestSupport.Result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.App;
import com.welvazo.catchyou.AppTool;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.protocol.account.LoginResponse;
import com.welvazo.catchyou.api.protocol.account.RegisterRequest;
import com.welvazo.catchyou.connect.SocketManagerProvider;
import com.welvazo.catchyou.service.CommunicationService;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.file.FileUtility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/**
 * Two users against the local server: "me" is logged in to the app (its IM link kept by
 * CommunicationService), the peer talks the IM protocol over its own socket.
 */
abstract class MessageTestBase {
    /**
     * The low 16 bits hold 86 and the given number is shifted above them. The two constants differ
     * only in that number.
     */
    static final long PHONE_ME = 86 + (13800000011L << 16);
    static final long PHONE_PEER = 86 + (13800000012L << 16);

    LocalServer server;
    String me;
    Peer peer;

    /**
     * Runs before each test and fails at the first step that fails, including a 30-second wait for
     * the IM login.
     */
    @Before
    public void startServerAndLogIn() throws Exception {
        server = LocalServer.startForApp();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The peer is added first. addUser returns each user's id.
        String peerId = server.addUser(PHONE_PEER, "secret", "小红");
        me = server.addUser(PHONE_ME, "secret", "小明");
        // Logs in through the app's own API client. The peer's token is kept for its socket login.
        LoginResponse peerLogin = logIn(PHONE_PEER);
        assertEquals(peerId, peerLogin.userId);
        LoginResponse mine = logIn(PHONE_ME);
        // Stores me as the app's account, from the login reply.
        assertTrue(AccountManager.createUser(mine.userId, mine.token, mine.id, mine.isRegistered, Integer.MIN_VALUE));
        Result profile = new Result();
        ApiClient.getMyProfile(profile);
        // If the result is not a ResultCallback, the assertion message shows the value.
        assertTrue(String.valueOf(profile.value), profile.await() instanceof ResultCallback);
        AccountManager.setAccount(null);
        // Creates the service and delivers one start command, with flags 0 and start id 1. The
        // wait below expects this to bring up the IM link.
        Robolectric.buildService(CommunicationService.class).create().startCommand(0, 1);
        waitFor("the app's IM login", () -> SocketManagerProvider.getSocketManager().isLoggedIn());
        // The peer connects only after the app is logged in.
        peer = new Peer(peerId, peerLogin.token);
    }

    @After
    public void stopAll() throws Exception {
        // peer is null when setup failed before the peer connected.
        if (peer != null) {
            peer.close();
        }
        AccountManager.initModules();
        AppTool.shutdown();
        server.stop();
    }

    static LoginResponse logIn(long phone) throws Exception {
        RegisterRequest request = new RegisterRequest();
        request.phone = phone;
        // Sends the MD5 of the same secret the users were added with.
        request.password = FileUtility.md5("secret");
        Result login = new Result();
        ApiClient.login(request, login);
        // await blocks until the callback fires. The cast fails if login returned anything else.
        return (LoginResponse) login.await();
    }

    /** An API call made by that user's own client (GET with the parameters in the query). */
    static JSONObject api(String userId, String path, Object... params) throws Exception {
        // The HTTP port comes from the catchyou.server.http system property, and my_uid names the
        // user making the call.
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + Integer.getInteger("catchyou.server.http") + "/index.php/" + path
                + "?my_uid=" + userId);
        // params alternate name and value, so their count must be even. Values are URL-encoded,
        // names are not. For example, "request_id", r, "action", 1 appends &request_id=r&action=1.
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(java.net.URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        try (InputStream in = new java.net.URL(url.toString()).openStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Any errcode other than 0 fails the test and shows the whole reply.
            assertEquals(reply.toString(), 0, reply.getInt("errcode"));
            return reply;
        }
    }

    /** The user's own client sets a profile picture (account/edit with the picture as a multipart part). */
    static void setAvatar(String userId, byte[] picture) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                + Integer.getInteger("catchyou.server.http") + "/index.php/account/edit?my_uid=" + userId).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        // The fixed boundary XyZ must match the delimiters written below. The single part is named
        // avatar.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"avatar\"; filename=\"a.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(picture);
            // The closing delimiter ends with two dashes.
            out.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response is what sends the request. HttpURLConnection throws here on error
        // statuses.
        try (InputStream in = c.getInputStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(reply.toString(), 0, reply.getInt("errcode"));
        }
    }

    /** Lets the given time pass with the main looper running. */
    static void hold(long ms) throws Exception {
        // Measures wall-clock time. Each round advances the main looper by 50 ms but sleeps only
        // 20 ms, so the looper's clock runs ahead of real time while background threads get real
        // time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    static void idle() {
        // idleFor advances the main looper's clock by 50 ms and runs the tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Polls the condition every 50 ms for up to 30 seconds of wall time, idling the main looper
     * between tries. A condition that is already true returns at once, and an exception thrown by
     * the condition propagates.
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            Thread.sleep(50);
        }
    }

    /** The other user: logged in to the IM server on a plain socket, frames ended by a 0 byte. */
    static final class Peer {
        final String userId;
        final Socket socket;
        final OutputStream out;
        /**
         * Filled by the reader thread and drained by expect on the test thread.
         * LinkedBlockingQueue lets one thread add while the other polls.
         */
        final BlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();
        /**
         * Holds frames taken from the queue that no expect has matched yet, in arrival order. Only
         * the test thread touches it.
         */
        final java.util.List<JSONObject> backlog = new java.util.ArrayList<>();
        /**
         * Counter for frame ids, guarded by send's lock.
         */
        int next = 1;

        Peer(String userId, String token) throws Exception {
            this.userId = userId;
            socket = new Socket("127.0.0.1", Integer.getInteger("catchyou.server.im"));
            out = socket.getOutputStream();
            // The reader starts before the login is sent, so the reply is not missed. As a daemon
            // it never keeps the JVM running.
            Thread reader = new Thread(this::read, "peer-reader");
            reader.setDaemon(true);
            reader.start();
            send("auth.login", new JSONObject().put("user_id", userId).put("token", token).put("device_id", "peer"));
            // The login reply must echo the peer's own user id.
            assertEquals(userId, expect("auth.login").getJSONObject("data").getString("user_id"));
        }

        /**
         * Synchronized so each id is taken once and whole frames never interleave on the stream.
         * Each frame is JSON with version 1, the command, an id (p1, p2 and so on) and the data,
         * followed by a 0 byte.
         */
        synchronized String send(String cmd, JSONObject data) throws Exception {
            String id = "p" + (next++);
            JSONObject frame = new JSONObject().put("ver", 1).put("cmd", cmd).put("id", id).put("data", data);
            out.write(frame.toString().getBytes(StandardCharsets.UTF_8));
            out.write(0);
            out.flush();
            return id;
        }

        /** Sends message.content to the user, returns the server's message id from the ack. */
        String sendContent(String to, String type, String content) throws Exception {
            String id = send("message.content", new JSONObject().put("user_id", to).put("content_type", type).put("content", content));
            // Tells the ack apart from other state frames by its carrying this frame's id.
            JSONObject ack = expect("message.state", f -> id.equals(f.optString("id"))).getJSONObject("data");
            assertEquals("ack", ack.getString("state"));
            return ack.getString("message_id");
        }

        JSONObject expect(String cmd) throws Exception {
            return expect(cmd, f -> true);
        }

        /** The first frame of this command that matches, kept or still to come; others are kept. */
        JSONObject expect(String cmd, java.util.function.Predicate<JSONObject> match) throws Exception {
            // Searches the backlog first, so frames set aside by earlier calls can still match.
            // Between passes it idles the main looper and waits up to 50 ms for one more frame.
            // Frames that do not match stay in the backlog, and after 30 seconds the call fails.
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                for (java.util.Iterator<JSONObject> i = backlog.iterator(); i.hasNext();) {
                    JSONObject f = i.next();
                    if (cmd.equals(f.optString("cmd")) && match.test(f)) {
                        i.remove();
                        return f;
                    }
                }
                idle();
                JSONObject f = frames.poll(50, TimeUnit.MILLISECONDS);
                if (f != null) {
                    backlog.add(f);
                }
            }
            throw new AssertionError("the peer got no " + cmd);
        }

        /** The next message.state of this state for the message. */
        JSONObject expectState(String state, String messageId) throws Exception {
            // Matches both the state and the message id inside the frame's data.
            return expect("message.state", f -> state.equals(f.optJSONObject("data").optString("state"))
                    && messageId.equals(f.optJSONObject("data").optString("message_id"))).getJSONObject("data");
        }

        /**
         * Reads byte by byte, with a 0 byte ending each frame. Only whole frames are decoded, so
         * multibyte UTF-8 characters are never split. Closing the socket ends the loop, and any
         * unfinished frame is dropped.
         */
        private void read() {
            try {
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    if (b == 0) {
                        frames.add(new JSONObject(new String(frame.toByteArray(), StandardCharsets.UTF_8)));
                        frame.reset();
                    } else {
                        frame.write(b);
                    }
                }
            } catch (Exception e) {
                // closed
            }
        }

        void close() throws Exception {
            socket.close();
        }
    }

    /** A finger tap: down and up at the view's middle. */
    static void tap(android.view.View view) {
        // Taps at the view's centre.
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /**
     * Sends down and up at the same point, the up 50 ms later in event time. It then idles so
     * click handlers posted to the looper run.
     */
    static void tap(android.view.View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The first image view showing this drawable. */
    static android.widget.ImageView find(android.view.View root, Class<android.widget.ImageView> type, int drawable) {
        // Searches depth-first, root before children. A view matches when its drawable was created
        // from the given resource id, and null is returned when none matches.
        if (root instanceof android.widget.ImageView && ((android.widget.ImageView) root).getDrawable() != null
                && org.robolectric.Shadows.shadowOf(((android.widget.ImageView) root).getDrawable()).getCreatedFromResId() == drawable) {
            return (android.widget.ImageView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ImageView found = find(group.getChildAt(i), type, drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this class in the tree. */
    static <T> T find(android.view.View root, Class<T> type) {
        // Searches depth-first with the root checked first, so a matching root is returned before
        // any of its children.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
