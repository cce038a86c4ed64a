// Plain stand-in for the social SDK's graph request (the social network is not rebuilt). It answers
// on the main thread from the signed-in stand-in user: "me" gives that user's id (derived from the
// name) and name, the fields it has (others are left out, as for a user who did not grant them);
// friend lists are empty; without a token the answer is an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final AccessToken token;
	private final String graphPath;
	private final Bundle parameters;
	private final Callback callback;

	public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method,
			Callback callback) {
		this.token = token;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.callback = callback;
	}

	public void executeAsync() {
		final GraphResponse response = execute();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	GraphResponse execute() {
		if (token == null) {
			return new GraphResponse(null, new FacebookRequestError("no access token"));
		}
		try {
			JSONObject json = new JSONObject();
			if ("me".equals(graphPath)) {
				String name = token.getUserName();
				String fields = parameters != null ? parameters.getString("fields", "id,name") : "id,name";
				for (String field : fields.split(",")) {
					if ("id".equals(field)) {
						json.put("id", String.valueOf(100000000L + (name.hashCode() & 0x7fffffffL)));
					} else if ("name".equals(field)) {
						json.put("name", name);
					}
				}
			} else {
				json.put("data", new JSONArray());
			}
			return new GraphResponse(json, null);
		} catch (Exception e) {
			return new GraphResponse(null, new FacebookRequestError(String.valueOf(e)));
		}
	}
}
