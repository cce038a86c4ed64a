/*
 * Static entry points that start the background tasks for help pages, listings, card listings and
 * app launch. The help methods build one query URL from the given query, the stored "Language"
 * preference (default "vi"), a color picked by SDK level, the app help name and
 * CampaignReceiver.dtid. Fetched help text appears in a WebDialog. The static dialog field keeps
 * only one dialog on screen at a time.
 */
package org.brironor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Map;

import org.brironor.handler.service.CampaignReceiver;
import org.brironor.model.SessionInfo;
import org.brironor.registry.GameState;
import org.brironor.utils.dialog.DialogHost;
import org.brironor.utils.dialog.WebDialog;

public final class HelpUtils {
	/**
	 * The dialog shown last; showDialog replaces it.
	 */
	private static WebDialog dialog = null;

	/**
	 * Dismisses the previous dialog only if it is still showing, then stores and shows the new
	 * one. It must run on the UI thread, as it does from UrlDialogTask.onPostExecute.
	 */
	public static final void showDialog(WebDialog aDialog) {
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = aDialog;
		dialog.show();
	}

	/**
	 * Looks up the guide or rule query for the game type in GameState and shows it in a dialog
	 * whose title is the formatted game name.
	 */
	public static void showHelp(int gameTypeId, int gameSubType,
			boolean isTutorial, DialogHost dialogHost) {
		// config outside
		final Context context = dialogHost.getContext();
		SharedPreferences preferences = context.getSharedPreferences(
				"CommonPrefs", Context.MODE_PRIVATE);
		String lang = preferences.getString("Language", "vi");

		// Game type 6 with subtype 1 is handled as type 11, subtype 0, both for the query lookup
		// and for the game name in the title.
		if (gameTypeId == 6 && gameSubType == 1) {
			gameTypeId = 11;
			gameSubType = 0;
		}
		String queryParam = null;
		String dialogTitleTmp = null;
		if (isTutorial) {
			queryParam = GameState.gameGuides.get(gameTypeId, null);
			dialogTitleTmp = context.getResources()
					.getString(R.string.title_tutorial_of_game);
		} else {
			queryParam = GameState.gameRules.get(gameTypeId, null);
			dialogTitleTmp = context.getResources().getString(
					R.string.title_rules_of_game);
		}
		final String dialogTitle = String.format(dialogTitleTmp,
				GameNameUtils.getGameName(gameTypeId, gameSubType));
		final String url = "http://help.example/help/index.php?query=%s&lang=%s&color=%s&version=%s&dtid=%s";
		// Uses white on SDK levels from HONEYCOMB up and black below that.
		String webUrl = String.format(url, queryParam, lang,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? "ffffff" : "000000",
				context.getString(R.string.app_help_name),
				CampaignReceiver.dtid);

		// The URL is built either way, but without a query for this game nothing is fetched and no
		// dialog appears.
		if (queryParam != null) {
			fetchUrlDialog(dialogTitle, webUrl, dialogHost);
		}
	}

	/**
	 * Display help
	 */
	public static void showHelpUrl(String dialogTitle, String queryParam,
			Context context, DialogHost dialogHost) {
		// Unlike showHelp, this does not check queryParam for null; a null query is formatted into
		// the URL as "null".
		final String url = "http://help.example/help/index.php?query=%s&lang=%s&color=%s&version=%s&dtid=%s";
		// config outside
		SharedPreferences preferences = context.getSharedPreferences(
				"CommonPrefs", Context.MODE_PRIVATE);
		String lang = preferences.getString("Language", "vi");
		String webUrl = String.format(url, queryParam, lang,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? "ffffff" : "000000",
				context.getString(R.string.app_help_name),
				CampaignReceiver.dtid);

		fetchUrlDialog(dialogTitle, webUrl, dialogHost);
	}

	public static void fetchUrlDialog(String dlgTitle, String url,
			DialogHost callback) {
		String msg = "url: " + url;
		new UrlDialogTask(url, callback, dlgTitle).execute();
	}

	public static void fetchListing(SessionInfo sessionInfo,
			ResultCallback callback) {
		new ListingTask(sessionInfo, callback).execute();
	}

	/**
	 * Same help URL as the dialog methods, but the fetched text goes to the callback and no dialog
	 * is shown.
	 */
	public static void openHelp(Context ctx, String pathQuery,
			StringCallback callback) {
		final String helpUrl = String
				.format("http://help.example/help/index.php?query=%s&lang=%s&color=%s&version=%s&dtid=%s",
						pathQuery, ctx.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE)
								.getString("Language", "vi"),
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? "ffffff" : "000000",
						ctx.getString(R.string.app_help_name),
						CampaignReceiver.dtid);
		new UrlFetchTask(helpUrl, callback).execute();
	}

	/**
	 * Collects campaign ids, device id, device model, app name and platform, then posts them
	 * through LaunchTask; the reply reaches callback.onResult.
	 */
	public static void launchApp(Context ctx, LaunchCallback callback) {
		Map<String, String> launchParams = new HashMap<String, String>();
		launchParams.put("dtId", CampaignReceiver.dtid);
		launchParams.put("spId", CampaignReceiver.spid);
		launchParams.put("deviceId", GameUtils.getUniqueId(ctx));
		launchParams.put("deviceName", Build.MODEL);
		launchParams.put("appName", ctx.getResources()
				.getString(R.string.app_name));
		launchParams.put("platform", ctx.getResources().getString(
				R.string.platform));

		new LaunchTask(launchParams, callback).execute();
	}

	public static void fetchCardListing(SessionInfo sessionInfo,
			ResultCallback callback) {
		new CardListingTask(sessionInfo, callback).execute();
	}

}
