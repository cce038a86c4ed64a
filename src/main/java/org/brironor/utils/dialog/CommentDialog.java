/*
 * Feedback popup with four radio-style image checkboxes and a text box. onClick maps each checkbox
 * to an index from 0 to 3 and passes it to selectCheckbox, which swaps the check images and sets
 * commentType from checkboxValues. OK sends commentType with the Base64 text through CommandSender
 * and closes; Cancel only closes. The sentinel Integer.MIN_VALUE marks clicks that change no
 * selection.
 */
package org.brironor.utils.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.songbai.online.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.utils.Base64Util;
import org.brironor.widget.ClickAnimator;

public final class CommentDialog extends BasePopupWindow implements View.OnClickListener {
	private EditText commentInput;
	private ImageView checkbox1;
	private ImageView checkbox2;
	private ImageView checkbox3;
	private ImageView checkbox4;
	/**
	 * Maps a checkbox index to the comment type that is sent; index 2 gives type 3.
	 */
	private static final int[] checkboxValues = new int[] { 1, 2, 3, 4 };
	/**
	 * Starts at 3 with commentType 4, so the fourth box counts as selected and tapping it first
	 * changes nothing.
	 */
	private int selectedIndex = 3;
	private int commentType = 4;

	public CommentDialog(final DialogHost dialogHost) {
		super(dialogHost);
	}

	/**
	 * Example: from index 3, selecting 1 unchecks image 3, checks image 1 and sets commentType to
	 * 2.
	 */
	private void selectCheckbox(final int index) {
		if (index == this.selectedIndex) {
			return;
		}
		final ImageView[] imageViews = new ImageView[] { this.checkbox1, this.checkbox2, this.checkbox3,
				this.checkbox4 };
		for (int i = 0, length = imageViews.length; i < length; ++i) {
			if (i == this.selectedIndex) {
				imageViews[i].setImageResource(R.drawable.button_radio_uncheck);
				break;
			}
		}
		this.selectedIndex = index;
		for (int j = 0, length2 = imageViews.length; j < length2; ++j) {
			if (j == this.selectedIndex) {
				imageViews[j].setImageResource(R.drawable.button_radio_check);
				this.commentType = CommentDialog.checkboxValues[j];
				return;
			}
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.box_comment;
	}

	@Override
	public final void bindViews(final View view) {
		this.commentInput = (EditText) view.findViewById(R.id.comment_content);
		this.checkbox1 = (ImageView) view.findViewById(R.id.checkbox_1);
		this.checkbox2 = (ImageView) view.findViewById(R.id.checkbox_2);
		this.checkbox3 = (ImageView) view.findViewById(R.id.checkbox_3);
		this.checkbox4 = (ImageView) view.findViewById(R.id.checkbox_4);
		this.checkbox1.setOnClickListener(this);
		this.checkbox2.setOnClickListener(this);
		this.checkbox3.setOnClickListener(this);
		this.checkbox4.setOnClickListener(this);
		ClickAnimator.bindTouchListener(view.findViewById(R.id.btn_ok), this);
		ClickAnimator.bindTouchListener(view.findViewById(R.id.btn_cancel), this);
	}

	@Override
	public final void onClick(final View view) {
		int selectedIndex;
		switch (view.getId()) {
		default: {
			selectedIndex = Integer.MIN_VALUE;
			break;
		}
		case R.id.checkbox_1: {
			selectedIndex = 0;
			break;
		}
		case R.id.checkbox_2: {
			selectedIndex = 1;
			break;
		}
		case R.id.checkbox_3: {
			selectedIndex = 2;
			break;
		}
		case R.id.checkbox_4: {
			selectedIndex = 3;
			break;
		}
		case R.id.btn_ok: {
			try {
				final String content = this.commentInput.getText().toString();
				// Empty text shows a hint, focuses the input and keeps the dialog open.
				if (TextUtils.isEmpty(content)) {
					this.showToast(this.getString2(R.string.comment_msg_hint));
					this.commentInput.requestFocus();
					selectedIndex = Integer.MIN_VALUE;
					break;
				}
				String data = content;
				try {
					// The text is encoded as UTF-8 and wrapped in Base64. If the charset lookup
					// fails, the raw text is sent instead.
					data = Base64Util.encode(content.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException ex2) {
					com.google.analytics.tracking.android.ar.a(ex2);
				}
				final CommandSender sendSender = CommandSender.getInstance();
				final int commentType = this.commentType;
				final Map<String, String> map = new HashMap<String, String>();
				map.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(109));
				map.put(AttrNames.getInstance().getName(84), String.valueOf(commentType));
				map.put(AttrNames.getInstance().getName(93), data);
				sendSender.send(map, true);
			} catch (Exception ex) {
				com.google.analytics.tracking.android.ar.a(ex);
			}
			this.dismiss();
			selectedIndex = Integer.MIN_VALUE;
			break;
		}
		case R.id.btn_cancel: {
			this.dismiss();
			selectedIndex = Integer.MIN_VALUE;
			break;
		}
		}
		// Only checkbox clicks reach here with a real index.
		if (selectedIndex != Integer.MIN_VALUE) {
			this.selectCheckbox(selectedIndex);
		}
	}
}
