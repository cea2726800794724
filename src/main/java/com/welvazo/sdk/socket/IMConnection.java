/*
 * Keeps a single socket connection alive and sends messages over it. connect posts a restart:
 * holding the lock list, it checks the account and the network, marks state 3 and starts a
 * RestartTask thread. That thread, synchronized on this object, stops any old socket, reconnects
 * with up to two attempts, starts the send and receive threads and sends the auto-login message.
 * isConnected reads the socket and both threads directly, and sends made while disconnected wait
 * in delayedMessages until onLoggedIn drains them. Status changes are reported as SocketEvent
 * codes through the dispatcher, which delivers them on its handler's thread.
 */
package com.welvazo.sdk.socket;

import android.util.Log;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.net.NetworkStatus;
import com.welvazo.sdk.socket.address.AddressResolver;
import com.welvazo.sdk.socket.address.MessageFactory;
import com.welvazo.sdk.socket.message.Message2;
import com.welvazo.sdk.socket.message.OutgoingMessage;
import com.welvazo.sdk.socket.message.SocketEvent;
import com.welvazo.sdk.socket.thread.SocketCheckThread;
import com.welvazo.sdk.socket.thread.SocketReceiveThread;
import com.welvazo.sdk.socket.thread.SocketSendThread;
import com.welvazo.sdk.thread.StoppableThread;
import com.welvazo.sdk.util.Logger;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 消息连接保活与发送类。
 * <p>Use example:
 * <pre>
 *  <code>
 * IMConnection manager = new IMConnection();
 * // init options before connect to server
 * manager.setServerAddressProvider(addressResolver);
 * manager.setLoginProvider(loginMessageFactory);
 * manager.setMessageParser(parser);
 * // init ok
 * //connect to server
 * manager.connect();
 * //send message
 * manager.sendMessage(message);
 *  </code>
 * </pre>
 */
public final class IMConnection {

    private static final String LOG_TAG = "SocketManager";
	private boolean sslEnabled = false;
	private Socket socket = null;
	private String userId = null;

	private SocketSendThread sendThread = null;
	private SocketReceiveThread receiveThread = null;

	private AddressResolver serverAddressProvider = null;
	private MessageParser messageParser = null;
	private MessageFactory loginProvider = null;

	private SocketCheckThread heartbeat = null;
	// 0: stopped, 2: connected, 3: restarting
	int state = 0;

	/**
	 * Created only by initCallbacks; while it is null, sendMessageWithCallback sends without
	 * registering a callback and MessageObserver is not installed.
	 */
	MessageRegistry callbackRegistry = null;
	private ImClientListener messageObserver = null;

	/**
	 * startSocket tries at most this many connects and sleeps retryDelayMs after each failure;
	 * with 2 and 3000 ms, two failures take up to 2 × 15000 + 6000 = 36000 ms before event 202 is
	 * posted.
	 */
	private final int maxConnectAttempts = 2;
	private int retryDelayMs = 3 * 1000;
	private int connectTimeoutMs = 15 * 1000;
	/**
	 * The Handler inside is created on the thread that constructs this connection and binds to
	 * that thread's Looper, so events and inbound messages are delivered there.
	 */
	protected MessageListener dispatcher = new MessageListener();

    DelayedMessageQueue delayedMessages;
    /**
     * Sizes the initial capacity of lock.
     */
    protected final int maxDelayedMessages = 10;
	/**
	 * Serves as the monitor that keeps postRestart and postStop from overlapping.
	 */
	protected ArrayList lock = new ArrayList(
			maxDelayedMessages + 1);
	/**
	 * Set by postRestart; isRestarting treats a live thread here as a restart in progress, which
	 * turns away further connect calls until it ends.
	 */
	protected Thread restartThread = null;
    private Filter accountValidator = null;
    /**
     * Both timestamps start at Long.MIN_VALUE, so any broadcast time compared in
     * NetworkChangeListener counts as later until the first restart or stop stamps them.
     */
    long lastRestartTime = Long.MIN_VALUE;
    long lastStopTime = Long.MIN_VALUE;
	/**
	 * Serializes checkNetStatus calls; a check that reconnects then also takes lock inside
	 * postRestart.
	 */
	private Integer checkLock = new Integer(0);
    Filter connectionListener;
    NetworkStateMonitor networkMonitor;

	/**
	 * Wires the network chain: the monitor's receiver calls NetworkChangeListener, which calls
	 * back into this connection. The monitor is not registered until startNetworkMonitor is
	 * called.
	 */
	public IMConnection() {
        connectionListener = new NetworkChangeListener(this);
        networkMonitor = new NetworkStateMonitor(connectionListener);
        delayedMessages = new DelayedMessageQueue();

        this.sslEnabled = false;
	}

	/**
	 * 自动重新启动
	 */
	boolean restartSocket(Socket sock) {
		Log.v(LOG_TAG, "restartSocket");
		// Holding this object's lock makes the stop and the start one step, so stopSocketSafely
		// cannot close the socket between them.
		synchronized (this) {
			String stopMarker = "##@## stopSocket:" + Thread.currentThread().getId();
			Logger.logMarker();
			// Passes false, so a restart posts no event 300; the stop result does not affect
			// whether the start is attempted.
			boolean stopped = this.stopSocket(sock, false);
			String stopEndMarker = "##@## stopSocket: End" + Thread.currentThread().getId() + ":" + stopped;
			Logger.logMarker();
			String startMarker = "##@## startSocket:" + Thread.currentThread().getId();
			Logger.logMarker();
			boolean started = this.startSocket();
			String startEndMarker = "##@## startSocket: End" + Thread.currentThread().getId();
			Logger.logMarker();
			// Auto-login runs only after a successful start, because sendMessage sends only when
			// isConnected is true and otherwise queues.
			if (started) {
				this.sendAutoLoginMessage();
			}
			return started;
		}
	}

	/** 关闭Socket连接 */
	private boolean stopSocket(Socket sock, boolean isNetworkChanged) {
		// The timestamp is set and userId cleared even when sock names an older socket and nothing
		// is stopped, so isLoggedIn and isAccountValid see no user afterwards.
		this.lastStopTime = System.currentTimeMillis();
		this.userId = null;
		Log.v(LOG_TAG, "stopSocket");
		boolean result = true;

		// A non-null sock that is not the current socket is treated as already replaced: nothing
		// is closed and true is returned.
		if (sock == null || sock == this.socket) {
			// stop send thread
			try {
				if (this.sendThread != null) {
					this.sendThread.stopThread();
					this.sendThread = null;
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, e.getMessage(), e);
				result = false;
			}

			// stop recv thread
			try {
				if (this.receiveThread != null) {
					this.receiveThread.stopThread();
					this.receiveThread = null;
				}
			} catch (Exception e2) {
				Log.e(LOG_TAG, e2.getMessage(), e2);
				result = false;
			}

			// close socket
			if (!SocketHelper.safeCloseSocket(this.socket, LOG_TAG)) {
				result = false;
			}

			// notify system
			if (isNetworkChanged) {
				this.sendSystemMessage(300);
			}
			// Cleared even if closing failed, so isConnected becomes false.
			this.socket = null;
		}
		Log.i(LOG_TAG, "stopSocket: result " + result);
		return result;
	}

	private void stopHeartbeat() {
		if (this.heartbeat != null) {
			this.heartbeat.stopThread();
			this.heartbeat = null;
		}
	}

	private boolean postRestart() {
		boolean started = false;
		Log.v(LOG_TAG, "postRestart");
		synchronized (this.lock) {
			// Each rejection is only logged and returns false without changing state.
			if (!this.isAccountValid()) {
				Logger.logWithObject(this, "Fail to restart: account is invalid.");
			} else if (!NetworkStatus.isNetworkAvailable(ContextHolder.appContext)) {
				// network is unavailable
				Logger.logDelayMarker();
			} else if (this.isRestarting()) {
				// a restart is already running
				Logger.logDelayMarker();
			} else {
				// State 3 and event 200 are set before the thread starts; RestartTask later
				// replaces the state with 2 or 0.
				this.state = 3;
				this.sendSystemMessage(200);
				Log.v(LOG_TAG, "postRestart: start a new thread to restart socket");
				restartThread = new Thread(new RestartTask(this));
				restartThread.setName("SocketManager-RestartSocketThread:"
						+ new Date().toString());
				restartThread.start();
				started = true;
			}
		}
		return started;
	}

	/**
	 * Returns true whatever stopSocketSafely reports, and resets state to 0 while holding lock, so
	 * it cannot interleave with postRestart's checks.
	 */
	final boolean postStop() {
		Log.v(LOG_TAG, "postStop");
		synchronized (this.lock) {
			Log.i(LOG_TAG, "postStop: start ");
			boolean stopped = this.stopSocketSafely();
			Log.i(LOG_TAG, "postStop: result " + stopped);
			this.state = 0;
		}
		return true;
	}

	/** 重起Socket连接线程 */
	private boolean startSocket() {
		// Stamped before any check, so even a failed start makes older network broadcasts
		// ignorable in NetworkChangeListener.
		this.lastRestartTime = System.currentTimeMillis();
        if (!this.isAccountValid()) {
            Logger.logWithObject(this, "Fail to restart: account is invalid.");
        } else {
		    // A missing provider and a provider that returns null are handled the same way, with
		    // events 3 and 202.
		    InetSocketAddress serverAddress = serverAddressProvider == null ? null : serverAddressProvider.resolve(this);
		    if (serverAddress != null) {
			    this.sendSystemMessage(200);

			    Socket newSock = null;
			    int attemptCount = 0;

			    boolean result = false;
			    while (attemptCount < maxConnectAttempts) {
				    attemptCount++;
				    try {
					    newSock = SocketHelper.connectSocket(
							    this.sslEnabled, serverAddress, connectTimeoutMs);
					    result = true;
					    break;
				    } catch (Exception e) {
					    Log.e(LOG_TAG, "### startSocket: " + e.getMessage(), e);
					    Log.i(LOG_TAG, "startSocket: will retry after " + retryDelayMs + " ms");
					    try {
						    // An interrupt during this wait ends the loop with result false and
						    // leaves no socket.
						    Thread.sleep(retryDelayMs);
					    } catch (InterruptedException e1) {
						    Log.e(LOG_TAG, "startSocket: " + e.getMessage(), e);
						    break;
					    }
				    }
			    }

			    if (result) {
				    this.socket = newSock;
				    Socket loggedSocket = this.socket;
				    if (loggedSocket == null) {
					    String socketInfo = "manager" + ": LogSocketInfo: socket is null";
					    Logger.logMarker();
				    } else {
					    SocketAddress localAddress = loggedSocket.getLocalSocketAddress();
					    SocketAddress remoteAddress = loggedSocket.getRemoteSocketAddress();
					    String socketInfo = "manager" + ": LogSocketInfo:\r\nlocal :" + localAddress.toString()
							    + " \r\nRemote:" + remoteAddress.toString();
					    Logger.logMarker();
				    }
				    // Both threads share the one socket and the dispatcher; the parser must be set
				    // before this point to reach the receive thread.
				    this.sendThread = new SocketSendThread(this, this.socket, dispatcher);
				    this.sendThread.start();
				    this.receiveThread = new SocketReceiveThread(this, this.socket, dispatcher);
				    this.receiveThread.setParser(messageParser);
				    this.receiveThread.start();
				    this.sendSystemMessage(201);
			    } else {
				    Log.e(LOG_TAG, "startSocket: failed to connect to server after "
						    + attemptCount + " attempts");
				    this.sendSystemMessage(202);
			    }
			    return result;
		    } else {
			    Log.e(LOG_TAG, "startSocket: null server address, pls call setServerAddressProvider()");
			    this.sendSystemMessage(3);
			    this.sendSystemMessage(202);
		    }
	    }
		return false;
	}

	/** 停止Socket连接 */
	private boolean stopSocketSafely() {
		String stopMarker = "##@## stopSocket:" + Thread.currentThread().getId();
		Logger.logMarker();
		// Takes the same lock as restartSocket, so a stop waits for any restart in progress, then
		// closes whatever socket it produced and posts event 300.
		synchronized (this) {
			String inMarker = "##@## stopSocket in:" + Thread.currentThread().getId();
			Logger.logMarker();
			boolean stopped = this.stopSocket(null, true);
			String doneMarker = "##@## stopSocket done:" + Thread.currentThread().getId();
			Logger.logMarker();
			return stopped;
		}
	}

	private void sendAutoLoginMessage() {
		// Nothing happens without a provider or when it returns null; otherwise event 400 or 402
		// reports whether sendMessage handed the login to the send thread.
		if (this.loginProvider != null) {
			OutgoingMessage pkg = this.loginProvider.create();
			if (pkg != null) {
				Log.i(LOG_TAG, "sendAutoLoginMessage: auto login");
				if (!this.sendMessage(pkg)) {
					this.sendSystemMessage(402);
				} else {
					this.sendSystemMessage(400);
				}
			}
		}
	}

	private void sendDelayedMessages() {
		Log.v(LOG_TAG, "sendDelayedMessages");
		List messages = this.delayedMessages.drain();

		if (messages != null) {
			Iterator i = messages.iterator();

			while (i.hasNext()) {
				// Each drained message goes back through sendMessage, so if the connection dropped
				// meanwhile it is queued again rather than lost.
				this.sendMessage((OutgoingMessage) i.next());
			}
		}
	}

	public final void sendSystemMessage(int eventCode) {
		// The event carries the current socket reference, which may be null, and is delivered
		// asynchronously through the dispatcher's handler.
		this.dispatcher.post(new SocketEvent(eventCode, this.socket));
	}

	public final void startHeartbeat(long delay) {
		// Any previous heartbeat is stopped first, so only one checker runs.
		this.stopHeartbeat();
		this.heartbeat = new SocketCheckThread(this, delay);
		this.heartbeat.launch();
	}

    public final void setAccountValidator(Filter validator) {
        this.accountValidator = validator;
    }

	/** 此方法须在connect之前调用 */
    public final void setLoginProvider(MessageFactory factory) {
        this.loginProvider = factory;
    }

	/** 此方法须在connect之前调用 */
    public final void setServerAddressProvider(AddressResolver factory) {
	    this.serverAddressProvider = factory;
    }

    public final void addObserver(ImClientListener observer) {
		this.dispatcher.addListener(observer);
	}

    /** 此方法须在connect之前调用 */
    public final void setMessageParser(MessageParser parser) {
        this.messageParser = parser;
    }

    public final void removeCallbacks(Object token) {
        if (this.callbackRegistry != null) {
            MessageRegistry registry = this.callbackRegistry;
            synchronized (registry) {
                if (token != null) {
                    // Removing the token's set also removes each of its ids from pendingById, so
                    // responses that arrive later find no callback.
                    HashSet pendingMessages = (HashSet) registry.callbacksByKey.remove(token);
                    if (pendingMessages != null) {
                        for (PendingMessage pending : (HashSet<PendingMessage>) pendingMessages) {
                            Message2 message = pending.message;
                            registry.pendingById.remove(message.getId());
                        }
                    }
                }
            }
        }
    }

    public final void onLoggedIn(String userID) {
        this.userId = userID;
        Log.i(LOG_TAG, "onLoggedIn: userID " + this.userId);
        // Queued messages are released only after login, not on connect, so they go out after the
        // login message.
        this.sendDelayedMessages();
    }

    public final boolean isSslEnabled() {
        return this.sslEnabled;
    }

	/** 发送消息，若当前未连接，延迟发送 */
	public final boolean sendMessage(OutgoingMessage message) {
		boolean result = false;
		Log.v(LOG_TAG, "sendMessage: " + message);
		try {
			// A message whose id is already queued returns false without being prepared or sent
			// again.
			if (this.delayedMessages.contains(message)) {
				Log.e(LOG_TAG, "sendMessage: message already delayed, return");
			} else {
				// onPrepare runs before the connection check, so a message that ends up queued has
				// already been prepared.
				message.onPrepare();
				if (this.isConnected()) {
					Log.v(LOG_TAG, "sendMessage: connected, message sent");
					result = this.sendThread.enqueue(message);
				} else {
					Log.e(LOG_TAG,
							"sendMessage: not connected, will delay it until connection available");
					// A queued message still returns false; the result reports only a handoff to
					// the send thread, and any exception also yields false.
					this.delayedMessages.add(message);
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 发送消息，收到相同id的应答消息时回调callback<br>
	 * <em>参数token用以标识callback，可通过removeCallbacks(token)移除该token下注册的callback</em><br>
	 * 未连接时不发送，返回false
	 */
	public final boolean sendMessageWithCallback(OutgoingMessage request,
			Object token, ResponseCallback callback) {
		boolean result = false;
		try {
			// A fresh id is generated here, and MessageRegistry.dispatch matches the response by
			// this id.
			request.generateId();
			request.onPrepare();

            if (this.isConnected()) {

                if (this.callbackRegistry != null) {
					MessageRegistry registry = this.callbackRegistry;
					synchronized (registry) {
						// If token or callback is null, registration is skipped but the request is
						// still sent.
						if (request != null && token != null && callback != null) {
							PendingMessage pending = new PendingMessage();
							pending.message = request;
							pending.callback = callback;
							HashSet pendingMessages = (HashSet) registry.callbacksByKey.get(token);
							if (pendingMessages == null) {
								pendingMessages = new HashSet();
								registry.callbacksByKey.put(token, pendingMessages);
							}
							pendingMessages.add(pending);
							String id = request.getId();
							registry.pendingById.put(id, pending);
						}
					}
				}

                result = this.sendThread.enqueue(request);
			} else {
				// Unlike sendMessage, nothing is queued here; the reason logged is the first
				// failing check, in the same order as isConnected.
				StringBuilder logBuilder = new StringBuilder();  
				logBuilder.append("Fail to send message: ");
				Thread sendThread = this.sendThread;
				Thread receiveThread = this.receiveThread;
				Socket socket = this.socket;
				String reason = null;  

				if (sendThread == null) {
					reason = "Send thread is null";
				} else if (!sendThread.isAlive()) {
					reason = "Send thread is not alive";
				} else if (receiveThread == null) {  
					reason = "Receive thread is null";
				} else if (!receiveThread.isAlive()) {  
					reason = "Receive thread is not alive";
				} else if (socket == null) {  
					reason = "Socket is null";
				} else if (!socket.isConnected()) {  
					reason = "Socket is not connected";
				} else if (socket.isClosed() || socket.isInputShutdown() || socket.isOutputShutdown()) {  
					reason = "Socket is already closed";
				}

				// Log the failure reason
				logBuilder.append(reason);
				Log.e(LOG_TAG, logBuilder.toString());  
			}
		} catch (Exception e) {
			Logger.logExceptionWithTag(e, "Fail to send message");
		}
		return result;
	}

	/** 检查连接是否正常，若未连接，发出连接请求 */
	public final boolean checkNetStatus() {
		boolean result;
        // Returns the state seen before acting, so a call that triggers connect returns false even
        // if the reconnect later succeeds.
        synchronized (this.checkLock) {
            boolean isConnected = this.isConnected();
            if (isConnected) {
                if (!this.isLoggedIn()) {
                    Log.i(LOG_TAG, "checkNetStatus: connected but NOT logined, will send login msg");
                    this.sendAutoLoginMessage();
                } else {
                    Log.i(LOG_TAG, "checkNetStatus: connected and logined");
                }
            } else {
                Log.i(LOG_TAG, "checkNetStatus: not connected, will connect");
                this.connect();
            }

            result = isConnected;
        }
		return result;
	}

	/** 是否已经连接并已登录 */
	public final boolean isLoggedIn() {
		return this.getUserId() != null;
	}

	public final boolean removeObserver(ImClientListener observer) {
		return dispatcher.removeListener(observer);
	}

	public final String getUserId() {
		// A stored id is hidden once the connection drops, even before stopSocket clears it.
		return !this.isConnected() ? null : this.userId;
	}

	/**
	 * 释放所有与连接以及连接相关的资源 <br>
	 * <em>如SocketSendThread, SocketReceiveThread</em><br>
	 * <em>如SocketCheckThread</em><br>
	 * <em>如RegisterReceiver</em><br>
	 * <em>该方法一经调用，同时调用stop()</em><br>
	 */
	public final void destroy() {
		// stop runs first, so the socket and threads are closed before the heartbeat and the
		// broadcast receiver are removed.
		this.stop();
		this.stopHeartbeat();
		this.networkMonitor.unregister();
	}

	public final void initCallbacks() {
		if (this.callbackRegistry == null) {
			this.callbackRegistry = new MessageRegistry();
			this.messageObserver = new MessageObserver(this);
			// Placed first, so pending callbacks in the registry fire before other listeners see
			// an inbound message; repeated calls do nothing.
			this.dispatcher.addListenerFirst(messageObserver);
		}
	}

	/** 连接是否正常连接 */
	public final boolean isConnected() {
		StoppableThread sendThread = this.sendThread;
		StoppableThread receiveThread = this.receiveThread;
		Socket socket = this.socket;
		// Fields are read into locals once, so a concurrent stop cannot null them partway through
		// the check; every condition must hold.
		return sendThread != null && sendThread.isAlive() && sendThread.isRunning2()
				&& receiveThread != null && receiveThread.isAlive() && receiveThread.isRunning2()
				&& socket != null && socket.isConnected() && !socket.isClosed()
				&& !socket.isInputShutdown() && !socket.isOutputShutdown();
	}

	/** 是否正在重新启动Sokcet */
	public final boolean isRestarting() {
		return this.restartThread != null && this.restartThread.isAlive();
	}

	/** 账号是否有效，未设置校验器时视为有效 */
	public final boolean isAccountValid() {
		// The validator receives userId, which stopSocket sets to null, so after any stop it
		// judges a null id.
		return this.accountValidator == null ? true : this.accountValidator
				.accept(this.userId);
	}

	/** 建立长连接，连接成功则自动登录 */
	public final boolean connect() {
		Log.v(LOG_TAG, "connect");
		// Returns only whether a restart thread was started, not whether the connection succeeded;
		// the outcome arrives as event 201 or 202.
		return this.postRestart();
	}

	/** 关闭连接 */
	public final boolean stop() {
		return postStop();
	}

	/** 注册网络变化监听 */
	public final void startNetworkMonitor() {
		// Must be called explicitly; until then connectivity changes never reach
		// NetworkChangeListener.
		networkMonitor.register();
	}
}
