/*
 * Posted by ConsumeTask to report the first consume result to its OnResultListener. Any exception
 * from the lookups or the callback is swallowed.
 */
package org.brironor.billing;

import java.util.List;

final class NotifyResultTask implements Runnable {
    final ConsumeTask task;
    final List results;

    NotifyResultTask(ConsumeTask consumeTask, List list) {
        this.task = consumeTask;
        this.results = list;
    }

    public final void run() {
        try {
            OnResultListener listener = this.task.listener;
            // Throws on an empty purchase list, which ends run before the listener is reached.
            this.task.purchases.get(0);
            listener.onResult((BillingResult) this.results.get(0));
        } catch (Exception e) {
        }
    }
}
