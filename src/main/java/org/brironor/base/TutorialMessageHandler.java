/*
 * Weakly held handler that turns a posted view item into an anchored tutorial popup, with the
 * activity as the popup's listener.
 */
package org.brironor.base;

import android.os.Message;
import android.view.View;

import org.brironor.handler.WeakReferenceHandler;
import org.brironor.model.ViewItem;
import org.brironor.utils.dialog.AnchorTutorialPopup;

final class TutorialMessageHandler extends WeakReferenceHandler {
    final GameActivity activity;

    TutorialMessageHandler(GameActivity activity, GameActivity referent) {
        super(referent);

        this.activity = activity;
    }

    @Override
    protected final void dispatch(Object restricted, Message msg) {
        try {
            // Nothing happens unless the tutorial is on, the message carries a view item, and that
            // item's view is visible.
            if (activity.tutorialEnabled) {
                ViewItem view = (ViewItem) msg.obj;
                if (view != null) {
                    if (view.view.getVisibility() == View.VISIBLE) {
                        activity.tutorialView = new AnchorTutorialPopup(activity, view);
                        activity.tutorialView.setListener(activity);
                        activity.tutorialView.showTutorial();
                        activity.clearPendingMessage();
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
