package org.brironor.utils.dialog;

import android.os.Message;
import android.util.Log;

import org.brironor.handler.QueuingHandler;

final class  TabDialogHandler extends QueuingHandler{

    final TabDialogFragment owner;

    TabDialogHandler(TabDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final void process(Message msg)
    {
        try
        {
            // Queued messages go back through postCard, which delivers them once created is true.
            // Failures are logged.
            owner.dispatchMessage((org.brironor.handler.card.CommandMessage) msg.obj);
        } catch (Exception e)
        {
            Log.e("TabDialogHandler", "Failed to dispatch queued message", e);
        }
    }

}
