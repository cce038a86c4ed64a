/*
 * Adapts a Graph API response to a ResponseCallback: an error goes to onError, otherwise the
 * response's JSON object goes to onResult. Exceptions thrown by the callback are caught and
 * printed.
 */
package com.altevel.social;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

final class GraphCallback implements GraphRequest.Callback {
    final FacebookHelper helper;
    final ResponseCallback callback;

    GraphCallback(FacebookHelper helper, ResponseCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        try {
            if (response.getError() != null) {
                callback.onError();
            } else {
                callback.onResult(response.getJSONObject());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
