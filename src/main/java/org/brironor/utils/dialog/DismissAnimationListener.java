/*
 * Listener for a popup's exit animation. It clears the container's backdrop colour as the
 * animation starts, and when it ends it sends an empty message (what 0) to the dialog's
 * callbackHandler, so teardown runs later as a message rather than inside this callback.
 */
package org.brironor.utils.dialog;

import android.graphics.Color;
import android.view.animation.Animation;

final class  DismissAnimationListener implements Animation.AnimationListener{

    final BasePopupWindow dialog;

    DismissAnimationListener(BasePopupWindow  dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        dialog.callbackHandler.sendEmptyMessage(0);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // The null check covers popups that have no container view.
        if (dialog.container != null)
        {
            dialog.container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
