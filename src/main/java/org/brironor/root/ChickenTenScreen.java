/*
 * Drives a card screen where dealt cards are laid out through a ChickenTenLayout and the local
 * player turns them one by one. Room state and dealing both go through showRound. showRound deals
 * the selected cards to the seat, except for the local seat when every card is already locked.
 * Touch id 21 shows the first unlocked card with an animation. ChickenTenAnimListener then sends
 * the reveal once the seat is fully locked.
 */
package org.brironor.root;

import android.view.View;

import com.songbai.online.R;

import java.util.List;
import java.util.Map;

import org.brironor.handler.card.Command;
import org.brironor.layout.ChickenTenLayout;
import org.brironor.layout.InGameLayout;
import org.brironor.model.Section;
import org.brironor.model.SectionList;
import org.brironor.model.Version;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

public class ChickenTenScreen extends PokerScreen2 {
    private void showRound(SitGroup round, Map<String, String> params) {
        boolean handled = true;
        // Only the local seat with all cards locked skips the deal. Any other seat is dealt, with
        // ChickenTenDialogListener playing the flip sound.
        if (round.seatState.isLocalPlayer()) {
            super.hideTopLayout();
            if (ChickenTenLayout.allLocked(round)) {
                handled = false;
            }
        }
        if (handled) {
            ChickenTenLayout layout = (ChickenTenLayout) super.hideTopLayout();
            super.hideTopLayout();
            layout.dealCardsToSeat(round, ChickenTenLayout.getSelectedCards(round), null, new ChickenTenDialogListener(this));
        }
        // Seat text comes from key 54 and is shown only when params are given.
        if (params != null) {
            showSeatText(round, getMapValue(params, 54));
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.chickenten_screen;
    }

    @Override
    protected void dealAndArrange(SitGroup round, SectionList seats, Map<String, String> params) {
        // Without section 0, nothing is dealt.
        Section zoneSeat = findEntryById(seats, 0);
        if (zoneSeat != null) {
            boolean isEverythingReady = true;
            List<Version> entries = zoneSeat.getCards();

            for (Version entry : entries) {
                if (!entry.isStable()) {
                    isEverythingReady = false;
                    break;
                }
            }

            // If any card is not stable, the superclass deals. Otherwise, including for an empty
            // list, the cards go straight to the layout with no callbacks.
            if (!isEverythingReady) {
                super.dealAndArrange(round, seats, params);
                return;
            }
            ((ChickenTenLayout) super.hideTopLayout()).dealCardsToSeat(round, entries, null, null);
        }
    }

    @Override
    protected final void dealToSeats(SitGroup player, SitGroup seat, SectionList seats, String zoneId, long tick, Map<String, String> params) {
        // Only the player seat and params are used; the other arguments are ignored.
        showRound(player, params);
    }

    @Override
    public final boolean onBetTouched(View view, int id, String msg) {
        boolean result = false;
        SitGroup round = this.cardHelper.getSitGroup();
        if (round != null) {
            // Computed for every id once a seat exists, and handed to the animation listener as
            // the value used for the reveal.
            String reveal = sendClearTask(msg);
            switch (id) {
                case 21:
                    super.hideTopLayout();
                    CardView card = ChickenTenLayout.findFirstUnlocked(round);
                    // With no unlocked card left, the touch does nothing; id 21 returns false
                    // either way.
                    if (card != null) {
                        card.resetCard();
                        card.showCard(this.cardHelper.gameType, card.getCardValue());
                        card.animateAppearDefault(new ChickenTenAnimListener(this, round, reveal));
                        break;
                    }
                    break;
                default:
                    result = super.onBetTouched(view, id, msg);
                    break;
            }
        }
        return result;
    }

    public final ChickenTenLayout resumeGame() {
        return (ChickenTenLayout) super.hideTopLayout();
    }

    @Override
    public final InGameLayout getGameLayout() {
        return (ChickenTenLayout) super.hideTopLayout();
    }

    @Override
    public final void onRoomState(Command command) {
        Map<String, String> param = command.getParams();
        // Key 35 names the slot whose round is shown.
        String repeat = getMapValue(param, 35);
        showRound(this.cardHelper.getSlotByKey(repeat), param);
    }
}
