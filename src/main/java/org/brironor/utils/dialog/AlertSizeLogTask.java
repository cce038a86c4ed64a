/*
 * Posted by the priority alert onto its parent view; when it runs, it finds that parent inside the
 * stored root view and formats the parent's width and height into a string.
 */
package org.brironor.utils.dialog;

import android.view.View;

import com.songbai.online.R;

final class AlertSizeLogTask implements Runnable {

	final PriorityAlertPopup alert;
	final View rootView;
	
	AlertSizeLogTask(PriorityAlertPopup alert, View v) {
		this.alert = alert;
		this.rootView = v;
	}
	
	@Override
	public final void run() {
		View view = this.rootView.findViewById(R.id.parent);
		String msgTmp = "w: " + view.getWidth() + ",h: " + view.getHeight();
	}
}
