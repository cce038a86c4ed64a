/*
 * Page callback that resumes the game screen's command processing when the page is hidden and
 * ignores the page being shown.
 */
package org.brironor.base;

import org.brironor.anim.PageCallback;

final class ContinueCallback implements PageCallback {

    final CallbackRunnable runnable;

    ContinueCallback(CallbackRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onPageShown() {

    }

    @Override
    public final void onPageHidden() {
        GameScreen.resumeCommands();
    }
}
