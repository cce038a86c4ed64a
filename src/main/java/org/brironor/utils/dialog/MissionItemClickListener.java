/*
 * Runs a mission when its row is tapped. The mission is marked done before any work and restored
 * to its earlier state if anything throws. Ids "6" and any id ending in "9" go to the GameActivity
 * behind the list's context. Id "8" performs an action with the encoded session and reports
 * completion. All other ids go through MissionDialog.openMission.
 */
package org.brironor.utils.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.brironor.base.GameActivity;
import org.brironor.command.CommandSender;
import org.brironor.registry.GameState;
import org.brironor.utils.Base64Util;
import org.brironor.utils.action.ActionUtils;

final class MissionItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final MissionDialog dialog;
	MissionItemClickListener(MissionDialog dialog2) {
		dialog = dialog2;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MissionInfo mission = null;
		boolean donetask = false;
		try {
			mission = this.dialog.missions.get(position);
			donetask = mission.doneTask;
			mission.doneTask = true;
			// For example, "19" ends in 9 and takes the GameActivity branch, while "8" passes both
			// tests and takes the session branch.
			if (!mission.id.equals("6") && !mission.id.endsWith("9")) {
				if (mission.id.equals("8")) {
					String strSession = new String(
							Base64Util.encode(GameState.session.data));
					ActionUtils.perform(this.dialog.getContext(),
							"", strSession);
					CommandSender.getInstance()
							.reportMissionDone(mission.id);
				} else {
					MissionDialog.openMission(this.dialog, mission);

					// Redraws the rows so the new tick shows. It runs after openMission, so a
					// failed launch reaches the catch before the redraw.
					this.dialog.adapter.notifyDataSetChanged();
					// The mission-done report is sent only on the first tap of an undone mission, and never for
					// "setavatar".
					if (!"setavatar".equals(mission.url) && !donetask) {
						CommandSender.getInstance()
								.reportMissionDone(mission.id);
					}
				}
			} else {
				// The list's context may wrap the activity, so one wrapper level is removed before
				// the cast. A context that still is not a GameActivity throws, and the throw is
				// logged.
				Context context = this.dialog.listView.getContext();
				if (context instanceof ContextWrapper) {
					context = ((ContextWrapper) context).getBaseContext();
				}
				// Id 6 registers a MissionRewardCallback to receive a string result; the other ids
				// send the mission url as command text.
				if (mission.id.equals("6")) {
					((GameActivity) context)
							.setCallback(new MissionRewardCallback(this));
				} else {
					((GameActivity) context).sendCommandText(mission.url);
				}
			}
		} catch (Exception ex) {
			if (mission != null) {
				mission.doneTask = donetask;
			}
			Log.w("MissionItemClickListener", "Mission could not be run", ex);
		}
	}
}
