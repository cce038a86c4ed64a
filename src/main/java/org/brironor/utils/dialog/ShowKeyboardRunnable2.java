/*
 * Runnable that toggles the soft keyboard through the InputMethodManager taken from the view's
 * Context; it holds its UsernameFocusListener owner alongside the view.
 */
package org.brironor.utils.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class  ShowKeyboardRunnable2 implements Runnable{

    final UsernameFocusListener owner;
    final View view;

    ShowKeyboardRunnable2(UsernameFocusListener  owner, View view) {
        this.owner = owner;
        this.view= view;

    }

    @Override
    public final void run()
    {
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard, showing it if hidden and hiding it if shown; flags
        // of 0 request neither forced nor implicit behaviour.
        imm.toggleSoftInput(0,0);

    }

}
