/*
 * Sends the reward request for mission 6 once a string result arrives. The result goes under
 * attribute 146, attribute 22 holds an ExtNames value, and attribute 81 holds "6". Attribute 81 is
 * the same index that MissionInfo reads as the mission id. The map is sent through CommandSender
 * with false as its second argument.
 */
package org.brironor.utils.dialog;

import java.util.HashMap;
import java.util.Map;

import org.brironor.base.StringCallback;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;

final class MissionRewardCallback implements StringCallback {

	final MissionItemClickListener listener;

	MissionRewardCallback(MissionItemClickListener missionItemClickListener) {
		listener = missionItemClickListener;
	}

	@Override
	public final void onResult(String result) {
		CommandSender sender = CommandSender.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put(AttrNames.getInstance().getName(22), ExtNames
				.getInstance().getName(123));
		params.put(AttrNames.getInstance().getName(81), "6");
		params.put(AttrNames.getInstance()
				.getName(146), result);
		sender.send(params, false);
	}
}
