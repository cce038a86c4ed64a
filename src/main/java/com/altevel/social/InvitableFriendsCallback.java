package com.altevel.social;

import org.json.JSONObject;

/**
 * Answer to the invitable-friends graph request. Nothing in the client shows that list (no caller
 * queues ACTION_INVITEABLE), so the answer is only logged.
 */
final class InvitableFriendsCallback implements ResponseCallback {
    final FacebookHelper helper;

    InvitableFriendsCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onResult(JSONObject result) {
        System.out.println("Invitable friends: " + result);
    }

    @Override
    public final void onError() {
        System.out.println("Invitable friends: error");
    }
}
