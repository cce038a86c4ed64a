/*
 * Turns a list of ChatMessage entries into list rows, each showing the sender in upper case
 * followed by a colon, then the message text with emoticon codes drawn as images. Each row is
 * inflated from one layout the first time it is needed. A ViewHolder is stored as the row's tag,
 * so a recycled row skips the findViewById lookups. One EmoticonSpanner, taken from ChatLogStore
 * when the adapter is built, formats every row.
 */
package org.brironor.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.analytics.tracking.android.ar;
import com.songbai.online.R;

import java.util.List;

public final class ChatHistoryAdapter extends ArrayAdapter {

    private List<ChatMessage> messages = null;
    private LayoutInflater inflater;
    private EmoticonSpanner spanner;

    public ChatHistoryAdapter(Context icontext, List<ChatMessage> amessages) {
        super(icontext, R.layout.history_chat_item, amessages);
        this.messages = amessages;
        this.inflater = (LayoutInflater)icontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.spanner = ChatLogStore.getEmotionAdapter(icontext);
    }

    private ChatMessage getMessage(int pos) {
        return this.messages.get(pos);
    }

    @Override
    public final int getCount() {
        // A null list is reported as zero rows.
        return (this.messages == null) ? 0 : this.messages.size();
    }

    @Override
    public final Object getItem(int pos) {
        return this.getMessage(pos);
    }

    @Override
    public final View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row still carries the ViewHolder set on first inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.history_chat_item, null);

            holder = new ViewHolder();
            holder.fromView = (TextView) view.findViewById(R.id.from_user);
            holder.messageView = (TextView) view.findViewById(R.id.message_history);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        ChatMessage fm = this.getMessage(pos);
        // A null sender stays null, and string concatenation then shows it as "null:".
        String sender = (fm.sender != null) ? fm.sender.toUpperCase() : fm.sender;
        holder.fromView.setText(sender + ":");

        // toSpannable returns an empty string for empty text. It returns null when building the
        // styled text fails. Any exception thrown here goes to ar.a and the row is still returned.
        try {
            CharSequence cs = this.spanner.toSpannable(fm.text);
            holder.messageView.setText(cs);
        }
        catch (Exception e) {
            ar.a(e);
        }

        return view;
    }

}
