/*
 * On a selection from a header popup, sends a heartbeat through the shared CommandSender, then
 * dismisses the popup.
 */
package org.brironor.widget;

import org.brironor.command.CommandSender;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class HeaderDismissListener implements SelectionCallback
{
    final HeaderBar headerBar;
    HeaderDismissListener( HeaderBar headerBar )
    {
        this.headerBar = headerBar;
    }

    @Override
    public final void onSelected( PopupControl control )
    {
        CommandSender sender = CommandSender.getInstance();
        sender.sendHeartbeat();

        try
        {
            // An IllegalArgumentException thrown while dismissing is ignored, so the callback
            // still returns normally.
            control.dismiss();
        }
        catch ( IllegalArgumentException exception )
        {
        }
    }
}
