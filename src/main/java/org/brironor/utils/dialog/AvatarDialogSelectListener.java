/*
 * Handles an avatar tap from the pager adapter. It sends the chosen seatInfo.flag to
 * CommandSender, reports the SeatInfo and its bitmap to the dialog's AvatarListener if one is set,
 * then closes the dialog.
 */
package org.brironor.utils.dialog;

import org.brironor.command.CommandSender;
import org.brironor.model.SeatInfo;

final class AvatarDialogSelectListener implements org.brironor.adapter.AvatarSelectListener
{
    final AvatarDialog dialog;
    
    AvatarDialogSelectListener(final AvatarDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onSelect(final SeatInfo seatInfo) {
        CommandSender.getInstance().setAvatar(seatInfo.flag);
        if (this.dialog.listener != null) {
            this.dialog.listener.onSelected(seatInfo, this.dialog.bitmaps.get(seatInfo.extra));
        }
        this.dialog.dismiss();
    }
}
