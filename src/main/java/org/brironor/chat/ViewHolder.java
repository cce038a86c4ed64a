/*
 * Caches a chat history row's sender and message text views; ChatHistoryAdapter stores it as the
 * row's tag.
 */
package org.brironor.chat;

import android.widget.TextView;

public final class ViewHolder {

    public TextView fromView;
    public TextView messageView;

}
