/*
 * A singleton that records 8 kHz mono 16-bit audio from the microphone on one thread, encodes it
 * with the iLBC codec on a second thread, and turns the result into a CAF file. The record thread
 * copies each read into a synchronized queue, and the encode thread drains that queue into the
 * output path plus ".tmp". The stopRecord flag, the queue and the two thread fields are shared by
 * both threads, and each side uses them to learn when the other is done. A recording needs an
 * output path set before startRecord. After a successful encode, the temp file is packed into the
 * output path and the listener's finish callback is posted to the given view.
 */
package com.welvazo.android.media.ilbc;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Records PCM from the microphone, encodes it with iLBC and packs it into a CAF file
 */
public class CAFiLBCRecorder {
	private static final String		TAG				= "CAFiLBCRecorder";
	private static final boolean	DEBUG			= true;
	
	private static CAFiLBCRecorder	instance		= null;
	
	// settings
	public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
	public static final int SAMPLE_RATE = 8000;
	public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	private int		mSampleRate;
	private int		mChannelConfig;
	private int		mAudioFormat;
	
	private Codec	codec			= null;
	/**
	 * Thirty-millisecond mode, so each codec frame is 240 samples, or 480 bytes of PCM.
	 */
	private final int iLBCMode = Codec.ILBC_FRAME_DURATION;
	
	// buffers
	private AudioRecord	mAudioRecord	= null;
	/**
	 * Stays at -1 until initBuffer succeeds, and initAudioRecord refuses to build an AudioRecord
	 * while it is zero or less.
	 */
	private int			mBufferSize		= -1;
	/**
	 * Milliseconds, advanced by 100 on each periodic notification, reset in preRecord and forced
	 * to 0 after a failed encode.
	 */
	int		recordedTime	= 0;
	/**
	 * Points at the record thread's reusable read array, not a copy, and is read only to compute
	 * the volume for progress callbacks.
	 */
	byte[]	latestRawBuffer	= null;
	private byte[]			rawBuffer		= null;
	/**
	 * Queue from the record thread to the encode thread; it is created inside onRecord, so
	 * onEncode must allow for null.
	 */
	private List			rawBufferList	= null;
	
	// working thread
	volatile boolean	stopRecord		= false;
	volatile Thread		recordThread	= null;
	volatile Thread		encodeThread	= null;
	
	// listener
	OnRecordProgressListener	mOnRecordProgressListener	= null;
	private View				mView			= null;
	
	// paths
	private String				mPath			= null;
	
	
	public interface OnRecordProgressListener {
		public void onRecordProgress(long time, int volume);
		
		public void onRecordFinish(int time);
	}
	
	/**
	 * release() clears the instance, so the next call builds a fresh AudioRecord.
	 */
	public static CAFiLBCRecorder getInstance() {
		CAFiLBCRecorder recorder;
		synchronized (CAFiLBCRecorder.class) {
			if (instance == null) {
				instance = new CAFiLBCRecorder();
				// Failures in init are only logged; the instance is returned with a null
				// mAudioRecord, and isReady then rejects every start.
				instance.init();
			}
			recorder = instance;
		}
		return recorder;
	}

	private void init() {
		mSampleRate = SAMPLE_RATE;
		mChannelConfig = CHANNEL_CONFIG;
		mAudioFormat = AUDIO_FORMAT;
		initBuffer();
		initAudioRecord();
	}
	
	private boolean initAudioRecord() {
		if (mBufferSize <= 0) {
			Log.e(TAG, "initAudioRecord: illegal buffer size");
			return false;
		}
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				mSampleRate, mChannelConfig, mAudioFormat, mBufferSize);
		if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			Log.e(TAG, "initAudioRecord: mAudioRecord is NOT properly initialized");
			if (mAudioRecord != null) {
				// Frees the native recorder when construction did not reach the initialised state.
				mAudioRecord.release();
				mAudioRecord = null;
			}
			return false;
		}
		if (DEBUG)
			Log.v(TAG, "initAudioRecord: mAudioRecord is properly initialized");
		return true;
	}
	private boolean initBuffer() {
		mBufferSize = AudioRecord.getMinBufferSize(
				mSampleRate,
				mChannelConfig,
				mAudioFormat
		);
		boolean bufferSizeChecking = (
				mBufferSize != AudioRecord.ERROR_BAD_VALUE
				&& mBufferSize != AudioRecord.ERROR
		);
		if (!bufferSizeChecking) {
			Log.e(TAG, "initBuffer: error when getting min buffer size");
			return false;
		}
		if(DEBUG) Log.v(TAG, "initBuffer: min buffer size " + mBufferSize);
		// Rounds the buffer up to a whole number of 480-byte codec frames; for example, a minimum
		// of 640 gives 640/480 = 1 remainder 160, so the size becomes (1+1)*480 = 960.
		int inFrames = Codec.getFramesPerPacket(iLBCMode);
		int frames = mBufferSize/(inFrames*2);
		if (mBufferSize%(inFrames*2)!=0) {
			mBufferSize = (frames+1)*inFrames*2;
		}
		if(DEBUG) Log.v(TAG, "initBuffer: extends buffer size to " + mBufferSize);
		return true;
	}
	private boolean isReady() {
		if (mAudioRecord == null) {
			Log.e(TAG, "isReady: audio record is not initialized");
			return false;
		}
		if (isRecording()) {
			Log.e(TAG, "isReady: still recording");
			return false;
		}
		if (mPath == null) {
			Log.e(TAG, "isReady: output path is not assigned");
			return false;
		}
		// Each worker clears its own field only as it ends, so a non-null field means an earlier
		// recording is still draining.
		if (recordThread != null || encodeThread != null) {
			Log.e(TAG, "isReady: existing working thread");
			return false;
		}
		return true;
	}
	
	/**
	 * Copy bytes from src into a Buffer 
	 */
	private byte[] copyBytes(byte[] src, int length) {
		if (src == null)
			return null;
		if (length > src.length) {
			Log.e(TAG, "copyBytes: illegal length");
			return null;
		}
		// A copy is queued because the next read overwrites rawBuffer in place.
		byte[] buffer = new byte[length];
		for (int i = 0; i < length; i++) {
			buffer[i] = src[i];
		}
		return buffer;
	}
	
	/**
	 * Runs on the encode thread after it has cleared encodeThread.
	 */
	final void notifyRecordFinish(boolean encoded) {
		if (DEBUG)
			Log.v(TAG, "notifyRecordFinish");
		// convert into CAF; after a failed encode nothing is packed and 0 ms is reported, so the
		// unfinished recording is not sent
		if (encoded)
			CAFResolver.packIntoCAF(mPath + ".tmp", mPath, iLBCMode);
		else
			recordedTime = 0;
		
		// end this recording
		if(mView != null) {
			// The finish callback is posted to the view's thread; with no view set, no finish
			// callback is made.
			mView.post(new Runnable() {
				
				@Override
				public void run() {
					if(mOnRecordProgressListener != null) {
						mOnRecordProgressListener.onRecordFinish(recordedTime);
					}
				}
			});
		}
	}
	final void notifyRecordProgress(long time, int volume) {
		if(mOnRecordProgressListener != null) {
			mOnRecordProgressListener.onRecordProgress(time, volume);
		}
	}
	
	/**
	 * Buffers are removed in order and written to mPath + ".tmp". Unless an error ends encoding
	 * early, the file is closed only once the queue is empty, stop was requested and the record
	 * thread has cleared itself, so no queued audio is lost.
	 */
	final boolean onEncode() throws IOException, InterruptedException {
		FileOutputStream fos = null;
		fos = new FileOutputStream(mPath + ".tmp");
		
		// For a 960-byte buffer this is 192 bytes, while two 30 ms frames encode to 100 bytes.
		byte[] encoded = new byte[mBufferSize/5];
		
		try {
			while (true) {
				if (rawBufferList != null && !rawBufferList.isEmpty()) {
					byte[] raw = (byte[]) rawBufferList.remove(0);
					long time = System.currentTimeMillis();
					// encode returns how many bytes it wrote into encoded, and only those bytes go
					// to the file.
					int length = codec.encode(raw, 0, raw.length, encoded, 0);
					fos.write(encoded, 0, length);
				} else if (!stopRecord) {
					if (DEBUG)
						Log.v(TAG, "onEncode: waiting buffer");
					Thread.sleep(100);
				} else {
					// Waiting until the record thread clears itself ensures it can add no more
					// buffers before the file is closed.
					if (recordThread != null) {
						if (DEBUG)
							Log.v(TAG, "onEncode: wait until record thread is finished");
						Thread.sleep(100);
					} else {
						if (DEBUG)
							Log.v(TAG, "onEncode: stop");
						break;
					}
				}
			}
		} finally {
			fos.close();
		}
		return true;
	}
	
	/**
	 * @return true if reading the raw buffer failed
	 */
	final boolean onRecord() {
		boolean error = false;
		rawBuffer = new byte[mBufferSize];
		mAudioRecord.startRecording();
		if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			if (DEBUG)
				Log.v(TAG, "onRecord: has started record");
			// Synchronized because the record thread adds while the encode thread removes.
			rawBufferList = Collections.synchronizedList(new LinkedList());
			int size = 0;
			while (!stopRecord) {
				int l = mAudioRecord.read(rawBuffer, 0, mBufferSize);
				// Repeated checks drop the data of a read that finished after stop was requested.
				if (stopRecord)
					break;
				// A negative read result is an error code; the loop ends and onRecord returns
				// true.
				if (l < 0) {
					error = true;
					Log.e(TAG, "onRecord: error when reading raw buffer");
					break;
				} else {
					latestRawBuffer = rawBuffer;
					size += l;
				}
				if (stopRecord)
					break;
				byte[] buffer = copyBytes(rawBuffer, l);
				if (stopRecord)
					break;
				if (buffer != null) {
					rawBufferList.add(buffer);
				} else {
					Log.e(TAG, "onRecord: error when copy buffer, ignore");
				}
			}
			mAudioRecord.stop();
			if (DEBUG)
				Log.v(TAG, "onRecord: has stopped recording, total raw buffer " + size);
		} else {
			Log.e(TAG, "onRecord: cannot start record");
			mAudioRecord.stop();
		}
		return error;
	}
	
	private void preRecord() {
		// clear the states
		recordedTime = 0;
		stopRecord = false;
		
		// 8000 / 10 = 800 frames, one notification every 100 ms, which matches the step added to
		// recordedTime.
		mAudioRecord.setPositionNotificationPeriod(mAudioRecord.getSampleRate() / 10);
		mAudioRecord.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener() {
			
			@Override
			public void onPeriodicNotification(AudioRecord recorder) {
				recordedTime += 100;
				int volume = PCMResolver.getVolume(latestRawBuffer);
				Log.i(TAG, "onPeriodicNotification: volume " + volume);
				notifyRecordProgress(recordedTime, volume);
			}
			
			@Override
			public void onMarkerReached(AudioRecord recorder) {
			}
		});
		
		// enable codec
		codec = Codec.instance(iLBCMode);
	}
	
	public String getOutputPath() {
		return mPath;
	}
	
	public int getRecordedTime() {
		return recordedTime;
	}
	
	/**
	 * Stays true until the hardware has stopped and both worker threads have cleared their fields.
	 */
	public boolean isRecording() {
		if (mAudioRecord != null) {
			return (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING
					|| recordThread != null || encodeThread != null);
		}
		return false;
	}
	
	/**
	 * Waits for the record thread only, then frees the AudioRecord and drops the singleton.
	 */
	public void release() {
		stopRecord = true;
		Thread t = recordThread;
		if (t != null) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if(mAudioRecord != null) {
			mAudioRecord.release();
			mAudioRecord = null;
		}
		synchronized (CAFiLBCRecorder.class) {
			instance = null;
		}
	}
	
	public void setOnRecordProgressListener(OnRecordProgressListener listener, View view) {
		mOnRecordProgressListener = listener;
		mView = view;
	}
	
	/**
	 * The path cannot change during a recording, because the encoder writes to it plus ".tmp" and
	 * then packs it.
	 */
	public boolean setOutputPath(String path) {
		if (!isRecording()) {
			mPath = path;
			return true;
		}
		return false;
	}
	
	public boolean startRecord() {
		if (!isReady()) {
			Log.e(TAG, "startRecord: not ready");
			return false;
		}
		preRecord();
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// If stop was requested before the thread ran, it only clears its field.
				if (!stopRecord) {
					onRecord();
					// Setting the flag even after a read error lets the encode thread drain the
					// queue and exit.
					stopRecord = true;
					if (DEBUG)
						Log.v(TAG, "onEncode: has stopped record thread");
				}
				recordThread = null;
			}
		}, "iLBC-record");
		recordThread.start();
		if (DEBUG)
			Log.v(TAG, "startRecord: has start a new thread to record");
		encodeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!stopRecord) {
					boolean encoded = false;
					try {
						encoded = onEncode();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// On the normal path the record thread has already cleared itself, so
					// isRecording is false by the time the listener runs.
					stopRecord = true;
					encodeThread = null;
					if (DEBUG)
						Log.v(TAG, "onEncode: has stopped encode thread");
					notifyRecordFinish(encoded);
				} else {
					encodeThread = null;
				}
			}
		}, "iLBC-encode");
		encodeThread.start();
		if (DEBUG)
			Log.v(TAG, "startRecord: has start a new thread to encode");
		return true;
	}
	/**
	 * Only requests a stop; both threads finish on their own, and the listener reports the end.
	 */
	public boolean stopRecord() {
		if (!isRecording()) {
			Log.e(TAG, "stopRecord: not recording");
			return false;
		}
		stopRecord = true;
		if (DEBUG)
			Log.v(TAG, "stopRecord: stop is requested");
		return true;
	}
}
