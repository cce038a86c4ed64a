/*
 * Reports a sent game request to the listener as a comma-joined list of its recipients; cancel and
 * error report nothing.
 */
package com.altevel.social;

import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

final class InviteCallback implements FacebookCallback<GameRequestDialog.Result> {

    final FacebookHelper helper;

    InviteCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSuccess(GameRequestDialog.Result result) {
        // A result without a request id counts as nothing sent, so the listener isn't called.
        if (result.getRequestId() != null) {
            this.helper.listener.onInvited(TextUtils.join(",", result.getRequestRecipients()));
        }
    }

    @Override
    public final void onError(FacebookException error) {
    }
}
