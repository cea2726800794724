/*
 * Empty type; the wrapper only checks whether one is registered.
 */
package com.welvazo.catchyou.view.wrapper;

public interface OnPullDownListener {

}
