/*
 * Checks the table list page for reply 10, fed a parsed reply directly with no server. The page's
 * category, row index and offset are set before it is added, and each comes back to the listener
 * with the tapped table. The test covers table names, the lock icon, the loading flag and the
 * join.
 */
package org.brironor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.handler.card.CommandMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The table list of reply 10, and the join a tapped table asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListBoardPageTest {
	/**
	 * Holds the listener's arguments joined with commas, so one assertion checks all five in
	 * order.
	 */
	private String chosen;

	@Test
	public void showsTablesAndJoinsTheTappedOne() throws Exception {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		ListBoardPage page = new ListBoardPage();
		// Category 9, row 1 and offset 2 return unchanged as type, rowIndex and colIndex in the
		// listener.
		page.setCategory(9);
		page.setRowIndex(1);
		page.setOffset(2);
		page.setListener(new OnItemChosenListener() {
			@Override
			public void onItemChosen(int type, int rowIndex, int colIndex, int pin, String rules) {
				chosen = type + "," + rowIndex + "," + colIndex + "," + pin + "," + rules;
			}
		});
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

		// @18 of 4 shows as "05" and 11 as "12", the id plus one in two digits. The first row,
		// with @25 of 2 and @155 of 1, shows the lock; the second, with @25 of 0, hides it.
		page.dispatchMessage(new CommandMessage(10, RoomPageTest.parse("<cmds @24=\"2\" @2=\"solo\">"
				+ "<cmd @18=\"4\" @19=\"T5\" @20=\"500\" @25=\"2\" @139=\"4\" @155=\"1\"/>"
				+ "<cmd @18=\"11\" @20=\"1000\" @25=\"0\" @139=\"9\"/></cmds>")));

		GridView grid = (GridView) page.getRootView().findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("05", ((TextView) first.findViewById(R.id.center_board_name)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.lock_board).getVisibility());
		View second = grid.getAdapter().getView(1, null, grid);
		assertEquals("12", ((TextView) second.findViewById(R.id.center_board_name)).getText().toString());
		assertEquals(View.GONE, second.findViewById(R.id.lock_board).getVisibility());
		// After this reply the page has loading turned off.
		assertFalse(page.isLoadingEnabled());

		grid.performItemClick(null, 1, 1);
		// Traced: category 9, row 1, offset 2, then the tapped table's @18 of 11 as the pin and
		// the reply's @2 "solo" as the rules.
		assertEquals("9,1,2,11,solo", chosen);
	}
}
