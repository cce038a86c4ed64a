/*
 * Stores the fetched profile in the shared static field, then calls onLoggedIn; on error the
 * profile is left as it was and onLoggedIn still fires.
 */
package com.altevel.social;

import org.json.JSONObject;

final class ProfileCallback implements ResponseCallback {
    final FacebookHelper helper;

    ProfileCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onResult(JSONObject result) {
        FacebookHelper.profile = result;

        this.helper.listener.onLoggedIn();
    }

    @Override
    public final void onError() {
        this.helper.listener.onLoggedIn();
    }
}
