/*
 * Fetches text from a URL in the background and passes it to a StringCallback on the UI thread; a
 * failed fetch gives null and no callback.
 */
package org.brironor.utils;

import android.os.AsyncTask;

final class UrlFetchTask extends AsyncTask<Void, Void, String> {
	final String url;
	final StringCallback callback;

	UrlFetchTask(String url, StringCallback callback) {
		super();
		this.url = url;
		this.callback = callback;
	}

	private final String fetchText() {
		String output = null;
		try {
			output = GameUtils.fetchText(url);
		} catch (Exception e) {
		}
		return output;
	}

	@Override
	protected final String doInBackground(final Void... params) {
		return fetchText();
	}

	@Override
	protected final void onPostExecute(final String result) {
		if ((result != null) && (callback != null)) {
			callback.onResult(result);
		}
	}
}
