/*
 * Carries the result of a Graph request: the response JSON, or an error with no details.
 */
package com.altevel.social;

import org.json.JSONObject;

interface ResponseCallback {
    void onResult(JSONObject result);

    void onError();
}
