package org.brironor.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Map;

import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.handler.card.CommandMessage;
import org.brironor.utils.Base64Util;
import org.brironor.widget.ClickAnimator;

/**
 * The compose-mail tab: recipient, title and body, a send button, and a friend button that asks
 * for the friend picker (reply 106). A forwarded message 43 means the mail went out and clears the
 * title and body.
 */
public final class SendEmailPage extends BaseFragment implements View.OnClickListener {
	private EditText recipientInput;
	private EditText titleInput;
	private EditText contentInput;
	private View friendButton;
	private String recipient;
	private boolean friendButtonHidden = false;

	@Override
	public final int getLayoutId() {
		return R.layout.send_email_page;
	}

	@Override
	public final void initViews(View rootView) {
		recipientInput = (EditText) rootView.findViewById(R.id.input_email_to);
		titleInput = (EditText) rootView.findViewById(R.id.input_email_title);
		contentInput = (EditText) rootView.findViewById(R.id.input_email_content);
		friendButton = rootView.findViewById(R.id.friend_button);
		recipientInput.setText(recipient);
		if (friendButtonHidden) {
			friendButton.setVisibility(View.GONE);
		}
		ClickAnimator.bindTouchListener(friendButton, this);
		ClickAnimator.bindTouchListener(rootView.findViewById(R.id.send_email), this);
	}

	@Override
	public final void onMessage(CommandMessage msg) {
		if (msg.code == 43) {
			titleInput.setText(null);
			contentInput.setText(null);
		}
	}

	/**
	 * Sets the recipient, also before the view exists.
	 */
	public final void setRecipient(String name) {
		this.recipient = name;
		if (recipientInput != null) {
			recipientInput.setText(name);
		}
	}

	/**
	 * Puts the friend picked in the picker into the recipient field.
	 */
	public final void fillRecipient(String name) {
		setRecipient(name);
		if (recipientInput != null) {
			selectAllOnFocus(recipientInput);
		}
	}

	/**
	 * For a page whose recipient is fixed by the screen.
	 */
	public final void hideFriendButton() {
		this.friendButtonHidden = true;
		if (friendButton != null) {
			friendButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.friend_button: {
			Map<String, String> params = new HashMap<String, String>();
			params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(106));
			CommandSender.getInstance().send(params, true);
			break;
		}
		case R.id.send_email: {
			String to = recipientInput.getText().toString();
			String content = contentInput.getText().toString();
			// Only the body is required; an empty title is sent as it is.
			if (TextUtils.isEmpty(content)) {
				showToast(getString(R.string.email_content_not_empty));
				contentInput.requestFocus();
				return;
			}
			CommandSender.getInstance().sendRequest(to, 0,
					Base64Util.encode(titleInput.getText().toString().getBytes()),
					Base64Util.encode(content.getBytes()));
			break;
		}
		}
	}
}
