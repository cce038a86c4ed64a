/*
 * Listener for one table card in a reveal started by PokerScreen2.showCards. first and last mark
 * the card's place in the reveal, and second is true when the reveal has a delay. On show, the
 * first delayed card pauses commands and each delayed card plays the flip sound. When its
 * animation ends, the card's visibility is refreshed. Only the last card tells the layout the deal
 * finished, passing the stored bet title, and resumes commands if the reveal was delayed.
 */
package org.brironor.root;

import android.view.animation.Animation;

import org.brironor.anim.WidgetAnimationListener;
import org.brironor.layout.PokerLayout;
import org.brironor.sound.SoundManager;
import org.brironor.widget.CardView;

final class AnimationCallback implements WidgetAnimationListener {

    final PokerScreen2 owner;

    final boolean first;

    final boolean second;

    final boolean last;

    final String text;

    AnimationCallback(final PokerScreen2 pokerScreen2,
                      final boolean first, final boolean second,
                      final boolean last,
                      final String s) {
        this.owner = pokerScreen2;
        this.first = first;
        this.second = second;
        this.last = last;
        this.text = s;
    }

    @Override
    public final void onWidgetShown(final CardView cardView) {
        // Commands pause only on the first card of a delayed reveal, and resume after the last one.
        // A single card is both first and last.
        if (this.first && this.second)
            PokerScreen2.pauseCommands();

        if (this.second)
            SoundManager.playFlipCard();
    }

    @Override
    public final void onWidgetAnimated(final CardView cardView,
                                       final Animation animation) {
        cardView.refreshVisibility();

        if (last) {
            final PokerLayout pokerLayout = owner.hideTopLayout();
            pokerLayout.onDealFinished(null, text);
            if (second)
                PokerScreen2.resumeCommands();
        }
    }
}
