package org.brironor.utils.dialog;

import android.view.Gravity;
import android.view.View;

/**
 * Shows a popup centred in the anchor's window, then registers it with the host and starts its
 * enter animation, in that order.
 */
final class  ShowPopupRunnable implements Runnable{

    final BasePopupWindow popup;
    final View anchor;

    ShowPopupRunnable(BasePopupWindow  popup,View anchor) {
        this.popup = popup;
        this.anchor=anchor;
    }

    @Override
    public final void run()
    {
        // If showing fails, the exception is swallowed and the later steps are skipped, so the
        // host is never told about a popup that did not appear.
        try
        {
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            popup.host.showDialog(popup);
            popup.startEnterAnimation();
        } catch (Exception e)
        {
        }
    }

}
