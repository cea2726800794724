/*
 * Single no-argument hook for being told an operation has completed.
 */
package com.welvazo.catchyou.view;

public interface Callback {

    void onComplete();
}
