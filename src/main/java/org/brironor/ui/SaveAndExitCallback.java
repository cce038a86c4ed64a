/*
 * The save choice of the status dialog from handleBack finishes the activity, then sends the
 * loaded profile with only the status replaced by the stored text.
 */
package org.brironor.ui;

import org.brironor.command.CommandSender;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class SaveAndExitCallback implements SelectionCallback {
    /**
     * Holds the edited status text, which is sent in the status position of updateProfile.
     */
    final String dateString;

    final ProfileInfoFragment owner;

    SaveAndExitCallback(ProfileInfoFragment owner, String dateString) {
        this.owner = owner;
        this.dateString = dateString;
    }

    @Override public final void onSelected(PopupControl popupControl) {
        owner.getActivity().finish();
        CommandSender sender = CommandSender.getInstance();
        sender.updateProfile(owner.profile.userId, owner.profile.gender, owner.profile.address, owner.profile.birthday,
            dateString, owner.profile.displayName, owner.profile.phone);
    }
}
