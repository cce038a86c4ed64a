/*
 * On OK, sends the typed phone number as a profile update, shows a cancelable waiting dialog and
 * closes this popup.
 */
package org.brironor.utils.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import org.brironor.command.CommandSender;

final class  RequirePhoneOkListener implements View.OnClickListener{

    final EditText input;
    final RequirePhoneDialog dialog;

    RequirePhoneOkListener(RequirePhoneDialog dialog,EditText input) {
        this.dialog = dialog;
        this.input= input;
    }

    @Override
    public final void onClick(View v)
    {
        String phoneNum=input.getText().toString();
        // An empty field does nothing: no request is sent and the popup stays open.
        if(!TextUtils.isEmpty(phoneNum)){
            // Only the last argument carries data; the others are empty strings and 0.
            CommandSender.getInstance().updateProfile("",0,"","","","",phoneNum);
            WaitingDialogManager.getInstance().show(true);
            dialog.dismiss();}

    }

}
