/*
 * Popup for typing a custom bet amount: it inflates the betting_input layout and wires its close
 * and OK buttons through ClickAnimator. The close listener only dismisses, while the OK listener
 * gets the amount field itself.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.songbai.online.R;

import org.brironor.widget.ClickAnimator;

/***
 * 输入自定义下注额的临时提示框 .
 *
 */
public final class BettingInputDialog extends BasePopupWindow {
    public BettingInputDialog(DialogHost host) {
        super(host);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.betting_input;
    }

    @Override
    public final void bindViews(View view) {
        EditText amount = (EditText) view.findViewById(R.id.txt_betting);
        final Button closeButton = (Button) view.findViewById(R.id.btn_close);
        ClickAnimator.bindTouchListener(closeButton, new BettingCloseListener(this));
        Button okButton = (Button) view.findViewById(R.id.btn_ok);
        // The EditText is handed over rather than read here, so the amount sent is whatever the
        // field holds at click time.
        ClickAnimator.bindTouchListener(okButton, new BettingOkListener(this, amount));
    }

}
