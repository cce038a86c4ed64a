/*
 * Card top-up form for one ChargeItem. initView sets the title from the item and wires two
 * buttons: charge goes to CardChargeSubmitListener with the serial and code fields, and abort goes
 * to CardChargeAbortListener. The submit listener reads command back to find the provider.
 */
package org.brironor.utils.dialog;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.model.ChargeItem;
import org.brironor.widget.ClickAnimator;

public final class CardChargeDialog2 extends BaseDialog2
{
    /**
     * Package-visible so that CardChargeSubmitListener can read its channel.
     */
    ChargeItem command;

    public CardChargeDialog2(final DialogHost host, final ChargeItem command) {
        super(host);
        this.command = command;
    }

    @Override
    public final void initView() {
        ((TextView)this.findViewById(R.id.txt_title)).setText(this.command.getTitle());
        final EditText serialInput = (EditText)this.findViewById(R.id.serial_edit_id);
        final EditText codeInput = (EditText)this.findViewById(R.id.code_edit_id);
        ClickAnimator.bindTouchListener((Button)this.findViewById(R.id.charge_button), new CardChargeSubmitListener(this, serialInput, codeInput));
        ClickAnimator.bindTouchListener((Button)this.findViewById(R.id.abort_button), new CardChargeAbortListener(this));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.charge_dialog_layout;
    }
}
