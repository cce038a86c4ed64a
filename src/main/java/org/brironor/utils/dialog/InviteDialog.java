/*
 * Shows a table invitation: bindViews reads the invite Command's parameters, fills in user name,
 * money, star badge, room level, bet level and player count, and wires cancel, a checkbox and OK.
 * OK either sends the table request at once or opens a rules popup with this dialog as its
 * listener. Non-null data reaching onDataReceived opens a confirm question whose two answers send
 * the request with GameState.active cleared or set. The avatar comes from the supplied map, or
 * later through updateAvatar when the key matches roomKey.
 */
package org.brironor.utils.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.Map;

import org.brironor.base.GameActivity;
import org.brironor.handler.card.Command;
import org.brironor.listener.DataCallback;
import org.brironor.utils.Base64Util;
import org.brironor.utils.GameUtils;
import org.brironor.widget.ClickAnimator;

public final class InviteDialog extends BasePopupWindow implements DataCallback {
    /**
     * Bitmaps looked up by roomKey when the avatar is bound.
     */
    private Map<String, Bitmap> avatars;

    /***
     * 创建弹窗所依附的Activity窗口
     *
     * @param activity 任一 activity 控件,只是用于获得context用
     */
    public InviteDialog(GameActivity activity, Command evt, DialogHost dialogHost, Map<String, Bitmap> photos) {
        // The activity is both the popup's parent and host2; dialogHost becomes host, which the
        // rules and confirm popups receive.
        super(activity);
        command = evt;
        host = dialogHost;
        host2 = activity;
        avatars = photos;
    }

    /***
     * 获得 layout 资源(必须)
     */
    @Override
    public int getLayoutId() {
        return R.layout.invite_dialog_layout;
    }

    GameActivity host2;

    /***
     * 设置 ui 控件与动画
     *
     * @param content 当前窗口的根节点
     */
    @Override
    public void bindViews(View content) {
            // Any exception below is caught, so binding stops at the failing step; a failure
            // before the OK button is wired, for example, leaves it without a listener.
            try {
                Button closeButton = (Button) content.findViewById(R.id.cancel_button);
                closeButton.setVisibility(View.VISIBLE);
                ClickAnimator.bindTouchListener(closeButton, new InviteCancelListener(this));


                // Each value is looked up through translate with a numeric key index; the integer
                // values get -1 as the default passed to parseIntOrDefault, and the star count 0.
                Map<String, String> map = command.getParams();
                String message1 = translate(map, 2);
                int seatCount = GameUtils.parseIntOrDefault(translate(map, 18), -1);
                int ante = GameUtils.parseIntOrDefault(translate(map, 24), -1);
                int blind = GameUtils.parseIntOrDefault(translate(map, 200), -1);
                int limit = GameUtils.parseIntOrDefault(translate(map, 12), -1);
                int buyIn = GameUtils.parseIntOrDefault(translate(map, 27), -1);
                int stake = GameUtils.parseIntOrDefault(translate(map, 23), -1);
                String name = translate(map, 168);
                // Kept on the instance because the avatar load task and updateAvatar read it after
                // binding.
                roomKey = translate(map, 6);
                String username = translate(map, 35);
                String money = translate(map, 90);
                String betLevel = translate(map, 20);

                String roomName = translate(map, 16);
                String roomDetailName = translate(map, 15);

                int star = GameUtils.parseIntOrDefault(translate(map, 28), 0);
                // Money and bet level are parsed to long and formatted with a unit; the true flag
                // is passed only for the bet level.
                long temp = GameUtils.parseLongOrDefault(money);
                String moneyValue = GameUtils.formatNumberWithUnit(temp, false, separator);

                temp = GameUtils.parseLongOrDefault(betLevel);
                betLevel = GameUtils.formatNumberWithUnit(temp, true, separator);
                // The name parameter is Base64 and is decoded with the platform default charset; a
                // missing name stays null, which later sends OK straight to the direct request.
                if (name != null) {
                    name = new String(Base64Util.decode(name));
                }
                // This view shows the star badge; the user's picture goes into avatarView.
                ImageView avatar = (ImageView) content.findViewById(R.id.v_invi_star);

                this.avatarView = (ImageView) content.findViewById(R.id.v_invi_avatar);

                TextView userView = (TextView) content.findViewById(R.id.v_invi_uname);

                TextView moneyView = (TextView) content.findViewById(R.id.v_invi_money);

                TextView msgView = (TextView) content.findViewById(R.id.v_invi_msg);

                TextView roomView = (TextView) content.findViewById(R.id.v_invi_room_level);

                TextView betLevelView = (TextView) content.findViewById(R.id.v_invi_board_money);

                TextView numView = (TextView) content.findViewById(R.id.v_invi_num_player);


                int avatarRes = GameUtils.getSmallStarDrawable(star);

                // A star level that maps to small_star_0 shows no badge at all rather than that
                // image.
                if (avatarRes == R.drawable.small_star_0) {
                    avatar.setImageBitmap(null);
                } else {
                    avatar.setImageResource(avatarRes);
                }

                userView.setText(username);
                moneyView.setText(moneyValue);
                msgView.setText(message1);
                // The room line is the room_qat_label text, then ": ", then the level name derived
                // from buyIn.
                String roomString = content.getContext().getResources().getString(R.string.room_qat_label);
                String buyName = GameUtils.getRoomLevelName(buyIn, content.getContext());
                String temp1 = roomString + ": " + buyName;
                roomView.setText(temp1);

                String betString = content.getContext().getResources().getString(R.string.bet_level);
                String temp2 = betString + betLevel;
                betLevelView.setText(temp2);

                // Shows roomDetailName/roomName after the label, so values 3 and 5 give the label
                // followed by "3/5".
                String numString = getString2(R.string.num_in_board_label);
                String temp3 = roomDetailName + "/" + roomName;
                temp3 = numString + temp3;
                numView.setText(temp3);

                // A cached bitmap is shown at once; otherwise loading is posted to the view's
                // queue, and the view changes only if updateAvatar is later called with the
                // matching key.
                Bitmap bitmap = avatars.get(roomKey);

                if (bitmap != null) {
                    this.avatarView.setImageBitmap(bitmap);
                } else {
                    avatarView.post(new InviteAvatarLoadTask(this));
                }

                CheckBox ck = (CheckBox) content.findViewById(R.id.check_box);

                ck.setOnCheckedChangeListener(new InviteCheckListener(this));
                // The parsed values go to the OK listener, which builds the join request from them
                // at click time.
                final int stakeFinal = stake;
                final int limitFinal = limit;
                final int anteFinal = ante;
                final int blindFinal = blind;
                final int buyFinal = buyIn;
                final int seatNumFinal = seatCount;
                final String nameFinal = name;
                View okButton = content.findViewById(R.id.ok_button);
                ClickAnimator.bindTouchListener(okButton, new InviteOkListener(this, nameFinal, stakeFinal, limitFinal, anteFinal, blindFinal, buyFinal, seatNumFinal));

            } catch (Exception e) {
            }

    }

    /**
     * The invite whose parameters drive bindViews.
     */
    private Command command;


    /**
     * Null data is ignored; any other data is handed to both confirm callbacks, which cast it to
     * JoinRequest.
     */
    @Override
    public void onDataReceived(Object data) {
        if (data != null) {
            DialogFactory.showConfirmDialog(getString2(R.string.qst_repeat_show_rules), new InviteConfirmListener(this, data), new InviteRejectListener(this, data), host);
        }
    }

    /**
     * Null until bindViews assigns it, so updateAvatar does nothing before that.
     */
    private ImageView avatarView;
    String roomKey;

    public void updateAvatar(String key, Bitmap bitmap) {
        // Applies only a bitmap whose key equals roomKey; key must not be null, since equals is
        // called on it.
        if (key.equals(roomKey) && avatarView != null) {
            avatarView.setImageBitmap(bitmap);
        }
    }

}
