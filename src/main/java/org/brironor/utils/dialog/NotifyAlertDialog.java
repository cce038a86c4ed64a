/*
 * Popup alert with a title, a description, buttons added through addButton, and an optional timed
 * auto-dismiss. Each button reports its TextRange to the ButtonCallback and then closes the popup.
 * When the delay is above zero, bindViews schedules an AutoDismissRunnable on this dialog's
 * Handler. onDismissed removes that task, so it cannot fire after an earlier dismissal.
 */
package org.brironor.utils.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.utils.model.TextRange;
import org.brironor.widget.ClickAnimator;

public final class NotifyAlertDialog extends BasePopupWindow {
	protected ButtonCallback callback;
	private TextView titleView;
	private TextView descView;
	private String title = null;
	/**
	 * Created on the constructing thread, so the auto-dismiss task runs on that thread's looper.
	 */
	private Handler handler = new Handler();
	private Context context2;
	private ViewGroup buttonContainer;
	private int buttonCount;
	private LayoutInflater inflater;
	private int alertType;
	private String desc;
	private long autoDismissDelay;
	private Runnable dismissTask;

	public NotifyAlertDialog(ButtonCallback _callback, String _title,
			String _desc, int _iconId, long _autoDismissTime, DialogHost parent) {
		super(parent);
		context2 = parent.getContext();
		this.callback = _callback;
		this.host = parent;
		this.title = _title;
		this.desc = _desc;
		this.alertType = _iconId;
		this.autoDismissDelay = _autoDismissTime;
		inflater = (LayoutInflater) context2
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void cancelAutoDismiss() {
		if (dismissTask != null) {
			handler.removeCallbacks(dismissTask);
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.notify_alert_layout;
	}

	@Override
	public void bindViews(View root) {
		buttonContainer = (ViewGroup) root.findViewById(R.id.buttons_container);
		titleView = (TextView) root.findViewById(R.id.alert_title);
		titleView.setText(title);

		descView = (TextView) root.findViewById(R.id.txt_notify_desc);
		descView.setText(desc);

		// A delay of zero or less turns auto-dismiss off. Any pending task is removed first, so
		// binding again leaves only one scheduled task.
		if (autoDismissDelay > 0) {
			cancelAutoDismiss();
			dismissTask = new AutoDismissRunnable(this);
			handler.postDelayed(dismissTask, autoDismissDelay);
		}
	}

	/**
	 * Must run after bindViews, because buttons go into the container found there. A valid range
	 * gets the red layout and any other range gets the gray one.
	 */
	public final void addButton(TextRange btnInfo) {
		View button = null;
		if (btnInfo.valid) {
			button = inflater.inflate(R.layout.btn_prior_red_layout, null);
		} else {
			button = inflater.inflate(R.layout.btn_prior_gray_layout, null);
		}
		Button topButton = (Button) button.findViewById(R.id.button_id);
		// The button's tag holds the range prefix and its label holds the suffix.
		topButton.setTag(btnInfo.prefix);
		topButton.setText(btnInfo.suffix);
		int ii = btnInfo.startIndex;
		ClickAnimator.bindTouchListener(topButton, new ButtonClickListener(this,
				btnInfo, ii));

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				(int) context2.getResources().getDimension(R.dimen.layx150),
				(int) context2.getResources().getDimension(R.dimen.layy50));
		// Only the first button has no left margin. With three buttons, the second and third each
		// get the layx10 gap.
		if (buttonCount != 0) {
			params2.setMargins((int) context2.getResources().getDimension(
					R.dimen.layx10), 0, 0, 0);
		}

		// buttonCount serves as both the insert index and the running total, so buttons appear in
		// the order addButton was called.
		buttonContainer.addView(button, buttonCount++, params2);
	}


	@Override
	public void onDismissed(boolean finished) {
		super.onDismissed(finished);
		cancelAutoDismiss();
	}
}
