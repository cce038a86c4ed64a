/*
 * Handler that finishes a popup's dismissal when it receives a message. It destroys the popup,
 * tells the host to hide it if a host is set, then reports the dismissal.
 */
package org.brironor.utils.dialog;

import android.os.Message;

import org.brironor.handler.WeakReferenceHandler;

final class  PopupHandler extends WeakReferenceHandler{

    final BasePopupWindow dialog;

    PopupHandler(BasePopupWindow  dialog, BasePopupWindow reference) {
        super(reference);
        this.dialog = dialog;
    }

    @Override
    protected final void dispatch(Object reference, Message msg)
    {
        dialog.onDestroy();
        // Failures from the host or from onDismissed are swallowed; onDestroy runs first and
        // outside this guard.
        try
        {
            if (dialog.host != null)
            {
                dialog.host.hideDialog(dialog);
            }
            dialog.onDismissed(true);
        } catch (Throwable e)
        {
        }
    }

}
