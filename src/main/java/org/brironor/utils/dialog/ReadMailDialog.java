/*
 * Popup that shows one MessageData as a mail. The header shows sessionId, and the title and body
 * show notice and roomDescription rendered through the emoticon spanner. Its dismiss, reply and
 * delete buttons all go to onClick. Delete sends a delete request for the mail's gameId, and reply
 * opens a SendMailDialog or calls ReplyListener depending on isEnabled.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.chat.ChatLogStore;
import org.brironor.chat.EmoticonSpanner;
import org.brironor.model.MessageData;
import org.brironor.command.CommandSender;
import org.brironor.widget.ClickAnimator;

public final class ReadMailDialog extends BasePopupWindow implements View.OnClickListener {
	private MessageData mail;
	private ReplyListener replyListener;

	public ReadMailDialog(DialogHost host, MessageData messageData) {
		super(host);
		this.mail = messageData;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.read_mail_dl;
	}

	@Override
	public final void bindViews(View v) {
		final TextView popupHeader = (TextView) v.findViewById(R.id.title_popup);
		final Button btnReply = (Button) v.findViewById(R.id.reply_email);
		final TextView emailTitle = (TextView) v.findViewById(R.id.title_email);
		final EmoticonSpanner sp = ChatLogStore.getEmotionAdapter(v.getContext());
		final TextView emailContent = (TextView) v.findViewById(R.id.content_email);

		ClickAnimator.bindTouchListener(v.findViewById(R.id.dismiss_button), this);
		ClickAnimator.bindTouchListener(btnReply, this);
		ClickAnimator.bindTouchListener(v.findViewById(R.id.delete_email), this);

		// When isEnabled is false, the reply button is removed from the layout, the dismiss button
		// is shown, and the delete button is restyled.
		if (!mail.isEnabled) {
			btnReply.setVisibility(View.GONE);
			v.findViewById(R.id.dismiss_button).setVisibility(View.VISIBLE);
			v.findViewById(R.id.delete_email).setBackgroundResource(R.drawable.yellow_btn);
		}

		popupHeader.setText(mail.sessionId);
		// The same EmoticonSpanner renders both the title and the content.
		emailTitle.setText(sp.toSpannable(mail.notice));
		emailContent.setText(sp.toSpannable(mail.roomDescription));
	}

	public final void setReplyListener(ReplyListener replyListener) {
		this.replyListener = replyListener;
	}

	@Override
	public final void onClick(View source) {
		switch (source.getId()) {
		case R.id.reply_email:
			if (!mail.isEnabled) {
				if (replyListener != null) {
					replyListener.onReply(host, mail.gameId, mail.notice, mail.roomDescription);
				}
			}
			else {
				final SendMailDialog dialog = new SendMailDialog(host);
				// The compose dialog opens with the mail's gameId, sessionId and notice, and an
				// empty final argument.
				dialog.setData(false, mail.gameId, mail.sessionId, mail.notice, "");
				dialog.show();
			}
			// The popup closes after either reply path.
			dismiss();
			break;
		case R.id.delete_email:
			// The mail is identified by gameId in the delete request.
			CommandSender.getInstance().deleteOpenMail(mail.gameId);
		// Delete falls through on purpose, so it sends the delete and then dismisses.
		case R.id.dismiss_button:
			dismiss();
			break;
		}
	}
}
