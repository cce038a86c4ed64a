/*
 * Ends a share by calling onFinished whatever the outcome, so success, cancel and error look the
 * same to the listener.
 */
package com.altevel.social;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

final class ShareCallback implements FacebookCallback<Sharer.Result> {

    final FacebookHelper helper;

    ShareCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onCancel() {
        this.helper.listener.onFinished();
    }

    @Override
    public final void onSuccess(Sharer.Result result) {
        this.helper.listener.onFinished();
    }

    @Override
    public final void onError(FacebookException error) {
        this.helper.listener.onFinished();

    }
}
