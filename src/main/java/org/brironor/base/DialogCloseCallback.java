/*
 * Page callback that pauses the game screen's command processing while the page is shown and
 * resumes it once hidden.
 */
package org.brironor.base;

import org.brironor.anim.PageCallback;

final class DialogCloseCallback implements PageCallback {

    final GameScreen screen;

    DialogCloseCallback(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onPageShown() {
        GameScreen.pauseCommands();
    }

    @Override
    public final void onPageHidden() {
        GameScreen.resumeCommands();
    }
}
