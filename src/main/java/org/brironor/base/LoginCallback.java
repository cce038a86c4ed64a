/*
 * Social login listener that reports mission "9" when an action finishes and passes a successful
 * login on to the activity.
 */
package org.brironor.base;

import com.altevel.social.ActionListener;

import org.brironor.command.CommandSender;

final class LoginCallback implements ActionListener {

    final GameActivity activity;

    LoginCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        CommandSender.getInstance().reportMissionDone("9");
    }

    @Override
    public final void onLoggedIn() {
        activity.onFacebookLogin();
    }

    @Override
    public final void onInvited(String result) {
        if (activity.listener != null) {
            activity.listener.onResult(result);
            // Cleared after one use, so later invite results are dropped until a new listener is
            // set.
            activity.listener = null;
        }
    }
}
