package org.brironor.base;

import android.os.Handler;

import java.util.Vector;

/**
 * Queue of incoming items that a background thread hands over to a handler.
 */
public final class CommandQueue {

    /**
     * Used by both caller threads and the worker thread; the flags below are changed under lock.
     */
    final Vector<Object> items = new Vector<>();
    boolean running = false;
    boolean suspended = false;
    public final Object lock = new Object();
    Handler handler = null;

    private Runnable worker = new QueueWorker(this);

    public CommandQueue(Handler handler) {
        this.handler = handler;
    }

    /**
     * Suspends processing message items.
     */
    public final void suspend() {
        synchronized (lock) {
            suspended = true;
            // notify wakes the waiting worker so it rechecks the flags.
            lock.notify();
        }
    }

    /**
     * Adds a message item at the end of the queue.
     */
    public final void enqueue(Object item) {
        synchronized (lock) {
            items.add(item);
            lock.notify();
        }
    }

    /**
     * Resumes processing message items.
     */
    public final void resume() {
        synchronized (lock) {
            suspended = false;
            lock.notify();
        }
    }

    public final void enqueueFirst(Object item) {
        synchronized (lock) {
            // Index 0 puts the item ahead of everything queued, so repeated calls reverse order.
            // dispatchCommands offsets this by adding from the end.
            items.add(0, item);
            lock.notify();
        }
    }

    public final void clearItems() {
        items.clear();
    }

    public final void start() {
        // A second start while running is ignored, so at most one worker runs per queue.
        if (!running) {
            running = true;

            new Thread(worker, "CoreThread").start();
        }
    }

    /**
     * Stops processing message items.
     */
    public final void stop() {
        if (running) {
            synchronized (lock) {
                running = false;
                // Wakes a waiting worker so its loop sees running false and exits. Remaining items
                // are then dropped.
                lock.notify();
            }

            items.clear();
        }
    }
}
