/*
 * Handles touches on card views for the Hola table, splitting each gesture into a tap or a drag
 * through the inherited enabled, busy, touchOffset and lastTapTime fields. A tap flips cards, or
 * opens a PostcardDialog of items that match the card when the table callback has suggestion
 * groups. When a drag ends, the first matching item is applied, the card is played as a seat
 * action or it is moved back into place. setHost must supply the GameTableCallback, which every
 * suggestion check uses.
 */
package org.brironor.layout;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import org.brironor.model.ItemInfo;
import org.brironor.root.HolaRoom;
import org.brironor.utils.dialog.PostcardDialog;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

public class HolaLayout extends InGameLayout {
    private GameTableCallback tableCallback;

    public HolaLayout(Context context) {
        super(context);
    }

    public HolaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HolaLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean hasSuggestions() {
        // True only when a callback is set, it is active, and its state holds at least one group.
        return this.tableCallback != null && this.tableCallback.isActive() && this.tableCallback.getState() != null && !this.tableCallback.getState().getGroups().isEmpty();
    }

    public final void setHost(GameTableCallback host) {
        this.tableCallback = host;
    }

    @Override
    public final boolean onCardTouch(View view, MotionEvent event) {
        SitGroup group = seat.getSitGroup();
        // Non-card views and a missing seat group let the event through unhandled; every other
        // event is consumed.
        if (!CardView.class.isInstance(view) || group == null) {
            return false;
        }
        CardView cardView = (CardView) view;
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                this.enabled = true;
                this.busy = false;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Stores the finger's distance from the card's top-left margin, so ACTION_MOVE can
                // tell how far the finger has slid relative to the card.
                this.touchOffsetX = x - params.leftMargin;
                this.touchOffsetY = y - params.topMargin;
                this.lastTapTime = event.getDownTime();
                break;
            }
            case MotionEvent.ACTION_UP:
                if (this.enabled && !this.busy) {
                    // tap
                    this.enabled = false;
                    boolean hasSuggestions = hasSuggestions();
                    // Before flipping an unflipped card for the local player, or while suggestions
                    // exist, all flipped cards in the group are turned back, so only one card ends
                    // up flipped.
                    if (!cardView.isFlipped() && (group.seatState.isLocalPlayer() || hasSuggestions)) {
                        for (CardView current : group.seats) {
                            if (current.isFlipped()) {
                                current.flipAndRefresh(false);
                            }
                        }
                    }
                    // When matching items exist, the dialog replaces the flip and the break skips
                    // the flip below.
                    if (hasSuggestions && !cardView.isFlipped()) {
                        List<ItemInfo> itemInfos = this.tableCallback.getState().filterByType(cardView.getCardState());
                        if (!itemInfos.isEmpty()) {
                            PostcardDialog nextDialog = new PostcardDialog(this.room, this.host, seat.gameType);
                            nextDialog.show();
                            nextDialog.setSelectionListener((HolaRoom) this.host);
                            nextDialog.showCards(itemInfos);
                            break;
                        }
                    }
                    // A flipped card in state 1 stays flipped while the callback reports that the
                    // player can act; every other tapped card toggles.
                    if (!(this.tableCallback.canAct() && cardView.getState() == 1 && cardView.isFlipped())) {
                        cardView.flipAndRefresh(!cardView.isFlipped());
                    }
                } else if (this.enabled && this.busy) {
                    // end of a drag
                    this.busy = false;
                    this.enabled = false;
                    // With suggestions, dropping a card applies only the first matching item.
                    if (hasSuggestions()) {
                        List<ItemInfo> items = this.tableCallback.getState().filterByType(cardView.getCardState());
                        if (!items.isEmpty()) {
                            this.tableCallback.onResult(items.get(0));
                            break;
                        }
                    }
                    if (cardView.getState() != 1 && group.seatState.isLocalPlayer()) {
                        Point point = new Point();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        point.x = params.leftMargin;
                        point.y = params.topMargin + params.height;
                        // The card's bottom edge is compared with a line above the bottom band.
                        // For example, with a short side of 720, dimenY44 of 100, height 120 and
                        // margin 20, the line is 520: a bottom edge at 480 plays the card, while
                        // one at 530 sends it back.
                        boolean reachedBottom = point.y >= (room.getShortSide() - (room.getDimenY44() + params.height)) + room.getCardSelectMargin();
                        if (!reachedBottom) {
                            if (this.tableCallback != null) {
                                this.tableCallback.onSeatAction(group, cardView.getCardValue());
                            }
                            break;
                        }
                    }
                    // The card is returned to its place through moveCard when it is a state-1
                    // card, belongs to another player or was not dragged high enough.
                    cardView.setCardFlag(this.tableCallback.canAct());
                    moveCard(group, null, true);
                }
                this.busy = false;
                this.enabled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.enabled) {
                    long currentTime = event.getEventTime();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    int offsetX = x - params.leftMargin;
                    int offsetY = y - params.topMargin;
                    float dx = offsetX - this.touchOffsetX;
                    float dy = offsetY - this.touchOffsetY;
                    float elapsed = currentTime - this.lastTapTime;
                    float threshold = this.density * 1.4f;
                    // A drag starts only when both axes change by at least 1.4 times the density,
                    // for example 2.8 px at density 2, and at least 100 ms have passed since the
                    // press. Once busy is set, every later move drags without this check.
                    boolean movedEnough = Math.abs(dy) >= threshold && Math.abs(dx) >= threshold && elapsed >= 100.0f;
                    if (!this.busy && !movedEnough) {
                        break;
                    }
                    this.busy = true;
                    dragCard(event, group, cardView);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
