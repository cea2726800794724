/*
 * A socket test activity whose static helpers each take the activity. They connect, disconnect and
 * send a heartbeat through a SocketTester's socket client, and run a timed heartbeat test. They
 * also clear, save, load, export or share an in-memory log. showState shows the counters and log
 * together, and logEvent routes log lines through the UI thread. onDestroy stops the test and
 * detaches the count listener before destroying the client.
 */
package com.welvazo.catchyou.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.connect.message.HeartbeatCSMsg;
import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.socket.ImClientListener;
import com.welvazo.sdk.util.TimerFactory;
import com.welvazo.sdk.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Timer;

/**
 * Debug screen for the IM socket: connects a SocketTester, counts what the connection sends,
 * receives and reports, and keeps a log of it.
 */
public class SocketTestActivity extends Activity {

	/**
	 * Shown by showState; clearCounter zeroes all three.
	 */
	int sentCount = 0;
	int receivedCount = 0;
	int eventCount = 0;
	ImageView imageView;
	ImageView imageView2;
	Bitmap avatarBitmap;

	/**
	 * Created on the first connect and kept until the activity is destroyed.
	 */
	SocketTester tester = null;
	private final ImClientListener countListener = new SocketCountListener(this);
	private TextView counterView;
	private TextView logView;
	private final StringBuilder log = new StringBuilder();
	private Timer testTimer = null;
	boolean testPaused = false;

	/**
	 * Posts to the UI thread so callers on other threads can log; the append and the redraw both
	 * happen there.
	 */
	static void logEvent(final SocketTestActivity activity, final Object message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.log.append(message).append('\n');
				activity.showState();
			}
		});
	}

	final void showState() {
		counterView.setText("sent:" + sentCount + " received:" + receivedCount + " event:" + eventCount);
		logView.setText(log);
	}

	static void connect(SocketTestActivity activity) {
		// The first call only creates the tester and attaches the count listener; later calls
		// reconnect the existing tester through connectServer.
		if (activity.tester == null) {
			activity.tester = new SocketTester();
			activity.tester.socketClient.addObserver(activity.countListener);
		} else {
			activity.tester.connectServer();
		}
	}

	static void disconnect(SocketTestActivity activity) {
		if (activity.tester != null) {
			// The tester is kept, so a later connect reuses it.
			activity.tester.socketClient.stop();
		}
	}

	static void sendMessage(SocketTestActivity activity) {
		if (activity.tester != null) {
			activity.tester.socketClient.sendMessage(new HeartbeatCSMsg());
		}
	}

	/**
	 * Sends a heartbeat every second until stopTest; pause and resume hold and release the
	 * sending without stopping the timer.
	 */
	static void startTest(final SocketTestActivity activity) {
		// Stopping first leaves at most one timer running, and the counters restart from zero.
		stopTest(activity);
		clearCounter(activity);
		activity.testPaused = false;
		activity.testTimer = TimerFactory.scheduleTimer("SocketTest", 1000L, new Condition() {
			@Override
			public boolean check() {
				// Ticks with no tester send nothing, since sendMessage checks for it.
				if (!activity.testPaused) {
					sendMessage(activity);
				}
				return false;
			}
		}, true);
	}

	static void stopTest(SocketTestActivity activity) {
		if (activity.testTimer != null) {
			activity.testTimer.cancel();
			activity.testTimer = null;
			// Logged only when a timer was running, so the stop inside a first startTest is
			// silent; the line reads, for example, test stopped: sent 10, received 9.
			logEvent(activity, "test stopped: sent " + activity.sentCount + ", received " + activity.receivedCount);
		}
	}

	static void pause(SocketTestActivity activity) {
		activity.testPaused = true;
	}

	static void resume(SocketTestActivity activity) {
		activity.testPaused = false;
	}

	static void clearCounter(SocketTestActivity activity) {
		activity.sentCount = 0;
		activity.receivedCount = 0;
		activity.eventCount = 0;
		// showState is called directly, so this must run on the UI thread.
		activity.showState();
	}

	/**
	 * Zeroes the counters and restarts the connection, logging how long the restart took.
	 */
	static void resetCount(SocketTestActivity activity) {
		clearCounter(activity);
		if (activity.tester != null) {
			activity.tester.measureRestart();
		}
	}

	static void clearLog(SocketTestActivity activity) {
		activity.log.setLength(0);
		activity.showState();
	}

	private File getLogFile(File dir) {
		return new File(dir, "socket_test.log");
	}

	private boolean writeLog(File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The log is written as UTF-8, the charset load decodes with; any failure, including
			// opening the file, returns false.
			out.write(log.toString().getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static void save(SocketTestActivity activity) {
		// Saves to the app's internal files directory, the same file that load reads back.
		ToastUtils.showToast(activity.writeLog(activity.getLogFile(activity.getFilesDir())) ? "已保存" : "保存失败");
	}

	static void export(SocketTestActivity activity) {
		File dir = activity.getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is unavailable, which leads to
		// the failure toast.
		File file = dir == null ? null : activity.getLogFile(dir);
		ToastUtils.showToast(file != null && activity.writeLog(file) ? file.getPath() : "导出失败");
	}

	/**
	 * Reads back the saved log, and shows the avatar bitmap that the image buttons clear and
	 * restore.
	 */
	static void load(SocketTestActivity activity) {
		File file = activity.getLogFile(activity.getFilesDir());
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				// The buffer is sized from the file length and filled by one read. Only the n
				// bytes read are decoded, and a -1 is clamped to 0, which gives an empty log.
				byte[] data = new byte[(int) file.length()];
				int n = in.read(data);
				in.close();
				// The log is replaced only after the read succeeds; on failure the old log stays.
				activity.log.setLength(0);
				activity.log.append(new String(data, 0, Math.max(n, 0), "UTF-8"));
			} catch (Exception e) {
				ToastUtils.showToast("读取失败");
			}
		}
		// The bitmap is loaded even when there is no saved log.
		activity.avatarBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
		activity.imageView.setImageBitmap(activity.avatarBitmap);
		activity.showState();
	}

	static void share(SocketTestActivity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.log.toString());
		// Sends the whole log as plain text through the system chooser.
		activity.startActivity(Intent.createChooser(intent, null));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_socket);
		counterView = (TextView) findViewById(R.id.textViewCounterMytag);
		logView = (TextView) findViewById(R.id.textViewLogMytag);
		imageView = (ImageView) findViewById(R.id.imageViewTestMytag);
		imageView2 = (ImageView) findViewById(R.id.imageViewTest2Mytag);
		findViewById(R.id.buttonConnectMytag).setOnClickListener(new ConnectClickListener(this));
		findViewById(R.id.buttonDisconnectMytag).setOnClickListener(new DisconnectClickListener(this));
		findViewById(R.id.buttonSendMytag).setOnClickListener(new SendMessageClickListener(this));
		findViewById(R.id.buttonStartTestMytag).setOnClickListener(new StartTestClickListener(this));
		findViewById(R.id.buttonStopTestMytag).setOnClickListener(new StopTestClickListener(this));
		findViewById(R.id.buttonPauseMytag).setOnClickListener(new PauseClickListener(this));
		findViewById(R.id.buttonResumeMytag).setOnClickListener(new ResumeClickListener(this));
		findViewById(R.id.buttonClearCounterMytag).setOnClickListener(new ClearCounterClickListener(this));
		findViewById(R.id.buttonResetCountMytag).setOnClickListener(new ResetCountClickListener(this));
		findViewById(R.id.buttonClearLogMytag).setOnClickListener(new ClearLogClickListener(this));
		findViewById(R.id.buttonSaveMytag).setOnClickListener(new SaveClickListener(this));
		findViewById(R.id.buttonLoadMytag).setOnClickListener(new LoadClickListener(this));
		findViewById(R.id.buttonExportMytag).setOnClickListener(new ExportClickListener(this));
		findViewById(R.id.buttonShareMytag).setOnClickListener(new ShareClickListener(this));
		findViewById(R.id.buttonImageClearMytag).setOnClickListener(new ImageClearClickListener(this));
		// Draws the zero counters and the empty log once the views are found.
		showState();
	}

	@Override
	protected void onDestroy() {
		// The timer is stopped first, so no tick sends through a destroyed client; the count
		// listener is removed before the client is destroyed.
		stopTest(this);
		if (tester != null) {
			tester.socketClient.removeObserver(countListener);
			tester.socketClient.destroy();
		}
		super.onDestroy();
	}
}
