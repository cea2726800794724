package com.welvazo.android.media.ilbc;

import android.util.Log;

public class Codec {
    private static final String TAG = "Codec";
    private static final boolean DEBUG = true;
    
    public static final int MODE_20 = 20;
    public static final int MODE_30 = 30;

    public static final int ILBC_FRAME_DURATION = MODE_30;

    /**
     * 
     * <pre>
     * 30ms raw PCM frame    =   240 short     =   480 byte
     * 30ms iLBC packet      =    50 byte
     * 20ms raw PCM frame    =   160 short     =   320 byte
     * 20ms iLBC packet      =    38 byte
     * 
     * compress rate: 30ms -> 480 / 50 = 9.6
     * </pre>
     */
    public static final float COMPRESS_RATE = 9.6f;
    public static final int RAW_PCM_BLOCK_BYTES = 480;
    public static final int ILBC_BLOCK_BYTES = 50;
    
    /**
     * Get the bytes being encoded/decoded per packet.
     * 
     * @param mode mode in milliseconds, either 20 or 30
     * @return the bytes being encoded
     */
    public static int getBytesPerPacket(int mode) {
    	// Any mode other than 20 is treated as 30.
    	return mode == MODE_20 ? 38 : 50;
    }
    
    /**
     * Get the frames being encoded/decoded per packet.
     * 
     * @param mode mode in milliseconds, either 20 or 30
     * @return the frames being encoded
     */
    public static int getFramesPerPacket(int mode) {
    	return mode == MODE_20 ? 160 : 240;
    }
    
    private static Codec INSTANCE = null;
    
    public static Codec instance(int mode) {
    	synchronized (Codec.class) {
    		// A request for a different mode replaces the shared instance. Callers that still hold
    		// the old one keep using it.
    		if (INSTANCE == null || INSTANCE.mMode != mode) {
    			if(DEBUG) Log.v(TAG, "instance: initing...");
    			INSTANCE = new Codec(mode);
			} else {
				if(DEBUG) Log.v(TAG, "instance: has been inited");
			}
		}
        return INSTANCE;
    }

    private int mMode = ILBC_FRAME_DURATION;

    private Codec(int mode) {
    	if(DEBUG) Log.v(TAG, "Codec():  mode "+mode);
        // The native library must be loaded before init, and mMode is set first so later
        // instance() calls compare correctly.
        System.loadLibrary("ilbc-codec");
        if(DEBUG) Log.v(TAG, "Codec(): " + "finish loading lib");
        this.mMode = mode;
        init(mode);
    }
    /**
     * onEncode writes the returned value as the number of encoded bytes placed in out.
     */
    public native int encode(byte[] in, int offset, int length, byte[] out, int outOffset);
    public native int decode(byte[] in, int offset, int length, byte[] out, int outOffset);
    private native int init(int mode);
}
