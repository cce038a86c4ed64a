/*
 * Wraps the page callback that dealGroup receives. Show and hide are forwarded only when a
 * callback is present. On show the flip sound plays after forwarding, so it plays even with a null
 * callback.
 */
package org.brironor.root;

import org.brironor.anim.PageCallback;
import org.brironor.sound.SoundManager;

final class ForwardingCallback implements PageCallback {

    final PokerScreen2 owner;

    final PageCallback callback;

    ForwardingCallback(final PokerScreen2 pokerScreen2, final PageCallback callback) {
        this.owner = pokerScreen2;
        this.callback = callback;
    }

    @Override
    public final void onPageShown() {
        if (callback != null)
            callback.onPageShown();

        SoundManager.playFlipCard();
    }

    @Override
    public final void onPageHidden() {
        if (callback != null)
            callback.onPageHidden();
    }
}
