/*
 * Finishes one card reveal on the screen once the card's appear animation ends. It sends the
 * reveal only after the whole seat is locked.
 */
package org.brironor.root;

import android.view.animation.Animation;

import org.brironor.anim.WidgetAnimationListener;
import org.brironor.command.CommandSender;
import org.brironor.layout.ChickenTenLayout;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

final class ChickenTenAnimListener implements WidgetAnimationListener {
    final ChickenTenScreen outer;
    final SitGroup round;
    /**
     * The value sendClearTask returned when the card was touched; it is passed unchanged to
     * revealCards and removeAnchor.
     */
    final String betType;

    ChickenTenAnimListener(ChickenTenScreen outer, SitGroup round, String betType) {
        this.outer = outer;
        this.round = round;
        this.betType = betType;
    }

    @Override
    public final void onWidgetShown(CardView card) {
    }

    @Override
    public final void onWidgetAnimated(CardView card, Animation animation) {
        // Runs on every animation end, before checking whether the seat is complete.
        this.outer.resumeGame();
        // The reveal is sent and the bottom menu refreshed only once the seat is done. Otherwise the
        // turn goes on.
        if (ChickenTenLayout.allLocked(this.round)) {
            CommandSender.getInstance().revealCards(this.betType);
            this.outer.removeAnchor(this.betType);
            if (this.outer.bottomMenu != null) {
                this.outer.bottomMenu.refreshMenus();
            }
        }
    }
}
