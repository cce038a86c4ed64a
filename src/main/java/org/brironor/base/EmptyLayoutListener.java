/*
 * In-game layout callback whose start and finish hooks do nothing, for callers that need a
 * listener but no reaction.
 */
package org.brironor.base;

import org.brironor.layout.InGameCallback;

final class EmptyLayoutListener implements InGameCallback {

    final GameScreen screen;

    EmptyLayoutListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onFinish() {

    }

}
