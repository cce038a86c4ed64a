/*
 * The decline choice of the status-save dialog shown by handleBack closes the popup and finishes
 * the activity without sending the status.
 */
package org.brironor.ui;

import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class DismissAndExitCallback implements SelectionCallback {
    final ProfileInfoFragment owner;

    DismissAndExitCallback(ProfileInfoFragment colloboratorFragment) {
        owner = colloboratorFragment;
    }

    @Override
    public final void onSelected(PopupControl popupControl) {
        popupControl.dismiss();
        owner.getActivity().finish();
    }
}
