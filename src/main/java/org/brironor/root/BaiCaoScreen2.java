/*
 * Runs a card-table screen where the local player turns their hidden cards one at a time. Once
 * every card in the seat is locked, the reveal goes to the server. A roundFinished flag is raised
 * in onBetPlaced when hint 30 is present and is reported by isConfirmed. The flag is cleared when
 * the reveal is sent, when seats are reset, or when room state arrives for the local seat. Touch
 * id 21 flips one card and then calls onConfirm, which decides whether the reveal is due.
 */
package org.brironor.root;

import android.os.Bundle;
import android.view.View;

import com.songbai.online.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.brironor.base.GameScreen;
import org.brironor.command.CommandSender;
import org.brironor.handler.card.Command;
import org.brironor.layout.BaiCaoLayout;
import org.brironor.layout.ConfirmCallback;
import org.brironor.layout.InGameLayout;
import org.brironor.registry.IdLookup;
import org.brironor.sound.SoundManager;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

public class BaiCaoScreen2 extends GameScreen implements ConfirmCallback {
    /**
     * True while the screen waits for the player to finish revealing; it is read through
     * isConfirmed.
     */
    private boolean roundFinished = false;

    @Override
    protected int getLayoutId() {
        return R.layout.baicao_screen;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        ((BaiCaoLayout) this.inGameLayout).setNotifyQueue(this);
    }

    @Override
    protected final void moveCardToSeat(SitGroup round, List<CardView> seats, CardView card) {
        // Cards are only appended, so seat order follows deal order, and onBetTouched relies on
        // that order to pick the first hidden card.
        seats.add(card);
    }

    @Override
    public final void onBetPlaced(SitGroup round, Map<String, String> params, String error, IdLookup msg, String errorTxt) {
        super.onBetPlaced(round, params, error, msg, errorTxt);
        // Recomputed after every bet callback: true while hint 30 exists and false otherwise, so
        // an earlier value never carries over.
        this.roundFinished = getHintById(30) != null;
    }

    @Override
    public final boolean isSupported(int type) {
        return true;
    }

    @Override
    public boolean onBetTouched(View view, int id, String msg) {
        boolean result = false;
        SitGroup round = this.cardHelper.getSitGroup();
        if (round == null) {
            return false;
        }
        // Id 21 is handled here and still returns false; every other id goes to the superclass,
        // whose result is returned.
        switch (id) {
            case 21:
                // reveal the first card that is still hidden
                Iterator it = round.seats.iterator();
                while (it.hasNext()) {
                    CardView card = (CardView) it.next();
                    if (!card.isLocked()) {
                        card.flip(false);
                        card.resetCard();
                        SoundManager.playFlipCard();
                        break;
                    }
                }
                // Called after each flip so the reveal goes out as soon as the last card is
                // turned; it also runs when no unlocked card was found.
                onConfirm();
                break;
            default:
                result = super.onBetTouched(view, id, msg);
                break;
        }
        return result;
    }

    @Override
    public final InGameLayout getGameLayout() {
        return (BaiCaoLayout) this.inGameLayout;
    }

    @Override
    public final void onConfirm() {
        SitGroup round = this.cardHelper.getSitGroup();
        if (round != null) {
            // Counts locked cards. For a seat of 3 with 2 locked, 2 != 3 and nothing happens. An
            // empty seat list gives 0 == 0 and sends the reveal.
            int i = 0;
            Iterator it = round.seats.iterator();
            while (it.hasNext()) {
                boolean locked = ((CardView) it.next()).isLocked();
                if (locked) {
                    i++;
                }
            }
            if (i == round.seats.size()) {
                // The flag is cleared before sending so isConfirmed reports false from here on;
                // the hint 21 value is both sent with the reveal and used to drop its anchor.
                this.roundFinished = false;
                String reveal = getHintById(21);
                CommandSender.getInstance().revealCards(reveal);
                removeAnchor(reveal);
                if (this.bottomMenu != null) {
                    this.bottomMenu.clearMenus();
                }
            }
        }
    }

    @Override
    public final boolean isConfirmed() {
        return this.roundFinished;
    }

    @Override
    protected final void resetSeats() {
        super.resetSeats();
        this.roundFinished = false;
    }

    @Override
    public final void onRoomState(Command command) {
        Map<String, String> param = command.getParams();
        SitGroup round = this.cardHelper.findByCommand(command);
        showSeatText(round, getMapValue(param, 50));
        // Only the local seat clears the pending flag; state for other players leaves it alone.
        if (round.seatState.isLocalPlayer()) {
            this.roundFinished = false;
        }
        Iterator it = round.seats.iterator();
        while (it.hasNext()) {
            CardView card = (CardView) it.next();
            if (!card.isLocked()) {
                // Each card not yet locked is flipped, with false for the local player's seat and
                // true for any other, then reset; locked cards are left as they are.
                card.flip(round.seatState.isLocalPlayer() ? false : true);
                card.resetCard();
            }
        }
        // The flip sound plays once per call, even when no card changed.
        SoundManager.playFlipCard();
    }
}
