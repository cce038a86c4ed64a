/*
 * Checks the friend picker used for reply 106. The page is mounted in a bare FragmentActivity and
 * fed a parsed two-row reply directly through dispatchMessage, with no server. The test checks the
 * row count and the hidden empty label, then clicks a row and reads what reached the listener.
 */
package org.brironor.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.songbai.online.R;

import org.brironor.handler.card.CommandMessage;
import org.brironor.model.ActionInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The friend picker of reply 106: one row per friend, a tap hands that friend on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommandListPageTest {
	/**
	 * Set by the listener on a tap; stays null if nothing is chosen.
	 */
	private ActionInfo chosen;

	@Test
	public void listsFriendsAndPassesTheTappedOne() throws Exception {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		CommandListPage page = new CommandListPage();
		page.setListener(new CommandSelectListener() {
			@Override
			public void onItemChosen(ActionInfo item) {
				chosen = item;
			}
		});
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

		// Each cmd's @35 becomes the ActionInfo's userId, as the later check on "binh" shows.
		page.dispatchMessage(new CommandMessage(106, RoomPageTest.parse("<cmds>"
				+ "<cmd @35=\"anna\" @6=\"a1\"/><cmd @35=\"binh\" @6=\"b2\"/></cmds>")));

		ListView list = (ListView) page.getRootView().findViewById(R.id.list_view_id);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, page.getRootView().findViewById(R.id.empty_label_id).getVisibility());
		// Position 1 is the second cmd, so the listener must receive binh's item.
		list.performItemClick(null, 1, 1);
		assertEquals("binh", chosen.userId);
	}
}
