package com.welvazo.graphics.image;

import android.util.Log;

import com.welvazo.app.progress.ProgressInfo;
import com.welvazo.app.progress.ProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans one load's events out to every listener waiting on the same cache key, on the main thread
 * (the listeners' dispatch methods post them). It stays in pendingTasks from the first load until
 * finish, stop or error.
 */
final class ClientDelegate extends ProgressListener {

	final ImageLoader loader;

	String progressMessage = "";

	/** Clients notified of the load progress. */
	private List clients = null;
	/** Key for the unique image loading request, used as map key. */
	private String key = null;
	/** Clients that asked to stop, to be removed from the list of clients. */
	private List removedClients = null;

	/**
	 * Constructor with specified parameters.
	 * 
	 * @param key the KEY for which the task is bound to.
	 * @param client the primary client.
	 */
	public ClientDelegate(final ImageLoader loader, final String key,
			final ProgressListener client) {
		this.loader = loader;
		this.key = key;
		this.clients = new ArrayList(1);
		this.clients.add(client);
		this.removedClients = new ArrayList(0);
	}

	/** Releases any means of existence that attached to the task instance. */
	private synchronized void release() {
		clients.clear();
		removedClients.clear();
		// Removing the key makes a later load for the same key start a fresh task instead of
		// joining this finished one.
		loader.pendingTasks.remove(key);
	}

	/** Removes all clients appear in the list of clients to remove. */
	private synchronized void removeRemovedClients() {
		clients.removeAll(removedClients);
		removedClients.clear();
	}

	synchronized void notifyStarted(final LoadRequest request) {
		for (final ProgressListener listener : (List<ProgressListener>) clients) {
			listener.dispatchStart(request);
		}
		progressMessage += "started";
	}

	private synchronized void notifyFinished(final LoadRequest request) {
		Log.v("ImageLoader", "onFinished: clients " + clients.size());

		for (final ProgressListener listener : (List<ProgressListener>) clients) {
			listener.dispatchFinish(request);
		}
		release();
		progressMessage += "finished";
	}

	public final synchronized void addClient(final ProgressListener client) {
		// A delegate may not be a client, so events never pass through two delegates.
		if (client instanceof ClientDelegate) {
			throw new RuntimeException(
					"It is wrong to delegate for a delegate listener");
		}

		// Repeated loads with the same listener register it once.
		if (!clients.contains(client)) {
			clients.add(client);
		}
	}

	public final synchronized void notifyProgress(final LoadRequest request) {
		for (final ProgressListener l : (List<ProgressListener>) clients) {
			l.dispatchProgress(request);
		}
		// This overwrites rather than appends, so earlier markers are lost from the log text.
		progressMessage = "progressed: " + request.getCurrent() + "/"
				+ request.getTotal();
	}

	/** The bitmap is ready: clients get it as progress (onBitmapReady), then the finish. */
	public final synchronized void notifyLoaded(final LoadRequest request) {
		notifyProgress(request);
		notifyFinished(request);
	}

	public final synchronized void notifyStopped(final LoadRequest request) {
		for (final ProgressListener l : (List<ProgressListener>) clients) {
			l.dispatchStop(request);
		}
		release();
		progressMessage += "stopped";
	}

	public final synchronized void notifyError(final LoadRequest request) {
		for (final ProgressListener l : (List<ProgressListener>) clients) {
			l.dispatchError(request);
		}
		release();
		progressMessage += "error";
	}

	public final synchronized boolean canStop(final LoadRequest request) {
		// The result is true only if every client asks to stop; with no clients it is true.
		// Clients that ask are removed even when others keep the load alive, so they get no
		// further events.
		boolean canStop = true;
		for (final ProgressListener l : (List<ProgressListener>) clients) {
			if (!l.shouldStop(request)) {
				canStop = false;
			} else {
				if (!removedClients.contains(l)) {
					removedClients.add(l);
				}
			}
		}

		removeRemovedClients();
		return canStop;
	}

	public final synchronized boolean anyClientSkips(
			final LoadRequest progressInfo) {
		// One client returning true is enough.
		boolean skipPause = false;
		for (final ProgressListener l : (List<ProgressListener>) clients) {
			if (l.shouldSkipPause(progressInfo)) {
				skipPause = true;
				break;
			}
		}

		return skipPause;
	}

	@Override
	public final void onStart(final ProgressInfo progressInfo) {
		notifyStarted((LoadRequest) progressInfo);
		return;
	}

	@Override
	public final void onProgress(final ProgressInfo progressInfo) {
		notifyProgress((LoadRequest) progressInfo);
		return;
	}

	@Override
	public final void onFinish(final ProgressInfo progressInfo) {
		notifyFinished((LoadRequest) progressInfo);
		return;
	}

	@Override
	public final void onStop(final ProgressInfo progressInfo) {
		notifyStopped((LoadRequest) progressInfo);
		return;
	}

	@Override
	public final void onError(final ProgressInfo progressInfo) {
		notifyError((LoadRequest) progressInfo);
		return;
	}

	@Override
	public final boolean shouldStop(final ProgressInfo progressInfo) {
		return canStop((LoadRequest) progressInfo);
	}

	@Override
	public final boolean shouldSkipPause(final ProgressInfo progressInfo) {
		return anyClientSkips((LoadRequest) progressInfo);
	}

}
