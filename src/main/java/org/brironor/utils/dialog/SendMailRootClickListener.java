package org.brironor.utils.dialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap outside the fields hides the keyboard and takes the focus off the mail body, so it is
 * shown as emoticon text again.
 */
final class SendMailRootClickListener implements View.OnClickListener {

    final SendMailDialog dialog;

    SendMailRootClickListener(SendMailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        View focus = dialog.getCurrentFocus();
        if (focus != null)
        {
            focus.clearFocus();
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService("input_method");
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
