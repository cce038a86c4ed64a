/*
 * When the field gains focus, places the cursor at the end of its text with nothing selected;
 * losing focus changes nothing.
 */
package org.brironor.utils.dialog;

import android.text.Selection;
import android.view.View;
import android.widget.EditText;

final class  SelectAllFocusListener implements View.OnFocusChangeListener{

    final BasePopupWindow dialog;
    final EditText input;

    SelectAllFocusListener(BasePopupWindow  dialog,EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            int len=input.length();
            // For the text "abc", len is 3, so the caret sits after the "c".
            Selection.setSelection(input.getText(),len);
        }
    }

}
