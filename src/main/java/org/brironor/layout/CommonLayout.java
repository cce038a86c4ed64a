/*
 * Builds the shared in-game screen, seats players in it and passes game commands to dialogs.
 * createViews inflates one of two layouts, chosen by GameScreen.xocDiaMode, and registers each
 * seat view it finds with the inherited seat manager, with this class as the seat callback. In xoc
 * dia mode, layoutBoard then sizes the board, places nine seats around it in code and creates the
 * XocDiaView menu. Seat callbacks send profile, join-table and refresh requests through
 * CommandSender and show the waiting dialog. The sendRequest methods wrap a command in a
 * CommandMessage with a numeric code and pass it to the DialogManager that createViews creates.
 * setBottomMenu must come before createViews, and createViews before any update, animation or
 * request method.
 */
package org.brironor.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Map;

import org.brironor.base.GameScreen;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.SlotManager;
import org.brironor.screens.ScreenNames;
import org.brironor.utils.GameNameUtils;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.DialogManager;
import org.brironor.utils.dialog.PlayerInfoDialog;
import org.brironor.utils.dialog.WaitingDialogManager;
import org.brironor.widget.BottomMenu;
import org.brironor.widget.FontView;
import org.brironor.widget.ProgressWheel;
import org.brironor.widget.SitActionCallback;
import org.brironor.widget.SitGroup;
import org.brironor.widget.UserSit;
import org.brironor.widget.XocDiaView;

/**
 * Seat layout is built from XML in createViews. In xoc dia mode layoutBoard then repositions the
 * seats and the board in code.
 */
public class CommonLayout extends BaseLayout implements ScreenNames, SitActionCallback {
    /**
     * These views are looked up at the end of createViews and stay null before that, so each
     * method that uses them checks for null first.
     */
    private TextView boardIdView;
    TextView betCoinView;
    private TextView boardNameView;
    private ProgressWheel cycleProgress;
    /**
     * Created at the start of createViews; until then every method that forwards to it silently
     * does nothing.
     */
    private DialogManager gameCommandHandler;
    private FontView betViewToAnim;
    /**
     * Separator passed to GameUtils.formatNumber; "." is used only until init replaces it with the
     * money_point string resource.
     */
    private String moneyPointUnit = ".";
    /**
     * Assigned only by layoutBoard, so it stays null outside xoc dia mode and updateMenu then has
     * no effect.
     */
    public XocDiaView menuController;
    /**
     * Read once by createViews and handed to XocDiaView; a later call to setBottomMenu does not
     * reach an existing XocDiaView.
     */
    BottomMenu bottomMenu;

    public CommonLayout(Context context) {
        super(context);
    }

    public CommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A layout without the given id is skipped without error, which lets the two inflated layouts
     * hold different sets of seats.
     */
    private void attachSit(View parent, int resId, int seatType) {
        UserSit sitView = (UserSit) parent.findViewById(resId);
        if (sitView != null) {
            SitGroup group = new SitGroup(sitView, seatType);
            group.setActionCallback(this);
            seat.registerSlot(group);
        }
    }

    private void layoutBoard(View parent, BottomMenu bottomMenu) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width goes into topInset and height into designWidth; the code below uses half of
        // topInset as the horizontal center of the board and of the top seat row.
        this.topInset = displayMetrics.widthPixels;
        this.designWidth = displayMetrics.heightPixels;
        // The sit99 seat is attached here, after sit1..sit11 from createViews, so it exists only in
        // xoc dia mode.
        attachSit(parent, R.id.sit99, 0);
        // Slot numbers in placement order: i = 0..2 fill the left column, 3..5 the top row and
        // 6..8 the right column. The numbers match the seatType values given to attachSit (sit99
        // as 0, sit4..sit11 as 4..11).
        int[] seatOrder = new int[]{0, 8, 4, 9, 6, 10, 5, 11, 7};
        View boardView = parent.findViewById(R.id.board_center);
        int boardWidth = scale(584);
        int boardHeight = scale(336);
        int boardTop = scale(50);
        // The board is centered by its layout rules, so all four margins are reset except a top
        // gap that leaves room for the top seat row.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) boardView.getLayoutParams();
        params.width = boardWidth;
        params.height = boardHeight;
        params.leftMargin = 0;
        params.topMargin = boardTop;
        params.rightMargin = 0;
        params.bottomMargin = 0;
        boardView.setLayoutParams(params);
        int seatTop = scale(50);
        int seatOffsetX = scale(160);
        int seatOffsetY = scale(115);
        int columnWidth = scale(100);
        int inset = scale(30);
        int i = 0;
        while (i < seatOrder.length) {
            View sitView = seat.getSlot(seatOrder[i]).sitView;
            params = new RelativeLayout.LayoutParams(columnWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // For a topInset of 1280 and unscaled values, the left column x is 640 - 292 + 30 -
            // 100 = 278, so each seat's right edge overlaps the board by the inset. Its y runs
            // from seatTop + 2 * 115 at i = 0 up to seatTop at i = 2.
            if (i < 3) {
                // left column, filled from the bottom up
                params.leftMargin = (topInset / 2) - (boardWidth / 2) + inset;
                params.leftMargin -= columnWidth;
                params.topMargin = seatTop;
                params.topMargin += (2 - i) * seatOffsetY;
                if (i == 0) {
                    // The lowest left seat, at i = 0, has the largest top margin, and UserSit
                    // keeps that value in a static field.
                    UserSit.fixedTopMargin = params.topMargin;
                }
            } else if (i > 5) {
                // right column
                params.leftMargin = (topInset / 2) + (boardWidth / 2);
                params.leftMargin -= inset;
                params.topMargin = seatTop;
                params.topMargin += (i - 6) * seatOffsetY;
            } else {
                // top row, centered on the board
                params.leftMargin = (topInset / 2) - (columnWidth / 2);
                // i = 4 is centered on the screen and i = 3 and 5 sit one seatOffsetX to its left
                // and right, for example x = 590 - 160 = 430 and 750 at a center of 640.
                params.leftMargin += (i - 4) * seatOffsetX;
                params.topMargin = 0;
            }
            sitView.setLayoutParams(params);
            i++;
        }
        // Created only after every seat has its final position.
        this.menuController = new XocDiaView(parent, this, bottomMenu);
        // Slot 6 is at i = 4, the center of the top row. Its message views are looked up on this
        // layout as a whole, not on parent.
        UserSit dealerSeat = seat.getSlot(6).sitView;
        dealerSeat.setMessageViews((ImageView) findViewById(R.id.nhacai_avt), (ImageView) findViewById(R.id.nhacai_btn), (TextView) findViewById(R.id.nhacai_msg));
    }

    /**
     * Does nothing until createViews has found bet_view_to_anim.
     */
    public final void animateBetText(String betText) {
        // Also relies on betCoinView, which createViews assigns in the same pass, just before
        // betViewToAnim.
        if (this.betViewToAnim != null) {
            FontView betValueView = this.betViewToAnim;
            betValueView.setAlign((byte) 1);
            betValueView.setText(betText);
            betValueView.setVisibility(View.VISIBLE);
            AnimationSet animationSet = new AnimationSet(false);
            // Starts centered horizontally on the room's long side and vertically within the short
            // side minus the getDimenY44 band, offset by the text's own size.
            Point fromLocation = new Point((room.getLongSide() - betValueView.getTextWidth()) / 2, (room.getShortSide() - room.getDimenY44() - betValueView.getTextHeight()) / 2);
            betValueView.setPosition(fromLocation.x, fromLocation.y);
            Point toLocation = new Point();
            int[] xy = new int[]{0, 0};
            // The target is betCoinView's position in the window, so the text flies toward the bet
            // label wherever that sits.
            this.betCoinView.getLocationInWindow(xy);
            toLocation.x = xy[0];
            toLocation.y = xy[1];
            String str = "pX: " + toLocation.x + ",pY: " + toLocation.y;
            // Timeline: grow from 0.7 to 1.7 over 0 to 300 ms, pause, then from 450 to 850 ms
            // shrink to 0.6 while moving to the target.
            ScaleAnimation scaleUp = new ScaleAnimation(0.7f, 1.7f, 0.7f, 1.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleUp.setDuration(300);
            animationSet.addAnimation(scaleUp);
            ScaleAnimation slowDown = new ScaleAnimation(1.7f, 0.6f, 1.7f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            slowDown.setStartOffset(450);
            slowDown.setDuration(400);
            animationSet.addAnimation(slowDown);
            // The vertical distance is reduced by half the text height, so the text stops slightly
            // above the label's top-left corner.
            TranslateAnimation coinFlying = new TranslateAnimation(0.0f, (float) (toLocation.x - fromLocation.x), 0.0f, (toLocation.y - fromLocation.y) - betValueView.getTextHeight() / 2.0f);
            coinFlying.setDuration(400);
            // A decelerate factor of 10 makes nearly all of the motion happen at the start of the
            // 400 ms.
            coinFlying.setInterpolator(new DecelerateInterpolator(10.0f));
            coinFlying.setFillAfter(true);
            coinFlying.setStartOffset(450);
            animationSet.addAnimation(coinFlying);
            // The listener is given the view so it can act on it when the set ends.
            animationSet.setAnimationListener(new FadeScaleListener(this, betValueView));
            betValueView.startAnimation(animationSet);
        }
    }

    /**
     * Has effect only in xoc dia mode, where layoutBoard created menuController.
     */
    public final void updateMenu(SlotManager table) {
        if (this.menuController != null) {
            this.menuController.applyTableState(table);
        }
    }

    /**
     * All request methods below do nothing until createViews has created gameCommandHandler.
     */
    public final void sendCommand(Command command) {
        if (this.gameCommandHandler != null) {
            this.gameCommandHandler.showCommandDialog(command);
        }
    }

    /**
     * Must be called before createViews, which hands this menu to XocDiaView. Otherwise XocDiaView
     * receives null.
     */
    public final void setBottomMenu(BottomMenu bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    /**
     * Registers an extra seat with seatType 0, the same type layoutBoard gives sit99, and wires
     * its clicks to this layout.
     */
    public final void addUserSit(UserSit sitView) {
        SitGroup group = new SitGroup(sitView, 0);
        group.setActionCallback(this);
        seat.registerSlot(group);
    }

    @Override
    public final void onSitClicked(SitGroup group) {
        if (group != null) {
            // The user id is stored in PlayerInfoDialog.tag before the profile request goes out.
            // The waiting dialog is then shown until a response closes it.
            PlayerInfoDialog.tag = group.seatState.getUserId();
            CommandSender.getInstance().requestProfile(group.seatState.getUserId());
            WaitingDialogManager.getInstance().show(true);
        }
    }

    @Override
    protected final void init() {
        super.init();
        // Replaces the "." default with the resource value, so bet text formatted before init uses
        // "." as the separator.
        this.moneyPointUnit = getResources().getString(R.string.money_point);
    }

    public final void sendPlayerCommand(Command command) {
        if (this.gameCommandHandler != null) {
            // Uses the same showAction path as sendRequest58, but with the code 68.
            this.gameCommandHandler.showAction(command, 68);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public final void createViews() {
        // The resulting seat set depends on which layout is inflated, because attachSit skips ids
        // the layout lacks.
        View content = this.inflater.inflate(GameScreen.xocDiaMode ? R.layout.xocdia_ingame_common : R.layout.ingame_common, null);
        addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Copied once here; XocDiaView receives whatever menu was set before this call, possibly
        // null.
        BottomMenu bottomMenu = this.bottomMenu;
        this.gameCommandHandler = new DialogManager(getHost());
        // Seats sit1..sit11 get seatType 1..11. In xoc dia mode layoutBoard adds sit99 afterwards,
        // so it is registered last.
        attachSit(content, R.id.sit1, 1);
        attachSit(content, R.id.sit2, 2);
        attachSit(content, R.id.sit3, 3);
        attachSit(content, R.id.sit4, 4);
        attachSit(content, R.id.sit5, 5);
        attachSit(content, R.id.sit6, 6);
        attachSit(content, R.id.sit7, 7);
        attachSit(content, R.id.sit8, 8);
        attachSit(content, R.id.sit9, 9);
        attachSit(content, R.id.sit10, 10);
        attachSit(content, R.id.sit11, 11);
        if (GameScreen.xocDiaMode) {
            layoutBoard(content, bottomMenu);
        }
        // These lookups run after layoutBoard, so the views must exist in both inflated layouts
        // for the update and animation methods to work.
        this.betCoinView = (TextView) content.findViewById(R.id.bet_coin_view);
        this.boardIdView = (TextView) content.findViewById(R.id.board_id_view);
        this.cycleProgress = (ProgressWheel) content.findViewById(R.id.cycle_progress);
        this.boardNameView = (TextView) content.findViewById(R.id.board_name_view);
        this.betViewToAnim = (FontView) content.findViewById(R.id.bet_view_to_anim);
    }

    @Override
    public final void onSitIndexChanged(int id) {
        // Rejoins with the current table settings and only the chosen seat id changed;
        // seat.maxLevel fills two of the arguments.
        CommandSender.getInstance().joinTable(seat.gameType, seat.vipLevel, seat.maxLevel, seat.maxLevel, seat.mode, seat.freeSlots, id, seat.getConfig().getHint(), false);
    }

    public final void sendRequest44(Command command) {
        // A command without children is dropped here; sendRequest45 and sendRequest114 apply the
        // same check.
        if (command.getChildren() != null && this.gameCommandHandler != null) {
            this.gameCommandHandler.showDialog(new CommandMessage(44, command));
        }
    }

    public final DialogManager getGameHandler() {
        return this.gameCommandHandler;
    }

    public final void sendRequest45(Command command) {
        // The waiting dialog is dismissed before the children check, so it closes even when no
        // dialog follows.
        WaitingDialogManager.getInstance().dismiss();
        if (command.getChildren() != null && this.gameCommandHandler != null) {
            this.gameCommandHandler.showDialog(new CommandMessage(45, command));
        }
    }

    public final void updateBetText() {
        if (this.betCoinView != null) {
            // The configured bet string is parsed to a long, formatted with moneyPointUnit as the
            // separator and placed into the bet_formater template.
            String formatStr = GameUtils.formatTemplate(getResources().getString(R.string.bet_formater), new String[]{GameUtils.formatNumber(GameUtils.parseLongOrDefault(seat.getConfig().getBetValue()), this.moneyPointUnit)});
            this.betCoinView.setText(formatStr);
            this.betCoinView.setVisibility(View.VISIBLE);
        }
    }

    public final void sendRequest38(Command command) {
        if (this.gameCommandHandler != null) {
            this.gameCommandHandler.showList(new CommandMessage(38, command));
        }
    }

    public final void updateBoardInfo() {
        if (this.boardIdView != null) {
            // Each stored value is shown plus one, so a vipLevel of 0 appears as 1.
            this.boardIdView.setText(GameUtils.formatTemplate(getResources().getString(R.string.board_info), new Object[]{Integer.valueOf(seat.vipLevel + 1), Integer.valueOf(seat.maxLevel + 1), Integer.valueOf(seat.freeSlots + 1)}));
            this.boardIdView.setVisibility(View.VISIBLE);
        }
        // Any exception while naming the board is swallowed, so updateBetText below still runs.
        try {
            if (this.boardNameView != null) {
                this.boardNameView.setText(GameNameUtils.getGameName(seat.gameType, seat.count).toUpperCase());
                this.boardNameView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        updateBetText();
    }

    public final void sendRequest51(Command command) {
        if (this.gameCommandHandler != null) {
            this.gameCommandHandler.sendListUpdate(new CommandMessage(51, command));
        }
    }

    @Override
    public final void onSitRefresh() {
        CommandSender sender = CommandSender.getInstance();
        Map<String, String> args = new HashMap();
        // Sends a request map with a single entry, whose key and value come from the name tables,
        // then shows the waiting dialog until a reply arrives.
        args.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(114));
        sender.send(args, false);
        WaitingDialogManager.getInstance().show(true);
    }

    public final void sendRequest52(Command command) {
        if (this.gameCommandHandler != null) {
            this.gameCommandHandler.sendListRefresh(new CommandMessage(52, command));
        }
    }

    public final void sendRequest31(Command command) {
        if (this.gameCommandHandler != null) {
            this.gameCommandHandler.sendListEvent(new CommandMessage(31, command));
        }
    }

    public final boolean isReady() {
        // True only after createViews and while the list dialog is showing.
        return this.gameCommandHandler != null && this.gameCommandHandler.isListShowing();
    }

    public final void resetGame() {
        if (this.gameCommandHandler != null) {
            this.gameCommandHandler.dismissAll();
        }
    }

    public final void sendRequest58(Command command) {
        if (this.gameCommandHandler != null) {
            this.gameCommandHandler.showAction(command, 58);
        }
    }

    public final void sendRequest114(Command command) {
        if (command.getChildren() != null && this.gameCommandHandler != null) {
            this.gameCommandHandler.showDialog(new CommandMessage(114, command));
        }
    }

    public final void sendRequest36(Command command) {
        if (this.gameCommandHandler != null) {
            // The confirm dialog opened here with code 36 is the one sendRequest47 updates with
            // code 47.
            this.gameCommandHandler.showConfirm(new CommandMessage(36, command));
        }
    }

    public final void sendRequest47(Command command) {
        if (this.gameCommandHandler != null) {
            this.gameCommandHandler.updateConfirm(new CommandMessage(47, command));
        }
    }
}
