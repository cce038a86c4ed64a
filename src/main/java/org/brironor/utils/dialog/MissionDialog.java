/*
 * Full-screen dialog listing missions built from the child Commands of the Command given to it.
 * initView parses each child into a MissionInfo, fills the shared list and refreshes the adapter.
 * Row taps go to MissionItemClickListener, which calls openMission to launch the mission from its
 * fields. The close and back buttons both dismiss the dialog, and it has no entrance animation.
 */
package org.brironor.utils.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

import org.brironor.root.ProfileActivity;
import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Vector;

import org.brironor.handler.WeakReferenceHandler;
import org.brironor.handler.card.Command;
import org.brironor.utils.Singleton;

public final class MissionDialog extends BaseDialog2 implements
		View.OnClickListener {
	private WeakReferenceHandler<MissionDialog> handler;
	/**
	 * Shared with the adapter by reference and filled once in initView.
	 */
	protected ArrayList<MissionInfo> missions;
	protected MissionAdapter adapter;
	ListView listView;
	private Command command;

	/**
	 * The Command is kept until initView, which reads its children, so it must not be null.
	 */
	public MissionDialog(DialogHost host, Command command) {
		super(host);
		this.handler = new MissionHandler(this, this);
		this.missions = new ArrayList<MissionInfo>();
		this.command = command;
	}

	/**
	 * Checks the url for "setavatar", then fbId, then appId, then any other url, and the first
	 * match wins. For example, a mission with both fbId and appId opens only the page.
	 */
	static void openMission(MissionDialog dialog, MissionInfo mission) {
		Context ctx = dialog.controller.getContext();
		System.out.println(">>>>>>>>>" + mission.fbId);

		if ("setavatar".equals(mission.url)) {
			Intent intent = new Intent(ctx, ProfileActivity.class);
			intent.putExtra("addEventListener", true);
			intent.putExtra("showPopupChangeAvatar", true);
			ctx.startActivity(intent);
		} else if (!TextUtils.isEmpty(mission.fbId)) {
			Singleton.getInstance();
			String pageId = mission.fbId;
			// This branch needs an Activity for startActivityForResult; with any other context it
			// does nothing.
			if (ctx instanceof Activity) {
				Activity activity = (Activity) ctx;
				Intent intent;
				// prefer the Facebook app when installed, else the web page
				try {
					// getPackageInfo throws when the package is not installed, which sends control
					// to the web-page fallback.
					activity.getPackageManager().getPackageInfo(
							"com.facebook.katana", 0);
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("fb://page/" + pageId));
				} catch (Exception ex) {
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://www.facebook.com/" + pageId));
				}
				activity.startActivityForResult(intent, 13578);
			}
		} else if (!TextUtils.isEmpty(mission.appId)) {
			String appId = mission.appId;
			// If no activity handles the market scheme, the store's web page is opened instead.
			try {
				ctx.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + appId)));
			} catch (ActivityNotFoundException ex) {
				ctx.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ appId)));
			}
		} else if (!TextUtils.isEmpty(mission.url)) {
			// newer Facebook apps can open the link in-app, others use the browser
			try {
				PackageInfo pInfo = ctx.getPackageManager()
						.getPackageInfo("com.facebook.katana", 0);
				int versionCode = pInfo.versionCode;
				// Throwing here reuses the catch below. An older app version, a missing app and a
				// failed launch all end by viewing the url directly.
				if (versionCode < 3002850) {
					throw new Exception();
				}
				Uri uri = Uri.parse("fb://facewebmodal/f?href="
						+ mission.url);
				ctx.startActivity(new Intent(Intent.ACTION_VIEW,
						uri));
			} catch (Exception ex) {
				ctx.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(mission.url)));
			}
		}
	}

	@Override
	protected Animation createShowAnimation() {
		return null;
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.list_view_id);
		adapter = new MissionAdapter(this.getContext(), missions);
		listView.setAdapter(this.adapter);
		findViewById(R.id.back_button).setOnClickListener(this);
		this.findViewById(R.id.x_button).setOnClickListener(this);
		listView.setOnItemClickListener(new MissionItemClickListener(this));
		// A null child list leaves the list empty. Otherwise each child becomes one MissionInfo,
		// in the same order.
		Vector<Command> items = this.command.getChildren();
		if (items != null) {
			java.util.Iterator<Command> iter = items.iterator();
			while (iter.hasNext()) {
				MissionInfo info = new MissionInfo();
				info.parseCommand(iter.next());
				missions.add(info);
			}
		}
		// The adapter was attached before the items were added, so it has to be told the data
		// changed.
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getLayoutId() {
		return R.layout.mission_dialog_box;
	}

	@Override
	public final void onClick(View btn) {
		if (btn.getId() == R.id.x_button || btn.getId() == R.id.back_button) {
			this.dismiss();
		}
	}
}
