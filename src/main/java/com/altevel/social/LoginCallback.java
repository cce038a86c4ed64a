/*
 * After a successful login the pending action runs. Cancel and error both call onLoggedIn, so the
 * listener learns only that login ended.
 */
package com.altevel.social;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

final class LoginCallback implements FacebookCallback<LoginResult> {
    final FacebookHelper helper;

    LoginCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onCancel() {
        this.helper.listener.onLoggedIn();
    }

    @Override
    public final void onSuccess(LoginResult loginResult) {
        this.helper.dispatchAction();
    }

    @Override
    public final void onError(FacebookException error) {
        this.helper.listener.onLoggedIn();
    }
}
