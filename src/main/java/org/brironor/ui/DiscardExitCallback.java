/*
 * The discard choice of the unsaved-changes dialog closes the popup and finishes the activity
 * without sending anything.
 */
package org.brironor.ui;

import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class DiscardExitCallback implements SelectionCallback {
    final ProfileInfoFragment owner;

    DiscardExitCallback(ProfileInfoFragment colloboratorFragment) {
        owner = colloboratorFragment;
    }

    @Override public final void onSelected(PopupControl popupControl) {
        popupControl.dismiss();
        // Any edits still in the inputs are dropped.
        owner.getActivity().finish();
    }
}
