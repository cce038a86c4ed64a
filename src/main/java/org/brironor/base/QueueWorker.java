/*
 * Background loop of a CommandQueue that takes items from the front, converts them and posts each
 * to the queue's handler as a Message. Each post first suspends the queue, and MainHandler, the
 * handler Application supplies, resumes it after handling, so the worker waits on the main thread
 * between items. Failures are swallowed so the thread keeps looping until stop clears the running
 * flag.
 */
package org.brironor.base;

import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.brironor.command.Packet;
import org.brironor.data.CommandParser;
import org.brironor.handler.card.Command;
import org.xmlpull.v1.XmlPullParserException;

final class QueueWorker implements Runnable {

    final CommandQueue queue;

    QueueWorker(CommandQueue queue) {
         this.queue = queue;
    }

    private void post(int what, Object obj) {
        // The queue stays suspended until the handler resumes it.
        queue.suspend();
        final Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        queue.handler.sendMessage(msg);
    }

    @Override
    public final void run() {
        while (queue.running) {
            try {
                synchronized (queue.lock) {
                    // Woken by any notify, it rechecks: it sleeps while suspended or empty and
                    // leaves once stop clears running.
                    while (queue.running
                            && (queue.suspended || queue.items.isEmpty())) {
                        queue.lock.wait();
                    }
                }

                // Stopping also empties the items, so a woken worker may find none and simply loop
                // back.
                if (!queue.items.isEmpty()) {
                    Object item = queue.items.remove(0);

                    if (item instanceof Packet) {
                        Packet message = (Packet) item;
                        final byte type = message.getType();

                        switch (type) {
                            case 0: {
                                CommandParser parser = new CommandParser();
                                Command command = null;

                                try {
                                    // A packet that fails to parse yields no command and is
                                    // dropped without suspending, so the loop moves straight to
                                    // the next item.
                                    command = parser.parse(new ByteArrayInputStream(message.getData()));
                                } catch (XmlPullParserException ex) {
                                } catch (IOException ex) {
                                } catch (Exception ex) {
                                }

                                if (command != null) {
                                    post(type, command);
                                }
                            }
                            break;
                            case 1:
                                post(type, message);
                                break;
                            case 2: {
                                try {
                                    // Type 2 data is read as a UTF-8 user id string.
                                    final String userId = new String(message.getData(), "UTF-8");
                                    post(type, userId);
                                } catch (UnsupportedEncodingException ex) {
                                }
                            }
                            break;
                            case 3: {
                                post(type, message.getData());
                            }
                            break;
                            // Packets of other types, like items of other classes, are discarded.
                            default:
                                break;
                        }
                    } else if (item instanceof Command) {
                        // A Command enqueued directly, as dispatchCommands does, skips parsing and
                        // is posted as type 0.
                        post(0, item);
                    }
                }
            } catch (Throwable e) {
            }
        }
    }
}
