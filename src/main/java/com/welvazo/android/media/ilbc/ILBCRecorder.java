/*
 * Records microphone audio as 8000 Hz mono 16-bit PCM and writes it, encoded through Codec, to the
 * file at mPath, using one shared recorder instance. startRecord launches two threads that share a
 * synchronized list. The record thread reads PCM chunks from AudioRecord and appends copies; the
 * encode thread removes chunks from the front, encodes them and appends the result to the file.
 * The volatile stopRecord flag ends both loops; it is raised by stopRecord or by either thread
 * when it exits. Progress advances 500 ms per AudioRecord notification, and the finish callback is
 * posted through a view.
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
 * 使用 iLBC 编编码器录制音频
 */
public class ILBCRecorder
{
    private static final boolean DEBUG = true;

    private static final String TAG = "ILBCRecorder";

    // the PCM format, must be PCM
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    // the channel config, MONO for voice
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;

    // sample rate in Hz
    public static final int SAMPLE_RATE = 8000;
    /**
     * 单例
     */
    private static ILBCRecorder instance = null;
    /**
     * 编码器
     */
    private Codec codec = null;
    // 音频录制的缓冲区大小，向上取整为 480 字节的整数倍，以保证录制的音频可以完整编码
    private int mBufferSize = -1;

    private int mAudioFormat;

    private int mChannelConfig;
    // 音频录制对象
    private AudioRecord mAudioRecord = null;

    private int mSampleRate;

    // 已录制的时间
    int recordedTime = 0;

    private String mPath = null;

    // 缓存的原始的 PCM 数据
    private byte[] rawBuffer = null;

    /**
     * Hand-off queue from the record thread to the encode thread. It is created only once
     * recording has actually started, so until then the encoder sees null and waits. It is a raw
     * list, so entries are cast back to byte[] on removal.
     */
    private volatile List rawBufferList = null;

    // 录音停止
    volatile boolean stopRecord = false;

    // Threads of the latest session; a new session starts only after both have ended.
    private Thread mRecordThread = null;
    private Thread mEncodeThread = null;

    // 录音进度监听
    OnRecordProgressListener mOnRecordProgressListener = null;

    // 视图，用于将录音完成的回调提交到 UI 线程
    private View mView = null;

    /**
     * 复制原始 PCM 数据
     */
    private byte[] copyBytes(byte[] buffer, int length) {
        // Returns a new array holding the first length bytes. It returns null when the buffer is
        // null or length exceeds it, and onRecord logs that and skips the chunk. A length of 0
        // gives an empty array that is still queued.
        if (buffer != null) {
            if (length > buffer.length) {
                Log.e(TAG, "copyBytes: length error");
            } else {
                // 原始的 PCM 缓冲会被重用，所以需要复制
                byte[] ret = new byte[length];
                for (int i = 0; i < length; i++) {
                    ret[i] = buffer[i];
                }

                return ret;
            }
        }

        return null;
    }

    public static ILBCRecorder getInstance()
    {
        synchronized (ILBCRecorder.class)
        {
            // 保持单例
            if (instance == null)
            {
                instance = new ILBCRecorder();
                // Init runs under the class lock, so concurrent first callers share one instance
                // that is already configured.
                instance.init();
            }

            return instance;
        }
    }
    /**
     * 初始化
     */
    private void init()
    {
        // 初始化各参数
        mSampleRate = SAMPLE_RATE;
        mChannelConfig = CHANNEL_CONFIG;
        mAudioFormat = AUDIO_FORMAT;

        // 计算缓冲区大小
        initBuffer();
        // 初始化音频录制对象
        initAudioRecord();
        // 初始化编码器
        codec = Codec.instance(30);
    }
    /**
     * 初始化录制音频用的对象
     */
    private boolean initAudioRecord()
    {
        if (mBufferSize <= 0)
        {
            Log.e(TAG, "initAudioRecord: illegal buffer size");

            return false;
        }
        // 创建音频录制对象
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, mChannelConfig,
                                       mAudioFormat, mBufferSize);
        // On failure mAudioRecord is left null, which makes isIdle, isReady and setOutputPath
        // return false, so recording cannot start.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED)
        {
            Log.e(TAG, "initAudioRecord: mAudioRecord is NOT properly initialized");

            if (mAudioRecord != null)
            {
                mAudioRecord.release();
                mAudioRecord = null;
            }
            // 初始化未完成
            return false;
        }
        else
        {
            // 已经初始化完成
            Log.v(TAG, "initAudioRecord: mAudioRecord is properly initialized");
            return true;
        }
    }

    private boolean initBuffer()
    {
        // 获取音频录制的缓冲区大小
        mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
        // An error code leaves mBufferSize negative, so initAudioRecord's size check refuses to
        // create the recorder.
        if (mBufferSize == AudioRecord.ERROR || mBufferSize == AudioRecord.ERROR_BAD_VALUE)
        {
            Log.e(TAG, "initBuffer: error when getting min buffer size");

            return false;
        }

        Log.v(TAG, "initBuffer: min buffer size " + mBufferSize);

        // extends min buffer size in order to contain integer pieces of 480-byte FRAMEs
        int framesMod = mBufferSize % 480;
        // For example, a minimum of 640 gives 640 % 480 = 160, so the size becomes 960, which is
        // two 30 ms frames at 8000 Hz 16-bit.
        if (framesMod != 0) {
            mBufferSize = 480 - framesMod + mBufferSize;
        }
        Log.v(TAG, "initBuffer: extends buffer size to " + mBufferSize);
        return true;
    }

    /**
     * 通知录音进度
     */
    final void notifyRecordProgress() {
        // Called from the AudioRecord periodic callback; unlike the finish notice, it is not
        // posted through mView.
        if (mOnRecordProgressListener != null) {
            mOnRecordProgressListener.onRecordProgress(recordedTime);
        }
    }
    // 编码线程的主方法
    final boolean onEncode() throws IOException, InterruptedException
    {
        // 输出的保存编码后的数据
        FileOutputStream fileOutputStream = new FileOutputStream(mPath);
        // The output file is created or truncated before the loop and closed in finally on every
        // exit, including exceptions.
        try {

            // With the 50-bytes-per-480 ratio this package assumes, a 960-byte chunk encodes to
            // about 100 bytes, and the buffer here holds 192.
            byte[] tempBuffer = new byte[mBufferSize / 5];
            byte[] buffer = null;
            long t1 = 0;
            int ret = 0;
            int sum = 0;
            // 循环编码数据
            while (true)
            {
                // A queued chunk is taken before the stop flag is checked, so chunks recorded
                // before a stop still reach the file. Only an empty queue together with a raised
                // flag ends the loop with true, and an empty queue without the flag is polled
                // every 100 ms.
                if (rawBufferList != null && !rawBufferList.isEmpty())
                {
                    Log.v(TAG, "onEncode: buffer blocks " + rawBufferList.size());

                    buffer =(byte[])rawBufferList.remove(0);

                    t1 = System.currentTimeMillis();
                    // ret is the number of encoded bytes placed in tempBuffer, and exactly that
                    // many are written to the file.
                    ret = Codec.instance(30).encode(buffer, 0, buffer.length, tempBuffer, 0);
                    Log.v(TAG, "onEncode: cost " + (System.currentTimeMillis() - t1));

                    sum += ret;
                    Log.v(TAG, "onEncode: src " + buffer.length + " ret " + ret + " sum " + sum);

                    // 写入编码后的数据
                    fileOutputStream.write(tempBuffer, 0, ret);
                }
                else if (stopRecord)
                {
                    // 停止录音
                    Log.v(TAG, "onEncode: stop");

                    return true;
                }
                else
                {
                    // 如果缓冲区中未有数据，则等待
                    Log.v(TAG, "onEncode: waiting buffer");

                    Thread.sleep(100);
                }

            }
        } finally {
            fileOutputStream.close();
        }
    }

    /**
     * 录制线程的主方法
     */
    final boolean onRecord()
    {
        // Returns true only when a read fails; a normal stop or a failed start returns false.
        int ret = 0;
        int bytesSum = 0;

        // 错误判断
        boolean err = false;

        // 读取缓冲
        rawBuffer = new byte[mBufferSize];

        // 开始录制
        mAudioRecord.startRecording();

        // If the microphone did not start, no list is created and the method ends. The record
        // thread then raises stopRecord, which lets the encoder leave its wait.
        if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
        {
            // 录制已经发起
            Log.v(TAG, "onRecord: has started record");
            // Each session gets a new list; startRecord refuses to begin while the earlier threads
            // are alive, so the old list is no longer read.
            rawBufferList = Collections.synchronizedList(new LinkedList());
            // 不停地读取
            while (!stopRecord) {
                // Blocks until up to mBufferSize bytes arrive; a negative result is an AudioRecord
                // error code.
                ret = mAudioRecord.read(rawBuffer, 0, mBufferSize);

                // 判断是否停止
                if (stopRecord) {
                    // These repeated checks let a stop request take effect at once, so a chunk
                    // read after the request is dropped rather than queued.
                    break;
                }

                if (ret < 0) {
                    // 出现错误，直接退出
                    err = true;
                    // 退出录制
                    Log.e(TAG, "onRecord: error when reading raw buffer");
                    break;
                }

                bytesSum += ret;
                Log.v(TAG, "onRecord: " + ret + " sum " + bytesSum);

                // 判断是否停止
                if (stopRecord) {
                    break;
                }

                // 缓存刚刚录制的数据
                byte[] bf = copyBytes(rawBuffer, ret);

                // 判断是否停止
                if (stopRecord) {
                    break;
                }

                if (bf != null) {
                    rawBufferList.add(bf);
                    Log.v(TAG, "onRecord: raw buffer blocks " + rawBufferList.size());
                } else {
                    Log.e(TAG, "onRecord: error when copy buffer, ignore");
                }
            }

            // 停止录制
            mAudioRecord.stop();

            Log.v(TAG, "onRecord: has stopped recording, total raw buffer " + bytesSum);
        }
        else
        {
            // 无法录制的情况下
            Log.e(TAG, "onRecord: cannot start record");

            // 停止录制
            mAudioRecord.stop();
        }

        return err;
    }
    /**
     * The notification period is sampleRate / 2, which is 4000 frames or 0.5 s at 8000 Hz. The
     * listener is set here, before onRecord starts recording. stopRecord is cleared last so the
     * threads started next begin with false.
     */
    private void preRecord()
    {
        // 录制时间
        recordedTime = 0;
        // 录制的通知时间间隔每 0.5s 通知一次
        mAudioRecord.setPositionNotificationPeriod(mAudioRecord.getSampleRate() / 2);
        // 设置录制进度的通知监听
        mAudioRecord.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener()
        {
            @Override
            public void onMarkerReached(AudioRecord recorder)
            {

            }
            @Override
            public void onPeriodicNotification(AudioRecord recorder)
            {
                // 每 0.5s 后，更新录制进度
                recordedTime += 500;
                notifyRecordProgress();
            }

        });

        // 设置结束状态
        stopRecord = false;
    }
    /**
     * 获取音频录制输出的文件路径
     */
    public String getOutputPath()
    {
        return mPath;
    }

    public int getRecordedTime()
    {
        return recordedTime;
    }

    /**
     * 录音对象是否存在且不在录制中
     */
    public boolean isIdle()
    {
        // Without a recorder object this returns false, so a failed init blocks every later start.
        return mAudioRecord != null && mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING;
    }

    /**
     * 录制是否已经就绪
     */
    public boolean isReady()
    {
        if (isIdle())
        {
            if (mPath == null)
            {
                Log.e(TAG, "isReady: output is not assigned");

                return false;
            }

            return true;
        }

        return false;
    }

    public boolean isRecording() {
        return mAudioRecord != null && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
    }

    /**
     * 通知录音已结束
     */
    protected void notifyRecordFinish()
    {
        Log.v(TAG, "notifyRecordFinish");

        // When no view was given, onRecordFinish is never called.
        if (mView != null)
        {
            // 提交到 UI 线程，即视图所在的线程，再调用录音完成时的回调方法
            mView.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnRecordProgressListener != null)
                    {
                        // 录音已完成
                        mOnRecordProgressListener.onRecordFinish(recordedTime);
                    }
                }
            });
        }

    }

    public void release()
    {
        // Frees the recorder and clears the singleton under the class lock; it does not raise
        // stopRecord for threads that are still running.
        synchronized (ILBCRecorder.class)
        {
            if (mAudioRecord != null) {
                mAudioRecord.release();
                mAudioRecord = null;
            }
            // 释放资源，并清空单例
            instance = null;
        }
    }

    public void setOnRecordProgressListener(OnRecordProgressListener l, View v)
    {
        mOnRecordProgressListener = l;
        mView = v;
    }

    public boolean setOutputPath(String path)
    {
        // The path can only be changed while not recording. Null is accepted here but makes
        // isReady fail.
        if (isIdle())
        {
            // 设置录音的文件路径
            mPath = path;

            return true;
        }
        return false;
    }

    public boolean startRecord()
    {
        // Requires an initialized recorder that is not recording and an output path.
        if (!isReady())
        {
            // 未准备就绪，不可以录音录制
            Log.e(TAG, "startRecord: not ready");
            return false;
        }

        // Both threads of the previous session must have ended, so the new session's flag and list
        // are not shared with an encoder that is still finishing.
        if ((mRecordThread != null && mRecordThread.isAlive())
                || (mEncodeThread != null && mEncodeThread.isAlive()))
        {
            Log.e(TAG, "startRecord: previous recording is still finishing");
            return false;
        }

        // 发起录音前的准备工作
        preRecord();

        // 创建录音线程
        Thread recordThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // 未停止时开始录制
                if (!stopRecord)
                {
                    // The flag is raised however onRecord returns, so the encoder can drain the
                    // queue and finish the file.
                    onRecord();

                    // 设置停止录音
                    stopRecord = true;
                }
            }
        }, "iLBC-record");

        // 开启录音线程
        recordThread.start();
        // Kept so the next startRecord can check whether this thread is still alive.
        mRecordThread = recordThread;
        Log.v(TAG, "startRecord: has start a new thread to record");

        // 创建编码线程
        Thread encodeThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!stopRecord)
                {
                    boolean encoded = false;
                    // 开启编码
                    try
                    {
                        // Only a loop ended by the stop flag returns true; an IOException or
                        // InterruptedException leaves encoded false.
                        encoded = onEncode();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    // 停止录音
                    stopRecord = true;
                    // Raising the flag here also stops the record thread when encoding ended early
                    // through an exception.
                    Log.v(TAG, "onEncode: has stopped encoding");

                    // A failed encode reports 0 ms, so the unfinished file is not taken as a recording.
                    if (!encoded)
                    {
                        recordedTime = 0;
                    }

                    // 通知编码结束
                    notifyRecordFinish();
                }
            }
        }, "iLBC-encode");

        // 开启编码线程
        encodeThread.start();
        // Kept so the next startRecord can check whether this thread is still alive.
        mEncodeThread = encodeThread;
        Log.v(TAG, "startRecord: has start a new thread to encode");

        return true;
    }

    public boolean stopRecord()
    {
        if (!isRecording())
        {
            Log.v(TAG, "stopRecord: not in recording yet");

            return false;
        }

        // Only raises the flag. The record thread then stops the microphone, the encoder drains
        // the queue and closes the file, and completion is reported through onRecordFinish.
        stopRecord = true;

        return true;
    }

    /**
     * 录制进度的监听
     */
    public interface OnRecordProgressListener
    {
        /**
         * onRecordFinish is posted through the view given to setOnRecordProgressListener;
         * onRecordProgress arrives from AudioRecord callbacks every 500 ms of recording.
         */
        void onRecordFinish(int recordedTime);

        void onRecordProgress(int recordedTime);
    }
}
