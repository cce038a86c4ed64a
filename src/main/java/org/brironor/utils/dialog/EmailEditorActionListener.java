/*
 * When the keyboard reports Done or Next, re-renders the content text with emoticon spans, writes
 * it into the input field and keeps the cursor where it was.
 */
package org.brironor.utils.dialog;

import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.brironor.chat.ChatLogStore;
import org.brironor.chat.EmoticonSpan;

final class  EmailEditorActionListener implements TextView.OnEditorActionListener{



    final SendMailDialog dialog;
    final EditText input;
    final EditText contentInput;
    EmailEditorActionListener(SendMailDialog dialog,EditText input,EditText contentInput) {
        this.dialog = dialog;
        this.input=input;
        this.contentInput=contentInput;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {



        if ((actionId == EditorInfo.IME_ACTION_DONE)||(actionId==EditorInfo.IME_ACTION_NEXT))
        {
            // The cursor is read before setText because replacing the text resets the selection;
            // it is restored two steps below.
            int selection = input.getSelectionStart();

            String content = contentInput.getText().toString();
            SpannableStringBuilder str = new SpannableStringBuilder(content);
            // Each EmoticonSpan found in the plain text carries its span object and its start and
            // end offsets, and is applied with no flags.
            for (EmoticonSpan s : ChatLogStore.getEmotionAdapter(v.getContext()).findSpans(content))
            {
                str.setSpan(s.span, s.start, s.end, 0);
            }
            this.input.setText(str, TextView.BufferType.SPANNABLE);

            this.input.setSelection(selection, selection);

        }


        // Returning false leaves the action unhandled, so the editor's default Done or Next
        // behaviour still runs afterwards.
        return false;
    }


}
