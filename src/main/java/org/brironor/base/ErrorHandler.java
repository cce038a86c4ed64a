/*
 * Reads a JSON reply and, when it has an "ec" field of any value, shows its "msg" as a toast and
 * resets the session.
 */
package org.brironor.base;

import org.brironor.model.SessionInfo;
import org.brironor.utils.ResultCallback;
import org.json.JSONObject;

final class ErrorHandler implements ResultCallback {

    final GameActivity activity;

    ErrorHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("ec")) {
                // Without "msg" this throws, and the catch skips both the toast and the reset.
                String message = json.getString("msg");
                activity.showToast(message);

                SessionInfo.getInstance().reset();
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
