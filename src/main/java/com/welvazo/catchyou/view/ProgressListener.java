/*
 * Single-method hook that reports progress as one integer percentage.
 */
package com.welvazo.catchyou.view;

public interface ProgressListener {
    public abstract void onProgress(int percentage);
}
