/*
 * Plays an iLBC-encoded file through an AudioTrack, using one shared player instance. startPlay
 * checks the file and works out its duration and frame count from the file size. It then arms the
 * track's marker and periodic callbacks, starts the track, and launches a PlayThread. That thread
 * reads encoded chunks, decodes them with Codec and writes the PCM into the track. The worker
 * reads mPath, mBufferSize and mAudioTrack directly from the player, so these must be in place
 * before startPlay. Stopping only raises the worker's volatile flag and stops the track, and an
 * output change takes effect as a rebuilt track on the next startPlay.
 */
package com.welvazo.android.media.ilbc;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.AudioTrack.OnPlaybackPositionUpdateListener;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ILBCPlayer {
    /**
     * Worker for one play session. Each pass reads up to mBufferSize encoded bytes, decodes them
     * and writes the PCM into the track, which blocks while the stream buffer is full. The flag is
     * checked after every step, so a stop request ends the loop before the next write.
     */
    static final class PlayThread extends Thread {
        private DataInputStream dataInputStream = null;

        final ILBCPlayer player;

        /**
         * Set by stopPlay from the caller's thread and polled here; volatile makes the new value
         * visible to this loop.
         */
        private volatile boolean stopPlay = false;

        public PlayThread(ILBCPlayer player) {
            super("iLBC-play");

            this.player = player;
        }

        private void onPlay() throws IOException {
            dataInputStream = new DataInputStream(new FileInputStream(this.player.mPath));

            byte[] tempBuffer = new byte[this.player.mBufferSize];
            // The player sizes decoded data at 9.6 times the encoded size (50 bytes become 480 PCM
            // bytes, 30 ms at 8000 Hz 16-bit). A full 150-byte read therefore yields 1440 bytes,
            // which fits in the 1500-byte output buffer.
            byte[] outputBuffer = new byte[this.player.mBufferSize * 10];
            int ret = 0;
            int decoded = 0;
            int bytesSum = 0;
            int decodeSum = 0;

            while (!stopPlay) {
                // Near the end of the file ret can be smaller than requested, and that partial
                // chunk is passed to decode as it is.
                ret = dataInputStream.read(tempBuffer, 0, this.player.mBufferSize);

                if (ret == -1) {
                    Log.v(TAG, "onPlay: buffer complete");

                    break;
                }

                // 判断退出
                if (stopPlay) {
                    break;
                }

                bytesSum += ret;

                Log.v(TAG, "onPlay: read " + ret + " sum " + bytesSum);

                long t1 = System.currentTimeMillis();

                // 判断退出
                if (stopPlay) {
                    break;
                }

                // The returned count is used as the number of PCM bytes to hand to the track.
                decoded = Codec.instance(30).decode(tempBuffer, 0, ret, outputBuffer, 0);

                // 判断退出
                if (stopPlay) {
                    break;
                }

                Log.v(TAG, "onPlay: decode cost " + (System.currentTimeMillis() - t1));

                decodeSum += decoded;

                Log.v(TAG, "onPlay: decode src " + ret + " ret " + decoded
                        + " sum " + decodeSum);

                // 判断退出
                if (stopPlay) {
                    break;
                }

                // 将解码后的 PCM 数据写入播放器
                AudioTrack track = player.mAudioTrack;
                // The track is re-read on every pass, so once release() has cleared the field the
                // thread exits instead of writing.
                if (track == null) {
                    break;
                }

                track.write(outputBuffer, 0, decoded);
            }

            // Closing and clearing here means run() only closes the stream itself when onPlay left
            // early through an IOException.
            dataInputStream.close();
            dataInputStream = null;
        }

        @Override
        public void run() {
            try {
                onPlay();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Log.v(TAG, "run: play thread stop");
        }

        /**
         * Only requests the stop; the thread may still be blocked in read or write and exits at
         * its next flag check.
         */
        public void stopPlay() {
            Log.i(TAG, "stopPlay: request thread to stop");

            stopPlay = true;
        }
    }

    private static final boolean DEBUG = true;

    private static final String TAG = "AudioPlayer";

    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    public static final int OUTPUT_HANDSET = 0;
    public static final int OUTPUT_SPEAKER = 1;

    /**
     * At 8000 Hz, mono and 16-bit, playback uses 16000 bytes per second, so 30 ms is 480 bytes.
     */
    public static final int SAMPLE_RATE = 8000;
    /**
     * singleton pattern
     */
    protected static ILBCPlayer instance = null;

    /**
     * Truncates to whole 50-byte blocks before multiplying by 30 ms, so 5025 bytes gives 100
     * blocks and 3000 ms. A missing or empty file gives 0.
     */
    public static int getAudioDuration(String path) {
        int time = 0;

        File file = new File(path);
        if (file.isFile()) {
            long length = file.length();

            if (length > 0) {
                // 50 bytes per block, each block occupies 30ms
                time = (int) (1.0f * length / 50.0f) * 30;
            }
        }

        return time;
    }

    /**
     * Creation and init run under the class lock, so concurrent first callers get one instance
     * whose buffer size and track are already set up.
     */
    public static ILBCPlayer getInstance() {
        synchronized (ILBCPlayer.class) {
            if (instance == null) {
                instance = new ILBCPlayer();
                instance.init();
            }

            return instance;
        }
    }

    /**
     * get audio length in milliseconds
     */
    public static int getTotalTime(String path) {
        if (path == null) {
            Log.e(TAG, "getTotalTime: null path");

            return -1;
        }

        File file = new File(path);
        if (!file.isFile()) {
            Log.e(TAG, "getTotalTime: not a file " + path);

            return -1;
        }

        // Unlike getAudioDuration, the partial block is kept and the product rounded up, so 5025
        // bytes gives 100.5 * 30 = 3015 ms. A null path or non-file gives -1 and an empty file
        // gives 0.
        long length = file.length();
        if (length <= 0) {
            Log.e(TAG, "getTotalTime: empty file " + path);

            return 0;
        }

        // decode as 50 bytes per block, each block occupies 30ms for playing
        int totalTime = (int) Math.ceil(1.0f * length / 50.0f * 30.0f);

        Log.v(TAG, "getTotalTime: time " + totalTime + "ms");

        return totalTime;
    }

    private int mAudioFormat;

    private int mChannelConfig;

    private int mOutput = OUTPUT_HANDSET;

    private int mSampleRate;

    /**
     * Package-private so PlayThread can write to it; null after release or a failed init.
     */
    AudioTrack mAudioTrack = null;

    /**
     * Size of one encoded read in bytes, a multiple of 50 once initBuffer succeeds; it stays -1
     * until then.
     */
    int mBufferSize = -1;

    private long fileLength = -1;

    private int totalFrames = -1;

    long totalTime = -1;

    /**
     * Milliseconds played in this session, advanced only by the periodic callback.
     */
    long playedTime = -1;

    String mPath = null;

    /**
     * Raised by setOutputType and cleared by startPlay, which rebuilds the track for the new
     * stream type.
     */
    private boolean initOnOutputChanged = false;

    /**
     * on play progress listener
     */
    onPlayProgressListener onPlayProgressListener = null;

    private PlayThread mPlayThread = null;

    private void init() {
        mSampleRate = SAMPLE_RATE;
        mChannelConfig = CHANNEL_CONFIG;
        mAudioFormat = AUDIO_FORMAT;

        initBuffer();
        initAudioTrack();
    }

    /**
     * Releases any previous track, then builds a streaming track whose buffer is 9.6 times the
     * encoded chunk, which is one decoded chunk (150 bytes gives 1440). Handset output uses the
     * voice-call stream; every other value uses the music stream. If the track does not
     * initialize, the field ends up null and false is returned.
     */
    private boolean initAudioTrack() {
        if (mBufferSize <= 0) {
            Log.e(TAG, "initAudioTrack: illegal buffer size");

            return false;
        }

        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }

        if (mOutput == OUTPUT_HANDSET) {
            // play a voice using the earpiece
            mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, mSampleRate, mChannelConfig,
                    mAudioFormat, (int) (mBufferSize * 9.6f), AudioTrack.MODE_STREAM);
        } else {
            // play music using the speaker
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mChannelConfig,
                    mAudioFormat, (int) (mBufferSize * 9.6f), AudioTrack.MODE_STREAM);
        }

        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            Log.e(TAG, "initAudioTrack: mAudioTrack is NOT properly initialized");

            if (mAudioTrack != null) {
                mAudioTrack.release();
                mAudioTrack = null;
            }

            return false;
        } else {
            Log.v(TAG, "initAudioTrack: mAudioTrack is properly initialized");

            return true;
        }
    }

    private boolean initBuffer() {
        /**
         * try to get min buffer size
         */
        mBufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
        // On an error code mBufferSize stays negative, so initAudioTrack's size check refuses to
        // build a track.
        if (mBufferSize == AudioTrack.ERROR || mBufferSize == AudioTrack.ERROR_BAD_VALUE) {
            Log.e(TAG, "initBuffer: error when getting min buffer size");

            return false;
        }

        Log.v(TAG, "initBuffer: min buffer size " + mBufferSize);

        // the encoded read buffer is an eighth of the min buffer size,
        // extended in order to contain integer pieces of 50-byte FRAMEs
        mBufferSize = mBufferSize / 8;
        // For example, a minimum of 1000 becomes 125; 125 % 50 = 25, so it is raised to 150. A
        // minimum of 1600 becomes 200 and is left as it is.
        int framesMod = mBufferSize % 50;
        if (framesMod != 0) {
            mBufferSize = 50 - framesMod + mBufferSize;
        }

        Log.v(TAG, "initBuffer: extends buffer size to " + mBufferSize + ", decode as "
                + (mBufferSize * 9.6f));

        return true;
    }

    private void prePlay() {
        // The marker is set at the frame count from validateFile, so it fires once that many
        // frames have been played. The 4000-frame period is 500 ms at 8000 Hz, which matches the
        // step added to playedTime.
        mAudioTrack.setNotificationMarkerPosition(totalFrames);
        mAudioTrack.setPositionNotificationPeriod(4000);

        mAudioTrack.setPlaybackPositionUpdateListener(new OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                Log.v(TAG, "onMarkerReached: finish");

                // player has finished playing the audio file
                mAudioTrack.stop();

                // notify that play has been finished
                if (onPlayProgressListener != null) {
                    onPlayProgressListener.onFinish();
                }
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
                // update current playback progress
                Log.v(TAG, "onPeriodicNotification: " + track.getPlaybackHeadPosition());

                // Progress is counted from callbacks rather than the head position, so it advances
                // in 500 ms steps.
                playedTime += 500;

                if (onPlayProgressListener != null) {
                    onPlayProgressListener.onPlayProgress(playedTime, totalTime);
                }
            }
        });

        // Resets progress and stops the previous session's worker before startPlay creates a new
        // one.
        playedTime = 0;
        if (mPlayThread != null) {
            mPlayThread.stopPlay();
        }
        mPlayThread = null;
    }

    /**
     * prepare data for playing a file
     */
    private boolean validateFile() {
        if (mPath == null) {
            Log.e(TAG, "validateFile: null path");

            return false;
        }

        File file = new File(mPath);
        if (!file.isFile()) {
            Log.e(TAG, "validateFile: not a file");

            return false;
        }

        // get file length for total frames when play finished
        fileLength = file.length();
        if (fileLength <= 0) {
            Log.e(TAG, "validateFile: empty file");

            return false;
        }

        // each block of iLBC occupies 30ms, and each block has 50 bytes, when
        // playing the file we need to know the total time of this file
        totalTime = (int) (1.0f * fileLength / 50.0f) * 30;

        // decode as SHORTS, 2 bytes per FRAME
        totalFrames = (int) (fileLength * 9.6f / 2);

        // For a 5000-byte file, totalTime is 100 blocks * 30 = 3000 ms and totalFrames is 5000 *
        // 9.6 / 2 = 24000 mono frames. That is also 3000 ms at 8000 Hz, so the marker lines up
        // with the computed duration.
        Log.v(TAG, "validateFile: length " + fileLength + " totalTime " + totalTime
                + " totalFrames " + totalFrames);

        return true;
    }

    /**
     * the audio output type
     */
    public int getOutputType() {
        return mOutput;
    }

    /**
     * check if the player is in idle state
     */
    public boolean isIdle() {
        // Without a track the player is never idle, so setInputPath fails after release or a
        // failed init.
        if (mAudioTrack != null) {
            if (isPlaying()) {
                Log.v(TAG, "isIdle: playing, NOT idle");

                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * check if the audio is playing
     */
    public boolean isPlaying() {
        return mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /**
     * release the player if it is no longer used
     */
    public void release() {
        // Stops the worker and frees the track under this object's lock, then clears the singleton
        // so the next getInstance builds a fresh player.
        synchronized (this) {
            if (mPlayThread != null) {
                mPlayThread.stopPlay();
                mPlayThread = null;
            }

            if (mAudioTrack != null) {
                mAudioTrack.release();
                mAudioTrack = null;
            }
        }

        instance = null;
    }

    /**
     * the input file path, must be initialized at first
     */
    public boolean setInputPath(String path) {
        // The path cannot change while the track is playing, because a running worker opened mPath
        // when it started.
        if (path == null || !isIdle()) {
            return false;
        }

        mPath = path;

        return true;
    }

    public void setOnPlayProgressListener(onPlayProgressListener l) {
        onPlayProgressListener = l;
    }

    /**
     * audio output type, ouput to HANDSET or SPEAKER
     * default is HANDSET
     */
    public void setOutputType(int output) {
        // Only a real change counts: it stops current playback and defers the new track until the
        // next startPlay.
        if (output != mOutput) {
            if (isPlaying()) {
                stopPlay();
            }

            mOutput = output;

            initOnOutputChanged = true;
        }
    }

    public boolean startPlay() {
        // The track is rebuilt before the file is checked, so it is replaced even if validation
        // then fails.
        if (initOnOutputChanged) {
            initOnOutputChanged = false;

            if (mAudioTrack != null) {
                mAudioTrack.release();
            }

            instance.initAudioTrack();
        }

        if (!validateFile()) {
            return false;
        }

        prePlay();

        // don't invoke write at this moment
        mAudioTrack.play();

        // The track is already playing before the worker starts, so the first PCM the worker
        // writes is played straight away.
        if (mPlayThread != null) {
            mPlayThread.stopPlay();
        }

        mPlayThread = new PlayThread(this);
        mPlayThread.start();

        if (onPlayProgressListener != null) {
            onPlayProgressListener.onStart();
        }

        return true;
    }

    /**
     * stop playing the audio immediately
     */
    public boolean stopPlay() {
        // Only acts while the track reports playing; otherwise no stop is requested and onStop is
        // not called.
        if (!isPlaying()) {
            Log.e(TAG, "stopPlay: not playing yet");

            return false;
        }

        if (mPlayThread != null) {
            mPlayThread.stopPlay();
        }

        try {
            mAudioTrack.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.v(TAG, "onPlay: has stopped playing");

        if (onPlayProgressListener != null) {
            onPlayProgressListener.onStop();
        }

        return true;
    }

    /**
     * onFinish and onPlayProgress come from the track's position callbacks, while onStart and
     * onStop are called on the thread that calls startPlay or stopPlay.
     */
    public interface onPlayProgressListener {
        void onFinish();

        void onPlayProgress(long currentTime, long totalTime);

        void onStart();

        void onStop();
    }
}
