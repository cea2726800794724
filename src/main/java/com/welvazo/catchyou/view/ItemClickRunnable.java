/*
 * When run, calls onComplete on the listener of the owning item view, if one is set;
 * ItemClickListener hands it to animateRemove.
 */
package com.welvazo.catchyou.view;

final class ItemClickRunnable implements Runnable {

    final ItemClickListener listener;

    ItemClickRunnable(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.view.listener != null)
            listener.view.listener.onComplete();
    }
}
