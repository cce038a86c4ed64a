/*
 * Fetches help text in the background and shows it in a WebDialog titled with the given title,
 * through HelpUtils.showDialog.
 */
package org.brironor.utils;

import android.os.AsyncTask;

import org.brironor.utils.dialog.DialogHost;
import org.brironor.utils.dialog.WebDialog;

final class UrlDialogTask extends AsyncTask<Void, Void, String> {
	final String url;
	final DialogHost callback;
	final String title;

	UrlDialogTask(String url, DialogHost callback, String title) {
		super();
		this.url = url;
		this.callback = callback;
		this.title = title;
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
	protected final String doInBackground(Void... params) {
		return fetchText();
	}

	@Override
	protected final void onPostExecute(String result) {
		// Nothing is shown when the fetch fails (null) or there is no host.
		if (result != null && callback != null) {

			WebDialog dly = new WebDialog(callback);
			dly.setContent(title, result);
			HelpUtils.showDialog(dly);
		}
	}
}
