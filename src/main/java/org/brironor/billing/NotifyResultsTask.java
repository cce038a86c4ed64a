/*
 * Posted by ConsumeTask to hand the whole result list to its OnResultsListener. Any exception the
 * listener throws is caught and dropped.
 */
package org.brironor.billing;

import java.util.List;

final class NotifyResultsTask implements Runnable {
    final ConsumeTask task;
    final List results;

    NotifyResultsTask(ConsumeTask consumeTask, List list) {
        this.task = consumeTask;
        this.results = list;
    }

    public final void run() {
        try {
            this.task.listListener.onResults(this.results);
        } catch (Exception e) {
        }
    }
}
