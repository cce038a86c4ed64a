package org.brironor.model;

import java.util.Map;

import org.brironor.data.AttrNames;
import org.brironor.utils.GameUtils;

/**
 * The table's own settings from the join reply (ext 11), kept by SlotManager.setConfig: the bet
 * (a89, later changed by code 39), the password a seat change sends again (a19, the attribute the
 * join request carries it in), the pot the dealer shows on joining (a212 "pot") and the host's
 * user id (a35). Premium is set while a hand is on (SlotManager.setPremium).
 */
public final class XmlParser {
	private String betValue;
	private String hint;
	private long timeLeft;
	private String host;
	private boolean premium;
	
	private static String lookupParam(Map<String, String> attrs, int attr) {
		return AttrNames.getInstance().getAttribute(attrs, attr);
	}
	
	public void parse(Map<String, String> attrs) {
		betValue = lookupParam(attrs, 89);
		hint = lookupParam(attrs, 19);
		timeLeft = GameUtils.parseLongOrDefault(lookupParam(attrs, 212));
		host = lookupParam(attrs, 35);
	}
	
	/**
	 * Code 39: the host set a new bet.
	 */
	public void update(String betValue) {
		this.betValue = betValue;
	}
	
	public void setPremium(boolean premium) {
		this.premium = premium;
	}
	
	/**
	 * Whether the logged-in user is the table's host.
	 */
	public boolean isCurrentUser() {
		return PlayerState.isCurrentUser(host);
	}
	
	public String getBetValue() {
		return betValue;
	}
	
	public String getHint() {
		return hint;
	}
	
	public long getTimeLeft() {
		return timeLeft;
	}
}
