/*
 * Sends the typed custom bet to the server as an XML command packet when the OK button is clicked,
 * then closes the popup.
 */
package org.brironor.utils.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import org.brironor.command.CommandSender;
import org.brironor.command.Packet;
import org.brironor.data.ExtNames;
import org.brironor.utils.GameUtils;

final class BettingOkListener implements View.OnClickListener {
    public BettingOkListener(BettingInputDialog bettingInputDialog, EditText editText) {
        this.dialog = bettingInputDialog;
        this.input = editText;
    }

    final BettingInputDialog dialog;

    final EditText input;

    @Override
    public void onClick(View view) {
        String value = input.getText().toString();
        // Only non-empty, all-digit text is sent; "500" goes out, while "", "-5" or "1.5" fail the
        // check, which leaves the popup open and sends nothing.
        if ((!TextUtils.isEmpty(value)) && TextUtils.isDigitsOnly(value)) {
            CommandSender sender = CommandSender.getInstance();
            // The name at index 39 fills placeholder {0} and the raw digit string fills {1} of the
            // command template.
            String command = GameUtils.formatTemplate("<cmd name=\"{0}\" bet=\"{1}\" />", new String[]{ExtNames.getInstance().getName(39), value});
            sender.sendPacket(new Packet((byte) 0, command.getBytes(), true));
            dialog.dismiss();
        }
    }
}
