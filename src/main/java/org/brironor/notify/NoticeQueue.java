/*
 * Shows queued notices one at a time. enqueue adds items from any thread. A background thread
 * started in the constructor runs QueueWorker, which blocks in take until an item is queued and
 * the previous notice has finished. ready is the gate: take clears it when it removes an item, and
 * the end of the drop-down animation sets it again. stop clears running and wakes the worker so
 * its loop ends.
 */
package org.brironor.notify;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.brironor.message.MessageItem;

public final class NoticeQueue {
    LinearLayout layout;
    ImageView icon;
    TextView text;

    protected Queue<MessageItem> queue;

    Context context;

    /**
     * new Handler() binds to the constructing thread's Looper, so notices run on that thread; a
     * thread without a Looper makes the constructor throw.
     */
    Handler handler;

    private Runnable worker;

    boolean ready;

    /**
     * Read and written outside the lock in the constructor, stop and QueueWorker's loop condition.
     */
    protected boolean running = false;

    final Object lock = new Object();

    public NoticeQueue(Context context,final LinearLayout layout, TextView text, ImageView icon) {
        this.ready = true;
        this.handler = new Handler();
        this.queue = new ConcurrentLinkedQueue<MessageItem>();
        this.worker = new QueueWorker(this);
        this.context = context;
        this.layout = layout;
        this.text = text;
        this.icon = icon;

        // For a new instance running is false here, so the worker thread always starts.
        if (!running) {
            running = true;
            new Thread(worker).start();
        }
    }

    public final void stop() {
        if (running) {
            running = false;
            synchronized (lock) {
                running = false;
                lock.notify();
            }
            String s = "@" + getClass().getSimpleName() + " stop notify queue";
        }
    }

    public final void enqueue(MessageItem item) {
        synchronized (lock) {
            this.queue.add(item);
            lock.notify();
            return;
        }
    }

    public final MessageItem take() throws InterruptedException {
        // Waits until a notice is queued and the previous one has finished showing.
        synchronized (lock) {
            // Rechecks after every wakeup, because notify is also sent when a notice starts
            // showing and can come with nothing to take. After stop the wait ends and poll may
            // return null.
            while (running && (this.queue.isEmpty() || !ready)) {
                lock.wait();
            }

            MessageItem item = queue.poll();
            if (item != null) {
                // ready is cleared only when an item was actually removed, so a null return leaves
                // the gate unchanged.
                ready = false;
            }
            return item;
        }
    }

}
