package com.welvazo.catchyou.activity.other;

import android.view.View;
import android.widget.Toast;

/**
 * Hides the host activity's saving indicator, shows its save button again, then shows the message as a long
 * toast.
 */
final class ShowToastTask implements Runnable {

    private final String message;

    @Override
    public final void run() {

        host.activity.ellipsisProgress.setVisibility(View.GONE);
        host.activity.saveButton.setVisibility(View.VISIBLE);

        Toast.makeText(host.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    final SaveImageRunnable host;

    ShowToastTask(SaveImageRunnable host, String message) {

        this.host = host;
        this.message = message;
    }
}
