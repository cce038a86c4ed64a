package stub.server;

/**
 * The one protocol name list of this project (stand-in for the missing ext/ext.db and ext/attrs.db
 * vocabulary): index = id. NamesAssets writes the client's two assets from it and the stand-in
 * server uses the same arrays, so both sides agree. Names the code uses literally keep that name
 * (attr 22 "name", 56 "rqid", ext 113 "CLEAR-TASK"); the names the loaders register themselves
 * (ext 122-145, attrs 198-213) are copied here for the server and left out of the assets. Every
 * other name is a fixed-width token of our own ("E007", "a007"), so none contains another
 * (the code tests menu strings with indexOf/contains) and none equals a plain attribute the code
 * reads literally (reggift, buttonlink, money, level, sid, v, bet, des, ...).
 */
public final class Names {
	/** Ids below this come from ext.db; the rest are registered by ExtNames.load. */
	public static final int EXT_ASSET_COUNT = 122;
	/** Ids below this come from attrs.db; the rest are registered by AttrNames.load. */
	public static final int ATTRS_ASSET_COUNT = 198;

	public static final String[] EXT = new String[146];
	public static final String[] ATTRS = new String[214];

	static {
		for (int i = 0; i < EXT.length; i++) {
			EXT[i] = String.format("E%03d", i);
		}
		for (int i = 0; i < ATTRS.length; i++) {
			ATTRS[i] = String.format("a%03d", i);
		}
		EXT[113] = "CLEAR-TASK";
		String[] fixedExt = {"MISSIONLIST", "MISSIONDONE", "MISSION", "BUDS-LISTING", "BUDS-ITEM", "BUDS-PICK",
				"BUDS-ISSUE", "BUDS-LOGS", "SPIN-INFO", "SPIN", "SPIN-BUY", "SPIN-INVITE", "BETTING", "DOUBLE", "RESET",
				"CANCEL", "NOTODD", "NOTEVEN", "GETALL", "OPEN", "REGBOSS", "WAITBET", "DAILYGIFT", "REGGIFT"};
		System.arraycopy(fixedExt, 0, EXT, EXT_ASSET_COUNT, fixedExt.length);
		ATTRS[22] = "name";
		ATTRS[56] = "rqid";
		String[] fixedAttrs = {"url", "topup_pr", "rcolumn", "xpreceive", "perpack", "invited", "mustinvite", "rate",
				"devisions", "ratio", "isdealer", "added", "pots", "dealerwin", "pot", "timesend"};
		System.arraycopy(fixedAttrs, 0, ATTRS, ATTRS_ASSET_COUNT, fixedAttrs.length);
	}

	private Names() {
	}
}
