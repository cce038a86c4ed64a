/*
 * Holds one purchasable charge option. It is filled either from a command's attribute map through
 * applyCommand or from a JSON object through parseJson, and is then shown as HTML snippets and a
 * price label. The channel prefix ("sms", "iab" or anything else) decides which text and colour
 * getChannelHtml uses, and whether getPriceLabel adds a currency suffix. parseJson sets channel to
 * "iab", so items loaded from JSON take the in-app branch.
 */
package org.brironor.model;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.songbai.online.R;

import java.util.Map;

import org.brironor.handler.card.Command;
import org.brironor.utils.GameUtils;
import org.brironor.data.AttrNames;
import org.json.JSONObject;

public final class ChargeItem {
	/**
	 * Item ID, read from JSON.
	 */
	private String id;
	
	/**
	 * Charging channel; set to "iab" for items read from JSON.
	 */
	private String channel;
	
	private String title;
	
	private String smsText;
	
	private String cardValue;
	
	private String money;
	
	private String moneyPromo;
	
	private String description;
	
	private String price;
	
	private String promote;
	
	/**
	 * Stays 0 unless the source gives a non-empty value, and unparsable text also falls back to 0.
	 */
	private int goldType = 0;
	
	private static String lookupParam(Map<String, String> attrs, int attr) {
		return AttrNames.getInstance().getAttribute(attrs, attr);
	}
	
	/**
	 * Matched by prefix, so any "sms..." channel counts as SMS. SMS shows smsText in a light
	 * colour, IAP shows description, and every other channel shows the localized tutorial string.
	 */
	public Spanned getChannelHtml(Context activity) {
		if(channel.startsWith("sms")) { // SMS charging
			return Html.fromHtml("<font color=\"#ffffffcc\">" + smsText + "</font>");
		} else if(channel.startsWith("iab")) { // IAP
			return Html.fromHtml("<font color=\"#e38369\">" + description + "</font>");
		} else {
			return Html.fromHtml("<font color=\"#e38369\">" + activity.getString(R.string.charging_tutorial) + "</font>");
		}
	}
	
	public Spanned getSendHtml(Context activity) {
		// Joins two colours: the localized send label, then cardValue.
		return Html.fromHtml("<font color=\"#e38369\">" + activity.getString(R.string.charging_send_action) + "</font><font color=\"#ffffffcc\">" + cardValue + "</font>");
	}
	
	public CharSequence getPriceLabel() {
		if(channel.startsWith("sms")) { // SMS charging
			// For example, price "20000" becomes "20000 VNĐ", while "20.000 VNĐ" is returned
			// unchanged. Non-SMS prices are returned as they are.
			return !TextUtils.isEmpty(price) && price.contains("VNĐ") ? price : (price + " VNĐ");
		}
		return price;
	}
	
	public void applyCommand(Command cmd) {
		// Every field below is overwritten with whatever the lookup returns for its numeric key,
		// so values from an earlier parse do not survive. The one exception is goldType, which
		// keeps its old value when its attribute is empty.
		Map<String, String> attrs = cmd.getParams();
		
		// Attribute 22 fills code, not id; id is only set by parseJson.
		code = lookupParam(attrs, 22);
		channel = lookupParam(attrs, 29);
		title = lookupParam(attrs, 30);
		smsText = lookupParam(attrs, 31);
		cardValue = lookupParam(attrs, 32);
		money = lookupParam(attrs, 90);
		price = lookupParam(attrs, 33);
		description = lookupParam(attrs, 162);
		moneyPromo = lookupParam(attrs, 163);
		promote = lookupParam(attrs, 176);
		String tmp = lookupParam(attrs, 175);
		if(!TextUtils.isEmpty(tmp)) {
			goldType = GameUtils.parseIntOrDefault(tmp, 0);
		}
	}
	
	public void parseJson(JSONObject attrs) {
		// A null object leaves every field untouched.
		if(attrs == null) {
			return;
		}
		
		try {
			// Only keys that are present are copied, so a partial object keeps the other fields
			// from earlier calls. Any exception is swallowed, and fields assigned before the
			// failure keep their new values.
			if(attrs.has("id")) id = attrs.getString("id");
			channel = "iab";
			if(attrs.has("title")) title = attrs.getString("title");
			if(attrs.has("description")) description = attrs.getString("description");
			if(attrs.has("price")) price = attrs.getString("price");
			if(attrs.has("money")) money = attrs.getString("money");
			if(attrs.has("moneypr")) moneyPromo = attrs.getString("moneypr");
			if(attrs.has("promote")) promote = attrs.getString("promote");
			if(attrs.has("goldtype")) {
				String tmp = attrs.getString("goldtype");
				if(!TextUtils.isEmpty(tmp)) {
					goldType = GameUtils.parseIntOrDefault(tmp, 0);
				}
			}
		} catch(Exception e) {
		}
	}
	
	public String getPromote() {
		return promote;
	}
	
	public String getId() {
		return id;
	}
	
	public String getChannel() {
		return channel;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getSmsText() {
		return smsText;
	}
	
	public String getCardValue() {
		return cardValue;
	}
	
	public String getMoney() {
		return money;
	}
	
	public String getPrice() {
		return price;
	}
	
	public String getMoneyPromo() {
		return moneyPromo;
	}
	
	public int getGoldType() {
		return goldType;
	}
	
	/**
	 * Written only by applyCommand; parseJson leaves it unchanged.
	 */
	private String code;
}
