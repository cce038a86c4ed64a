package org.brironor.base;

import android.app.AlertDialog;

import org.brironor.command.CommandSender;
import org.brironor.utils.dialog.PasswordCallback;

/**
 * Holds six integers taken at creation and sends them with the typed password as the join request on submit.
 */
final class DialogResultListener implements PasswordCallback {
    final GameActivity activity;
    final int first;
    final int second;
    final int third;
    final int fourth;
    final int fifth;
    final int sixth;

    DialogResultListener(GameActivity activity, int first, int second, int third, int fourth, int fifth, int sixth) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public final void onSubmit(AlertDialog alertDialog, Object feedback) {
        GameActivity activity = this.activity;
        int first = this.first;
        int second = this.second;
        int third = this.third;
        int fourth = this.fourth;
        int fifth = this.fifth;
        int sixth = this.sixth;
        // feedback must not be null, or this throws before the request is sent.
        String text = feedback.toString();
        CommandSender.getInstance().sendTableRequest(first, second, third, fourth, fifth, sixth, Integer.MIN_VALUE, text, true);
        // An IllegalArgumentException from dismiss is ignored; the params are already applied by
        // then.
        try {
            alertDialog.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }
}
