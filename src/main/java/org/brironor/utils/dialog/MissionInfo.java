/*
 * One mission parsed from a Command's parameter map. Title, id, url and the done flag are read
 * through AttrNames attribute indices. The fbid and appid values are read under literal keys.
 */
package org.brironor.utils.dialog;

import android.text.TextUtils;

import java.util.Map;

import org.brironor.data.AttrNames;
import org.brironor.handler.card.Command;
import org.brironor.utils.GameUtils;

final class MissionInfo {
	public String title;
	public String id;
	public String url;
	public boolean doneTask;
	public String fbId;
	public String appId;

	public MissionInfo() {
	}

	/**
	 * Looks up the value for a numeric attribute index in params through the shared AttrNames
	 * instance.
	 */
	static private String fetchValue(Map<String, String> params, int name) {
		return AttrNames.getInstance().getAttribute(params, name);
	}

	public final void parseCommand(Command command) {
		Map<String, String> params = command.getParams();
		title = fetchValue(params, 30);
		id = fetchValue(params, 81);
		url = fetchValue(params, 198);
		String doneTaskStr = fetchValue(params, 14);
		// Only a parsed value of exactly 1 marks the mission done.
		doneTask = GameUtils.parseIntOrMin(doneTaskStr) == 1;

		String fbIdValue = params.get("fbid");
		// Missing or empty values leave fbId and appId null, which openMission's isEmpty checks
		// treat as absent.
		if (!TextUtils.isEmpty(fbIdValue)) {
			fbId = fbIdValue;
		}

		String appIdValue = params.get("appid");
		if (!TextUtils.isEmpty(appIdValue)) {
			appId = appIdValue;
		}

		String logLine = "@Mission, title: " + this.title + ", id: " + this.id
				+ ", url: " + this.url + ", donetask: " + this.doneTask;
	}
}
