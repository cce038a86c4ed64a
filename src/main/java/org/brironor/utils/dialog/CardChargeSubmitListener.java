/*
 * Submits a card charge. It checks the item's channel and reads the serial and code. It then sends
 * them with the provider through CommandSender, shows the waiting spinner and closes the form.
 */
package org.brironor.utils.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Map;

import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;

final class CardChargeSubmitListener implements View.OnClickListener {
	final CardChargeDialog2 dialog;
	final EditText serialInput;
	final EditText codeInput;

	CardChargeSubmitListener(CardChargeDialog2 dialog2, EditText serialEdit, EditText codeEdit) {
		dialog = dialog2;
		serialInput = serialEdit;
		codeInput = codeEdit;
	}

	@Override
	public final void onClick(View view) {
		try {
			// channel format is "card:<provider>"
			String[] split = dialog.command.getChannel().split(":");
			// Example: "card:x" passes, while "card:x:y" or "sms:x" closes the dialog without
			// sending.
			if (split == null || split.length != 2 || !split[0].equals("card")) {
				dialog.dismiss();
				return;
			}
			String str = split[1];
			String serial = serialInput.getText().toString();
			String code = codeInput.getText().toString();
			// An empty field shows a toast and leaves the dialog open for correction.
			if (TextUtils.isEmpty(serial) || TextUtils.isEmpty(code)) {
				dialog.showToast(dialog.getString3(R.string.validate_error_charging));
				return;
			}
			CommandSender sender = CommandSender.getInstance();
			Map<String, String> map = new HashMap<>();
			// Keys come from AttrNames by index and the first value from ExtNames, so these
			// indices must match the entries in those tables.
			map.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(71));
			map.put(AttrNames.getInstance().getName(106), str);
			map.put(AttrNames.getInstance().getName(107), serial);
			map.put(AttrNames.getInstance().getName(108), code);
			sender.send(map, false);
			WaitingDialogManager.getInstance().show(true);
			// Any exception, such as one from a null channel, is swallowed and the dialog stays
			// open.
			dialog.dismiss();
		} catch (Exception exception) {
		}
	}
}
