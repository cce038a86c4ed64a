/*
 * Popup that asks for a phone number; bindViews finds the number field and wires the close and OK
 * buttons through ClickAnimator.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.songbai.online.R;

import org.brironor.widget.ClickAnimator;

public final class  RequirePhoneDialog extends BasePopupWindow {



    public RequirePhoneDialog(DialogHost host) {
        super(host);
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.require_phone;
    }

    @Override
    public final void bindViews(View root)
    {
        // The field is handed to the OK listener, which reads its text only when the button is
        // clicked.
        EditText input = (EditText) root.findViewById(R.id.require_phone_number);
        Button buttonClose = (Button) root.findViewById(R.id.btn_close);
        // Close dismisses without sending; OK sends the number only when it is non-empty, as
        // handled in RequirePhoneOkListener.
        ClickAnimator.bindTouchListener(buttonClose, new RequirePhoneCloseListener(this));

        Button buttonOk = (Button) root.findViewById(R.id.btn_ok);
        ClickAnimator.bindTouchListener(buttonOk, new RequirePhoneOkListener(this,input));

    }

}
