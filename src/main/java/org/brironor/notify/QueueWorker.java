/*
 * Background loop that takes notices from the queue one at a time and posts each to the queue's
 * Handler as a NoticeShower, until running is cleared. Null items and items taken while the layout
 * is null are dropped. Any Throwable from take is swallowed and the loop continues.
 */
package org.brironor.notify;

import org.brironor.message.MessageItem;

final class QueueWorker implements Runnable {
    final NoticeQueue owner;

    QueueWorker(NoticeQueue owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        while (owner.running) {
            try {
                MessageItem item = owner.take();
                if ((item != null) && (owner.layout != null))

                {
                    owner.handler.post(new NoticeShower(owner,owner.layout, item));

                }
            } catch (Throwable ignored) {

            }
        }
    }
}
