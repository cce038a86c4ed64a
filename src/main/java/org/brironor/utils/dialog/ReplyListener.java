/*
 * Callback for answering a mail. It receives the host and the mail's gameId, notice and
 * roomDescription.
 */
package org.brironor.utils.dialog;

public interface ReplyListener {
	void onReply(DialogHost source, int targetId, String sessionId, String description);
}
