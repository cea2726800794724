/*
 * Callback contract with two no-argument methods, onConfirm and onCancel.
 */
package com.welvazo.catchyou.view;

public interface GlideCallback {

    void onConfirm();
    void onCancel();
}
