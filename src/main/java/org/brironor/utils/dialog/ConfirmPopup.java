/*
 * Confirmation popup that adds a title and OK and cancel buttons to the base popup's vertical
 * tracks container, then routes button clicks to callbacks. setupWindow inflates this content
 * after the base setup has run and applies the optional button labels and the title. onClick picks
 * a callback by the clicked view's id and passes the popup itself to it. It dismisses the popup
 * afterwards, even when the callback throws.
 */
package org.brironor.utils.dialog;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.widget.ClickAnimator;

public final class ConfirmPopup extends VerticalPopupBase implements OnClickListener
{
	private String title;
	private SelectionCallback okCallback;
	private String okText;
	private String cancelText;
	private SelectionCallback cancelCallback;

	/**
	 * The public constructor passes no cancel callback, so the cancel button only dismisses.
	 */
	public ConfirmPopup(String title, SelectionCallback okCallback, DialogHost host)
	{
		this(title, okCallback, host, (SelectionCallback) null);
	}

	private ConfirmPopup(String title, SelectionCallback okCallback, DialogHost host, SelectionCallback cancelCallback)
	{
		super(host);
		this.title = title;
		this.okCallback = okCallback;
		this.cancelCallback = cancelCallback;
	}

	@Override
	public void onAnchorShow(View anchor, boolean animate)
	{
		super.onAnchorShow(anchor, animate);
	}

	@Override
	protected void setupWindowSize()
	{
		// Both sizes wrap content, so the window fits the inflated title and buttons.
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void setupWindow()
	{
		super.setupWindow();
		View contentView = this.inflater.inflate(R.layout.popup_showat_content, null);
		this.tracks.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Button okButton = (Button) contentView.findViewById(R.id.ok_button);
		Button cancelButton = (Button) contentView.findViewById(R.id.cancel_button);
		ClickAnimator.bindTouchListener(okButton, this);
		ClickAnimator.bindTouchListener(cancelButton, this);
		
		// Each button keeps its inflated label unless okText or cancelText has been set; the title
		// is written every time, even when it is null.
		if (this.okText != null)
			okButton.setText(this.okText);
		
		if (this.cancelText != null)
			cancelButton.setText(this.cancelText);
		
		((TextView) contentView.findViewById(R.id.dialog_title)).setText(this.title);
	}

	private Object payload = null;


	@Override
	public void onClick(View v)
	{
		try
		{
			if (v.getId() == R.id.ok_button)
			{
				if (this.okCallback != null)
				{
					SelectionCallback callback = this.okCallback;
					Object data = payload;
					callback.onSelected(this);
				}
			}
			else if (v.getId() == R.id.cancel_button)
			{
				if (this.cancelCallback != null)
				{
					this.cancelCallback.onSelected(this);
				}
			}

		}
		catch (Exception e)
		{
			Log.e("ConfirmPopup", "Selection callback failed", e);
		}
		finally
		{
			// Dismissal sits in finally, so the popup closes after a click on either button, after
			// a click from any other view, and after a callback that throws.
			this.dismiss();
		}
	}
}
