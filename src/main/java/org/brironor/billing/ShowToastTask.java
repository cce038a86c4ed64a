/*
 * Shows one message as a short toast, using the context of the consume task's session. Nothing is
 * shown when that context is null.
 */
package org.brironor.billing;

import android.widget.Toast;

final class ShowToastTask implements Runnable {
    final ConsumeTask task;
    final String message;

    ShowToastTask(ConsumeTask consumeTask, String str) {
        this.task = consumeTask;
        this.message = str;
    }

    public final void run() {
        if (this.task.session.context != null) {
            Toast.makeText(this.task.session.context, this.message, Toast.LENGTH_SHORT).show();
        }
    }
}
