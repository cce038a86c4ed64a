/*
 * Popup for the daily gift: one layout serves both a login reward and a registration reward, and
 * bindViews picks which views to reveal and what text to show from the flag, gold amount and level
 * given at construction. Its receive button hands off to GiftClickListener, which sends the claim
 * and closes the popup.
 */
package org.brironor.base;

import android.view.View;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.registry.GameState;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.BasePopupWindow;
import org.brironor.utils.dialog.DialogHost;

final class DailyGiftDialog extends BasePopupWindow {
    boolean loginGift;
    int goldAmount;
    int level;

    final GameActivity owner;

    public DailyGiftDialog(GameActivity owner, DialogHost parent, boolean loginGift, int goldAmount, int level) {
        super(parent);

        this.owner = owner;
        this.loginGift = loginGift;
        this.goldAmount = goldAmount;
        this.level = level;
    }

    private static void showView(int id, View view) {
        // findViewById gives null for an id not in the layout, so a missing view throws here.
        view.findViewById(id).setVisibility(View.VISIBLE);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.daily_gift_layout;
    }

    @Override
    public final void bindViews(View view) {
        String msg;
        if (loginGift) {
            showView(R.id.log_text, view);
            showView(R.id.login_content, view);
            ((TextView) view.findViewById(R.id.coin)).setText(GameUtils.formatCompactNumber(goldAmount, ",")+" GOLD");

            // The login text is used as stored, with no amount filled in.
            String text = owner.getResources().getString(R.string.gift_msg4);
            msg = text;
            ((TextView) view.findViewById(R.id.level)).setText(level+"");
        } else {
            showView(R.id.reg_text, view);
            showView(R.id.register_img, view);
            showView(R.id.coin2, view);
            ((TextView) view.findViewById(R.id.coin2)).setText(GameUtils.formatCompactNumber(goldAmount, ",")+" GOLD");

            // A session code of 1 picks gift_msg2; any other code picks gift_msg3.
            int msgId = GameState.session.code == 1 ? R.string.gift_msg2 : R.string.gift_msg3;
            String text = owner.getResources().getString(msgId);
            // The amount in the message uses "." as separator, while the coin label above uses
            // ",".
            msg = GameUtils.formatTemplate(text, new String[]{GameUtils.formatCompactNumber(goldAmount, ".")});
        }
        ((TextView) view.findViewById(R.id.msg)).setText(msg);
        GameActivity.bindClickListener(view.findViewById(R.id.recv_button), new GiftClickListener(this));
    }

    @Override
    public final void onDismissed(boolean fromTouchOutside) {
        super.onDismissed(fromTouchOutside);
    }
}
