/*
 * The empty-phone dialog choice that moves on to the unsaved-changes check, finishing the activity
 * only if no change was found and so no save dialog was opened.
 */
package org.brironor.ui;

import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class RetrySaveCallback implements SelectionCallback {
    final ProfileInfoFragment owner;

    RetrySaveCallback(ProfileInfoFragment colloboratorFragment) {
        owner = colloboratorFragment;
    }

    @Override
    public final void onSelected(PopupControl popupControl) {
        if (!owner.confirmUnsavedChanges()) {
            owner.getActivity().finish();
        }
    }
}
