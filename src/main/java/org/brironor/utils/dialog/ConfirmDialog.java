/*
 * Untitled message dialog with OK and cancel buttons. initView fills in the message and any given
 * button labels. A button click runs that button's callback with this dialog and then dismisses.
 */
package org.brironor.utils.dialog;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.widget.ClickAnimator;

// No Title
public final class ConfirmDialog extends BaseDialog2 implements View.OnClickListener {
	private String okText;
	private String cancelText;
	private String message;

	private SelectionCallback okListener;
	private SelectionCallback cancelListener;
	private Object tag = null;

	/**
	 * create confirm dialog with two choices.
	 */
	public ConfirmDialog(String message, SelectionCallback okListener,
			SelectionCallback cancelListener, String okText,
			String cancelText, DialogHost host) {
		super(host);

		this.message = message;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
		this.okText = okText;
		this.cancelText = cancelText;
	}

	/**
	 * create confirm dialog with two choices.
	 */
	public ConfirmDialog(String message, SelectionCallback okListener,
			SelectionCallback cancelListener, DialogHost host) {
		// Button labels stay null here, so initView keeps the labels the layout defines.
		super(host);

		this.message = message;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
	}

	public ConfirmDialog(String message, SelectionCallback okListener,
			DialogHost host) {
		// No cancel callback, so the cancel button only dismisses.
		this(message, okListener, null, host);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.no_title_dialog_confirm;
	}

	@Override
	public final void initView() {
		Button okButton = (Button) this.findViewById(R.id.ok_button);
		Button cancelButton = (Button) this.findViewById(R.id.cancel_button);

		// Both buttons route to onClick; the cancel button is bound even when no cancel callback
		// exists.
		ClickAnimator.bindTouchListener(okButton, this);
		ClickAnimator.bindTouchListener(cancelButton, this);

		if (this.okText != null) {
			okButton.setText(this.okText);
		}

		if (this.cancelText != null) {
			cancelButton.setText(this.cancelText);
		}

		// set message string
		((TextView) findViewById(R.id.dialog_title)).setText(this.message);
	}

	@Override
	public final void onClick(View v) {
		// The callback runs before dismiss. If it throws, the exception is logged and the dialog is
		// still dismissed.
		try {
			// A click from any other view matches neither branch but still reaches the finally
			// block and dismisses.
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
			Log.e("ConfirmDialog", "selection callback failed", e);
		} finally {
			dismiss();
		}
	}
}
