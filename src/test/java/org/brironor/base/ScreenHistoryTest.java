package org.brironor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import org.brironor.registry.GameState;
import org.brironor.root.ListBoardActivity;
import org.brironor.root.ListRoomActivity;
import org.brironor.screens.ScreenNames;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Back from a screen goes through the screen history, keyed by the screen's own name: the
 * previous screen is opened again only when it is not the one underneath.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenHistoryTest {
	private static final String[] NAMES = ScreenNames.SCREEN_NAMES;

	@Test
	public void backOpensThePreviousScreenOnlyWhenItIsNotUnderneath() {
		// Home, room list, table list: back from the tables only closes them.
		ListBoardActivity boards = Robolectric.buildActivity(ListBoardActivity.class).get();
		assertEquals(NAMES[3], boards.getLocalClassName());
		history(NAMES[1], NAMES[2], NAMES[3]);
		boards.finishToPrevious(NAMES[3], NAMES[2], new Intent(boards, ListRoomActivity.class));
		assertNull(shadowOf(boards).getNextStartedActivity());
		assertTrue(boards.isFinishing());
		assertEquals(Arrays.asList(NAMES[1], NAMES[2]), new ArrayList<String>(GameState.screenHistory));

		// Tables opened straight from home: back opens the room list.
		boards = Robolectric.buildActivity(ListBoardActivity.class).get();
		history(NAMES[1], NAMES[3]);
		boards.finishToPrevious(NAMES[3], NAMES[2], new Intent(boards, ListRoomActivity.class));
		assertEquals(ListRoomActivity.class.getName(),
				shadowOf(boards).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Arrays.asList(NAMES[1]), new ArrayList<String>(GameState.screenHistory));
	}

	private static void history(String... names) {
		GameState.screenHistory.clear();
		for (String name : names) {
			GameState.screenHistory.push(name);
		}
	}
}
