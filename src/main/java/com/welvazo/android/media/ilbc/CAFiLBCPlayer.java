/*
 * Plays CAF-wrapped iLBC audio files through an Android AudioTrack. setInputPath resolves the file
 * header and sizes a packet-aligned read buffer. startPlay builds a track whose buffer is rounded
 * to whole decoded packets, registers position callbacks, starts the track and then a PlayThread
 * that reads, decodes with Codec and writes PCM until the data ends or a volatile stop flag is
 * set. Player and thread share state through package-visible fields of the instance, usually the
 * one from getInstance, which release clears.
 */
package com.welvazo.android.media.ilbc;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class CAFiLBCPlayer {

    private static final String TAG = "CAFiLBCPlayer";

    private static final boolean DEBUG = true;

    // AudioTrack parameters
    private final int mSampleRate = 8000;
    /**
     * At 8000 Hz mono 16-bit, one frame is 2 bytes, so one second of PCM is 16000 bytes.
     */
    private final int mChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private final int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;

    // Output type
    public static final int OUTPUT_HANDSET = 0;
    public static final int OUTPUT_SPEAKER = 1;
    /**
     * Read only when initAudioTrack builds a track, so a change reaches the device only on the
     * next startPlay.
     */
    private int mOutput = OUTPUT_HANDSET;

    // Audio
    AudioTrack mAudioTrack = null;
    /**
     * -1 marks a file that is not resolved or not valid; initAudioTrack refuses any value of zero
     * or below, which also covers AudioTrack's negative error codes.
     */
    private int minAudioPlayerBufferSize = -1;
    int readBufferSize = -1;
    private int audioTrackBufferSize = -1;

    // Playing
    long playedTime = -1;
    private String mPath = null;
    CAFResolver.CAFiLBCFileInfo cafiLBCFileInfo = null;
    Codec codec = null;
    View view = null;
    /**
     * Set by stopPlay(Runnable), run once on the UI thread after the play thread has stopped, then
     * cleared.
     */
    Runnable runnableOnStop = null;
    onPlayProgressListener onPlayProgressListener = null;
    /**
     * Non-null from startPlay until the play thread ends; the thread clears it itself.
     */
    PlayThread mPlayThread = null;

    /** Singleton **/
    private static CAFiLBCPlayer instance = null;
    /**
     * Lazily creates the shared player under the class lock; after release() sets instance to
     * null, the next call builds a fresh player.
     */
    public static CAFiLBCPlayer getInstance() {
        synchronized (CAFiLBCPlayer.class) {
            if (instance == null) {
                instance = new CAFiLBCPlayer();
            }
            return instance;
        }
    }

    public CAFiLBCPlayer() {}

    // ---- interface and inner class ---------------------------------------------------------
    public interface onPlayProgressListener {
        /**
         * Called when stops
         *
         */
        public void onStop();

        /**
         * Called when starts
         *
         */
        public void onStart();

        /**
         * Called when finishes
         *
         */
        public void onFinish();

        /**
         * Called when required, helps to update the UI.
         *
         * @param currentPosition
         * @param duration
         */
        public void onPlayProgress(long currentPosition, long duration);
    }

    static class PlayThread extends Thread {
        /**
         * Volatile so a stopPlay() call from another thread is seen by the decode loop.
         */
        private volatile boolean stopPlay = false;
        final CAFiLBCPlayer player;

        private InputStream inputStream = null;

        public PlayThread(CAFiLBCPlayer player) {
            super("iLBC-play");
            this.player = player;
        }

        private void onPlay() throws IOException {
            inputStream = CAFResolver.getUnpackediLBCDataStream(player.cafiLBCFileInfo);
            // readBufferSize is a whole number of encoded packets, so each read hands decode
            // complete packets unless the stream ends mid-packet; decodeBuffer is ten times larger
            // to take the PCM of one chunk.
            byte[] readBuffer = new byte[player.readBufferSize];
            byte[] decodeBuffer = new byte[player.readBufferSize * 10];

            // for debug
            int sumRead = 0;
            int sumDecode = 0;

            // The loop ends on end of stream or on the stop flag; the flag is checked again
            // between read, decode and write so a request takes effect before the next blocking
            // step.
            while (!stopPlay) {
                // A read can return fewer bytes than asked; only that count is decoded.
                int read = inputStream.read(readBuffer, 0, player.readBufferSize);
                if (read == -1) {
                    if (DEBUG) {
                        Log.v(TAG, "onPlay: buffer complete");
                    }
                    break;
                }
                if (stopPlay) {
                    break;
                }

                if (DEBUG) {
                    sumRead += read;
                    Log.v(TAG, "onPlay: read " + read + " sum " + sumRead);
                }

                long debugCostStartTime = System.currentTimeMillis();
                if (stopPlay) {
                    break;
                }
                int decoded = player.codec.decode(readBuffer, 0, read, decodeBuffer, 0);
                if (stopPlay) {
                    break;
                }
                if (DEBUG) {
                    long debugCost = System.currentTimeMillis() - debugCostStartTime;
                    Log.v(TAG, "onPlay: decode cost " + debugCost);
                    sumDecode += decoded;
                    Log.v(TAG, "onPlay: decode src " + read + " ret " + decoded + " sum " + sumDecode);
                }

                if (stopPlay) {
                    break;
                }

                // In stream mode write blocks until the PCM is queued, which paces the loop to
                // playback speed.
                player.mAudioTrack.write(decodeBuffer, 0, decoded);
            }
            // Closed here only on the normal path; after an IOException, run closes the stream
            // instead.
            inputStream.close();
            inputStream = null;
        }

        @Override
        public void run() {
            try {
                // A codec is made for each play, matching the iLBC mode read from the file header.
                player.codec = Codec.instance(player.cafiLBCFileInfo.iLBCMode);

                onPlay();
            } catch (IOException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                // An I/O failure is treated like a stop request, so the track is stopped and
                // onStop is reported.
                stopPlay = true;
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }

            if (DEBUG) {
                Log.i(TAG, "run: play thread stop");
            }

            // Cleared before the track stops so a startPlay from the posted runnable, as
            // setOutputType uses, passes its null-thread check.
            player.mPlayThread = null;
            // On a natural end of data the track is left playing its buffered audio;
            // onMarkerReached later stops it and reports onFinish.
            if (stopPlay) {
                player.mAudioTrack.stop();

                // Without a View neither onStop nor a pending runnableOnStop is run.
                if (player.view != null) {
                    player.view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (player.onPlayProgressListener != null) {
                                player.onPlayProgressListener.onStop();
                            }

                            if (player.runnableOnStop != null) {
                                player.runnableOnStop.run();
                                player.runnableOnStop = null;
                            }
                        }
                    });
                }
            }
        }

        /**
         * Only raises the flag; the thread finishes and cleans up on its own.
         */
        public void stopPlay() {
            if (DEBUG) {
                Log.i(TAG, "stopPlay: request thread to stop");
            }
            stopPlay = true;
        }
    }

    // --------------------------------------

    /**
     * Get total time of a media file.
     *
     * @param path
     *          input cafiLBC file path
     * @return total time
     */
    public static long getTotalTime(String path) {
        // Resolves the header into a separate info object, leaving player state untouched; an
        // invalid file yields 0.
        CAFResolver.CAFiLBCFileInfo iLBCFileInfo = new CAFResolver.CAFiLBCFileInfo(path);
        CAFResolver.getCAFiLBCFileInfo(iLBCFileInfo);

        return iLBCFileInfo.isValidCAFFile ? iLBCFileInfo.getDuration() : 0;
    }

    // ------ Audio ----------------------------------------------------------------------------
    private boolean initAudioTrack() {
        boolean ret = false;
        // Any earlier track is dropped first, so each play gets a track built with the current
        // output type.
        releaseAudioTrack();

        if (minAudioPlayerBufferSize <= 0) {
            Log.e(TAG, "initAudioTrack: illegal buffer size");
        } else {

            // Doubles the minimum size, then rounds up to whole decoded packets in bytes. Example:
            // minimum 1000 and 240 frames per packet give divide 480; 2000 % 480 = 80, so 400 is
            // added for 2400.
            audioTrackBufferSize = minAudioPlayerBufferSize * 2;
            int divide = Codec.getFramesPerPacket(cafiLBCFileInfo.iLBCMode) * 2 /* bytes per sample */;
            int remainder = audioTrackBufferSize % divide;
            if (remainder != 0) {
                audioTrackBufferSize += divide - remainder;
            }
            if (DEBUG) {
                Log.v(TAG, "initAudioTrack: extend audio track buffer to " + audioTrackBufferSize);
            }

            // Handset output uses the voice-call stream; any other value uses the music stream.
            if (mOutput == OUTPUT_HANDSET) {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, mSampleRate, mChannelConfig, mAudioFormat,
                        audioTrackBufferSize, AudioTrack.MODE_STREAM);
            } else {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mChannelConfig, mAudioFormat,
                        audioTrackBufferSize, AudioTrack.MODE_STREAM);
            }

            // The constructor can return a track that is not initialized; it is released and false
            // is returned.
            if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                Log.e(TAG, "initAudioTrack: mAudioTrack is NOT properly initialized");
                releaseAudioTrack();
            } else {
                if (DEBUG) {
                    Log.v(TAG, "initAudioTrack: mAudioTrack is properly initialized");
                }
                ret = true;
            }
        }

        return ret;
    }

    private boolean initBuffer() {
        boolean ret = false;
        if (cafiLBCFileInfo != null) {
            minAudioPlayerBufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
            if (minAudioPlayerBufferSize == AudioTrack.ERROR_BAD_VALUE || minAudioPlayerBufferSize == AudioTrack.ERROR) {
                Log.e(TAG, "initBuffer: error when getting min buffer size");
            } else {
                if (DEBUG) {
                    Log.v(TAG, "initBuffer: min buffer size " + minAudioPlayerBufferSize);
                }

                // A fifth of the minimum size, rounded up to whole encoded packets. Example:
                // minimum 1000 gives 200; with 38-byte packets 200 % 38 = 10, so 28 is added for
                // 228, six packets.
                readBufferSize = minAudioPlayerBufferSize / 5;
                int divide = Codec.getBytesPerPacket(cafiLBCFileInfo.iLBCMode);
                int remainder = readBufferSize % divide;
                if (remainder != 0) {
                    readBufferSize += divide - remainder;
                }
                if (DEBUG) {
                    Log.v(TAG, "initBuffer: extends read buffer size to " + readBufferSize);
                }
                ret = true;
            }
        }

        return ret;
    }

    // ------ Manager --------------------------------------------------------------------------

    private void initOnNewFileAssigned() {
        if (DEBUG) {
            Log.v(TAG, "initOnNewFileAssigned: " + mPath);
        }
        // Every new path is resolved again; an invalid file leaves the buffer size at -1 so
        // startPlay fails in initAudioTrack.
        cafiLBCFileInfo = new CAFResolver.CAFiLBCFileInfo(mPath);
        CAFResolver.getCAFiLBCFileInfo(cafiLBCFileInfo); // resolve file

        if (cafiLBCFileInfo.isValidCAFFile) {
            initBuffer();
        } else {
            Log.e(TAG, "initOnNewFileAssigned: invalid file");
            minAudioPlayerBufferSize = -1;
        }
    }

    private void prePlay() {
        // The marker fires when the playback head reaches the file's total frame count, which
        // marks the end of the audio.
        mAudioTrack.setNotificationMarkerPosition(cafiLBCFileInfo.getTotalFrames());
        // 800 frames at 8000 Hz is 100 ms, which is why each periodic callback adds 100 to
        // playedTime.
        mAudioTrack.setPositionNotificationPeriod(800);
        mAudioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onPeriodicNotification(AudioTrack track) {
                if (DEBUG) {
                    Log.v(TAG, "onPeriodicNotification: " + track.getPlaybackHeadPosition());
                }
                playedTime += 100;
                if (onPlayProgressListener != null) {
                    onPlayProgressListener.onPlayProgress(playedTime, cafiLBCFileInfo.getDuration());
                }
            }

            @Override
            public void onMarkerReached(AudioTrack track) {
                Log.v(TAG, "onMarkerReached: finish");
                // Stopping makes isPlaying false, so a new startPlay or setInputPath is accepted.
                mAudioTrack.stop();
                if (onPlayProgressListener != null) {
                    onPlayProgressListener.onFinish();
                }
            }
        });
        // playedTime counts milliseconds from this start.
        playedTime = 0;
    }

    private void releaseAudioTrack() {
        if (mAudioTrack != null) {
            // Pausing and flushing discards any queued audio before the native track is released.
            mAudioTrack.pause();
            mAudioTrack.flush();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    public int getOutputType() {
        return mOutput;
    }

    public boolean isPlaying() {
        // Reflects the track, not the thread: after the data runs out the track still plays
        // buffered audio until the end marker stops it.
        return mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public void release() {
        // Joining waits until the thread has stopped the track, so that step finishes before the
        // track is released; the interrupt status is restored if the wait is cut short.
        PlayThread playThread = mPlayThread;
        if (playThread != null) {
            playThread.stopPlay();
            try {
                playThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        releaseAudioTrack();

        cafiLBCFileInfo = null;

        // Release singleton
        instance = null;
    }

    /**
     * Sets the path of the data source
     * <p>this method causes initialization
     * <p>can not be called in {@link #isPlaying()}, or it will fail.
     *
     * @param path
     *          cafiLBC file path
     * @return true if the path was accepted, false otherwise.
     */
    public boolean setInputPath(String path) {
        boolean ret = false;
        if (path != null) {
            // A new file is refused while the track plays, since the running thread reads the
            // current file info.
            if (isPlaying()) {
                Log.e(TAG, "setInputPath: can NOT assign a new audio file when playing, try stop me first");
            } else {
                mPath = path;
                initOnNewFileAssigned();
                // True only when the header resolved as a valid CAF iLBC file.
                ret = cafiLBCFileInfo.isValidCAFFile;
            }
        }
        return ret;
    }

    /**
     * Set the callback to fetch the progress of playing.
     *
     * @param l
     * @param view
     */
    public void setOnPlayProgressListener(onPlayProgressListener l, View view) {
        onPlayProgressListener = l;
        // The view is used only to post listener callbacks onto its UI thread.
        this.view = view;
    }

    /**
     * Set the output type and it could be <b>OUTPUT_HANDSET</b> or
     * <b>OUTPUT_SPEAKER</b>.
     *
     * @param output
     */
    public void setOutputType(int output) {

        if (output != mOutput) {
            mOutput = output;
            // While playing, the change is applied by stopping and, once the thread has stopped,
            // calling startPlay, which rebuilds the track for the new stream type and reads the
            // file again from its start.
            if (isPlaying()) {
                stopPlay(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG) {
                            Log.i(TAG, "setOutputType: restart");
                        }
                        startPlay();
                    }
                });
            }
        }
    }

    public boolean startPlay() {
        boolean ret = false;

        // Only one play thread may exist; the track must also not be playing, e.g. still draining
        // a finished file.
        if (mPlayThread != null) {
            Log.e(TAG, "startPlay: play thread is NOT null");
        } else if (isPlaying()) {
            Log.e(TAG, "startPlay: still playing");
        } else {
            if (initAudioTrack()) {
                prePlay();
                mPlayThread = new PlayThread(this);
                // The track enters the playing state before the thread starts writing PCM into it.
                mAudioTrack.play();
                mPlayThread.start();
                if (view != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onPlayProgressListener != null) {
                                onPlayProgressListener.onStart();
                            }
                        }
                    });
                }
                ret = true;
            }
        }

        return ret;
    }

    public boolean stopPlay() {
        boolean ret = false;
        // Needs a playing track and a live thread; after the data has run out the thread is gone,
        // so this returns false while buffered audio still plays. True means a stop was requested,
        // not that it has finished.
        if (!isPlaying()) {
            Log.e(TAG, "stopPlay: not playing yet");
        } else if (mPlayThread != null) {
            mPlayThread.stopPlay();
            ret = true;
        }
        return ret;
    }

    public boolean stopPlay(Runnable runnableOnStop) {
        boolean ret = false;
        if (stopPlay()) {
            // Kept only when a stop was actually requested; the play thread runs it on the UI
            // thread after onStop.
            this.runnableOnStop = runnableOnStop;
            ret = true;
        }
        return ret;
    }
}
