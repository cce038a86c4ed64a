// Plain stand-in for the social SDK's graph response: a JSON object or an error.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
	private final JSONObject json;
	private final FacebookRequestError error;

	GraphResponse(JSONObject json, FacebookRequestError error) {
		this.json = json;
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public JSONObject getJSONObject() {
		return json;
	}
}
