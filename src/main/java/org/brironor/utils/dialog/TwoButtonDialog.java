/*
 * Titled message dialog with OK and cancel buttons. initView fills in the title, the message and
 * any given labels. A button click runs that button's callback with this dialog and then
 * dismisses.
 */
package org.brironor.utils.dialog;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.widget.ClickAnimator;

/**
 * OK-Cancel dialog show with title.
 */
public final class TwoButtonDialog extends BaseDialog2 implements
		android.view.View.OnClickListener {

	private String titleText;
	private String okText;
	private String cancelText;
	private String message;

	private SelectionCallback okListener;
	private SelectionCallback cancelListener;
	private Object tag = null;

	/**
	 * Read only in initView, so hideCancelButton must be called before the views are built.
	 */
	private boolean cancelVisible = true;

	/**
	 * create confirm dialog with two choices.
	 */
	public TwoButtonDialog(String title, String message,
			SelectionCallback okListener, SelectionCallback cancelListener, String okText,
			String cancelText, DialogHost host) {
		super(host);

		this.titleText = title;
		this.message = message;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
		this.okText = okText;
		this.cancelText = cancelText;
	}

	private Button okButton;
	private Button cancelButton;
	private TextView titleView;

	@Override
	public final void initView() {
		okButton = (Button) this.findViewById(R.id.ok_button);
		cancelButton = (Button) this.findViewById(R.id.cancel_button);
		if (!this.cancelVisible) {
			// A hidden cancel button also gets no click binding.
			cancelButton.setVisibility(View.GONE);
		} else {
			ClickAnimator.bindTouchListener(cancelButton, this);
		}
		titleView = (TextView) this.findViewById(R.id.txt_item_title);
		ClickAnimator.bindTouchListener(okButton, this);
		
		if (okText != null) {
			okButton.setText(okText);
		}

		if (cancelText != null) {
			// Applied even when the button is hidden, where it has no visible effect.
			cancelButton.setText(cancelText);
		}

		// The title view may be absent from the layout, hence the null check.
		if (titleText != null && titleView != null) {
			titleView.setText(titleText);
		}
		
		// message
		((TextView) findViewById(R.id.dialog_title)).setText(message);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.title_dialog_confirm;
	}
	
	public final void hideCancelButton () {
		this.cancelVisible = false;
	}

	@Override
	public final void onClick(View v) {
		// The callback runs before dismiss. If it throws, the exception is logged and the dialog
		// is still dismissed.
		try {
			// ok listener
			if (v.getId() == R.id.ok_button) {
				if (okListener != null) {
					Object selectedTag = tag;
					okListener.onSelected(this);
				}
			} else if (v.getId() == R.id.cancel_button) {
				if (cancelListener != null) {
					cancelListener.onSelected(this);
				}
			}

		} catch (Exception e) {
			Log.e("TwoButtonDialog", "selection callback failed", e);
		} finally {
			// Runs for every click, including clicks from views other than the two buttons.
			dismiss();
		}
	}
}
