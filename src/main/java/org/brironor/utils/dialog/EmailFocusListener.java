/*
 * Swaps an EditText between plain and emoticon-rendered text as focus changes. While editing it
 * holds plain text with everything selected; once focus leaves, ChatLogStore's emotion adapter
 * turns the text back into spans.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.widget.EditText;

import org.brironor.chat.ChatLogStore;

final class  EmailFocusListener implements View.OnFocusChangeListener{

    final SendMailDialog dialog;

    EmailFocusListener(SendMailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        // The cast assumes the listener is attached only to EditText views.
        EditText input = (EditText) v;
        String text = input.getText().toString();
        if (hasFocus)
        {
            // Clearing and then setting a String drops the existing spans, leaving plain
            // characters to edit.
            input.getText().clear();
            input.setText(text);
            input.selectAll();
        }
        else
        {
            input.setText(ChatLogStore.getEmotionAdapter(v.getContext()).toSpannable(text));
        }
    }

}
