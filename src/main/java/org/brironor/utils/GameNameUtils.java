package org.brironor.utils;

import android.util.SparseArray;

/**
 * Display names of the games by game id, the ids GameState keys its rule pages by.
 */
public final class GameNameUtils {
	private static final SparseArray<String> NAMES = new SparseArray<String>(12);

	static {
		NAMES.put(0, "Tiến Lên Miền Nam");
		NAMES.put(1, "Phỏm");
		NAMES.put(2, "Xâm");
		NAMES.put(3, "Mậu Binh");
		NAMES.put(4, "Xì Tố");
		NAMES.put(5, "Xì Dzách");
		NAMES.put(6, "Bài Cào");
		NAMES.put(7, "Tiến Lên Đếm Lá");
		NAMES.put(8, "Liêng");
		NAMES.put(9, "Poker");
		NAMES.put(11, "Ba Cây");
		NAMES.put(12, "Xóc Đĩa");
	}

	/** Bài cào with sub type 1 is Ba Cây (game 11), as HelpUtils maps it. "" for an unknown id. */
	public static String getGameName(int gameId, int subType) {
		if (gameId == 6 && subType == 1) {
			gameId = 11;
		}
		return NAMES.get(gameId, "");
	}
}
