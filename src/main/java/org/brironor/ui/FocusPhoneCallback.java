/*
 * The empty-phone dialog choice that closes the popup and focuses the phone input, keeping the
 * activity open so the user can fill it in.
 */
package org.brironor.ui;

import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class FocusPhoneCallback implements SelectionCallback {
    final ProfileInfoFragment owner;

    FocusPhoneCallback(ProfileInfoFragment colloboratorFragment) {
        owner = colloboratorFragment;
    }

    @Override public final void onSelected(PopupControl popupControl) {
        popupControl.dismiss();
        owner.phoneInput.requestFocus();
    }
}
