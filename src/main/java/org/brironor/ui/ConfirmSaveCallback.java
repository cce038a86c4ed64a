/*
 * Handles the save choice of the unsaved-changes dialog: it sends the edited fields, then
 * dismisses the popup and finishes the activity.
 */
package org.brironor.ui;

import org.brironor.command.CommandSender;
import org.brironor.model.UserProfile;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class ConfirmSaveCallback implements SelectionCallback {
    final ProfileInfoFragment owner;

    ConfirmSaveCallback(ProfileInfoFragment colloboratorFragment) {
        owner = colloboratorFragment;
    }

    @Override
    public final void onSelected(PopupControl popupControl) {
        UserProfile updated = owner.readInputs();
        CommandSender sender = CommandSender.getInstance();
        // User id and status come from the loaded profile rather than the inputs, so this path
        // always sends the status as it was loaded.
        sender.updateProfile(owner.profile.userId, updated.gender, updated.address, updated.birthday,
            owner.profile.status, updated.displayName, updated.phone);
        popupControl.dismiss();
        owner.getActivity().finish();
    }
}
