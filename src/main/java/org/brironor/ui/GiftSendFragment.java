/*
 * Form for sending a gift to a phone number. Clicking send builds a request from the typed number
 * and sends it through CommandSender. Clicking the contact button is passed to a GiftSendListener,
 * which can later push a chosen number back through setPhoneNumber.
 */
package org.brironor.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Map;

import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.handler.card.CommandMessage;
import org.brironor.widget.ClickAnimator;

public final class GiftSendFragment extends BaseFragment implements View.OnClickListener {
    private EditText phoneInput = null;
    private EditText contentInput = null;
    public GiftSendListener listener2 = null;
    /**
     * Held here because setContent may be called before initViews creates the text field that
     * shows it.
     */
    private String content = null;

    @Override
    public int getLayoutId() {
        return R.layout.send_gif;
    }

    @Override
    public void initViews(View view) {
        Button button = (Button) view.findViewById(R.id.send_button);
        phoneInput = (EditText) view.findViewById(R.id.gift_phone_number);
        contentInput = (EditText) view.findViewById(R.id.gift_content);
        // A null content shows an empty field.
        contentInput.setText(content);
        ClickAnimator.bindTouchListener(button, this);
        ClickAnimator.bindTouchListener(view.findViewById(R.id.gift_contact), this);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setListener(GiftSendListener listener) {
        this.listener2 = listener;
    }

    @Override
    public void onMessage(CommandMessage message) {
    }

    /**
     * Has no effect until initViews has created the field.
     */
    public void setPhoneNumber(String number) {
        if (phoneInput != null) {
            phoneInput.setText(number);
            // Selecting the whole number on focus lets the user replace it by typing.
            selectAllOnFocus(phoneInput);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // An empty number sends nothing. After a send, the field is cleared so the same number
            // is not sent twice by accident.
            case R.id.send_button: {
                if (phoneInput != null) {
                    String number = phoneInput.getText().toString();
                    if (!TextUtils.isEmpty(number)) {
                        CommandSender send = CommandSender.getInstance();
                        Map<String, String> params = new HashMap<String, String>();
                        // Both keys and the value are looked up by index in the AttrNames and
                        // ExtNames name tables.
                        params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(74));
                        params.put(AttrNames.getInstance().getName(71), number);
                        send.send(params, false);
                        if (phoneInput != null)
                            phoneInput.setText(null);
                    }
                }
                break;
            }
            case R.id.gift_contact: {
                // Without a listener, the contact button does nothing.
                if (listener2 != null)
                    listener2.onContactButtonClicked(view);
                break;
            }
        }
    }
}
