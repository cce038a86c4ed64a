/*
 * Posted by markClickTime. After clickIntervalMs it sets KEY_TIME_STAMP to 0, which passes every
 * debounce check.
 */
package org.brironor.widget;

import android.view.View;

import com.songbai.online.R;

final class ClickStampResetRunnable implements Runnable {
    final View view;

    ClickStampResetRunnable(View view) {
        this.view = view;
    }

    public void run() {
        view.setTag(R.id.KEY_TIME_STAMP, 0L);
    }
}
