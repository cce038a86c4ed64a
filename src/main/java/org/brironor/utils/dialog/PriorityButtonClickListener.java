/*
 * Click handler for one alert button: it passes the button's TextRange to the alert's
 * ButtonCallback, if one is set, then posts the alert's dismissal to the clicked view. The
 * dismissal therefore runs after this click handling returns.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import org.brironor.utils.model.TextRange;

final class PriorityButtonClickListener implements OnClickListener {

	final PriorityAlertPopup alert;
	final TextRange item;
	final int index;
	
	PriorityButtonClickListener(PriorityAlertPopup alert, TextRange o, int n) {
		this.alert = alert;
		this.item = o;
		this.index = n;
	}
	
	@Override
	public final void onClick(View v) {
		
		if (this.alert.listener != null)
		{
			ButtonCallback callback = this.alert.listener;
			PriorityAlertPopup alert = this.alert;
			TextRange item = this.item;
			int index = this.index;
			callback.onButtonClick(item);
		}
		
		v.post(new PriorityButtonDismissTask(this));
	}
}
