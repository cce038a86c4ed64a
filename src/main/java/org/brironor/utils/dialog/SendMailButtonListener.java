/*
 * Send-button handler. It rejects empty content with a toast; otherwise it sends the popup title,
 * the dialog type and the Base64-encoded subject and body, then closes the dialog.
 */
package org.brironor.utils.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.command.CommandSender;
import org.brironor.utils.Base64Util;

final class  SendMailButtonListener implements View.OnClickListener{

    final SendMailDialog dialog;
    final TextView emailTitleView;
    final EditText contentView;
    SendMailButtonListener(SendMailDialog dialog,TextView emailTitleView,EditText contentView) {
        this.dialog = dialog;
        this.emailTitleView=emailTitleView;
        this.contentView=contentView;
    }

    @Override
    public final void onClick(View v)
    {

        String title=dialog.titleView.getText().toString();

        String emailTitle = emailTitleView.getText().toString();

        String emailContent = contentView.getText().toString();

        // Empty content returns early and moves focus to the content field, so the dialog stays
        // open for correction.
        if (TextUtils.isEmpty(emailContent))
        {
            dialog.showToast(dialog.getString3(R.string.email_content_not_empty));
            contentView.requestFocus();
            return;
        }
        // getBytes() uses the platform default charset. The popup title goes as plain text, while
        // the subject and body go as Base64 strings.
        CommandSender.getInstance().sendRequest(title, dialog.type, Base64Util.encode(emailTitle.getBytes()), Base64Util.encode(emailContent.getBytes()));
        dialog.dismiss();
    }


}
