/*
 * Copies the invite dialog's checkbox state into the global GameState.connecting flag on every
 * check or uncheck.
 */
package org.brironor.utils.dialog;

import android.widget.CompoundButton;

import org.brironor.registry.GameState;

final class InviteCheckListener implements CompoundButton.OnCheckedChangeListener {
    public InviteCheckListener(InviteDialog inviteDialog) {
        this.dialog = inviteDialog;
    }

    final InviteDialog dialog;

    @Override
    public void onCheckedChanged(CompoundButton button,boolean isChecked) {
        GameState.connecting = isChecked;
    }
}
