/*
 * Page callback whose shown and hidden events both do nothing; TipPopup passes it to dealGroup.
 */
package org.brironor.root;

import org.brironor.anim.PageCallback;

final class EmptyAnimationCallback implements PageCallback {
    final TipPopup owner;

    EmptyAnimationCallback(TipPopup popup) {
        this.owner = popup;
    }

    @Override
    public final void onPageShown() {}

    @Override
    public final void onPageHidden() {}
}
