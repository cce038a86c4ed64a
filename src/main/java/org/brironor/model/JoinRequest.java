package org.brironor.model;

/**
 * A table join held back while a dialog asks first: the six ints in sendTableRequest order
 * (attributes 23, 12, 24, 200, 27, 18) and the text the dialog shows.
 */
public final class JoinRequest {
	public String description;
	public int chairId;
	public int betStyle;
	public int boardId;
	public int stage;
	public int pricePerMatch;
	public int playerType;

	public JoinRequest(String description, int chairId, int betStyle, int boardId, int stage,
			int pricePerMatch, int playerType) {
		this.description = description;
		this.chairId = chairId;
		this.betStyle = betStyle;
		this.boardId = boardId;
		this.stage = stage;
		this.pricePerMatch = pricePerMatch;
		this.playerType = playerType;
	}
}
