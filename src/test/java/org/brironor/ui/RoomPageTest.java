/*
 * Attaches a RoomPage to a Robolectric activity, hands it one parsed command message, then reads
 * the two list views back: row counts, the number text of one row, and what a click on that row
 * reports. The listener copies its three arguments into the test's fields, so the assertions after
 * performItemClick read what the page passed.
 */
package org.brironor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.songbai.online.R;

import java.io.ByteArrayInputStream;

import org.brironor.data.AttrNames;
import org.brironor.data.CommandParser;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.ScoredItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The room list of reply 9: rooms of level 0 go to the free list, the others to the VIP list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomPageTest {
	/**
	 * Set only by the listener; they stay null and 0 if no click reaches it.
	 */
	private ScoredItem picked;
	private int[] pickedList;
	private int pickedPosition;

	static Command parse(String xml) throws Exception {
		AttrNames names = AttrNames.getInstance();
		names.load(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 201; i++) {
			xml = xml.replace("@" + i + "=", names.getName(i) + "=");
		}
		return new CommandParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void showsRoomsAndPassesThePickedOne() throws Exception {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		RoomPage page = new RoomPage();
		page.setListener(new RoomPageListener() {
			@Override
			public void onItemSelected(ScoredItem room, int[] availableRooms, int currentRoomId) {
				picked = room;
				pickedList = availableRooms;
				pickedPosition = currentRoomId;
			}

			@Override
			public void onSlideFinished() {
			}
		});
		// commitNow runs the transaction before returning, so the page is attached before the
		// message below is dispatched.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

		page.dispatchMessage(new CommandMessage(9, parse("<cmds @23=\"2\">"
				+ "<cmd @24=\"0\" @25=\"2\" @27=\"0\" @200=\"0\"/>"
				+ "<cmd @24=\"1\" @25=\"5\" @27=\"1\" @200=\"1\"/>"
				+ "<cmd @24=\"3\" @25=\"1\" @27=\"2\" @200=\"2\"/></cmds>")));

		ListView vip = (ListView) page.getRootView().findViewById(R.id.vip_room_list);
		ListView free = (ListView) page.getRootView().findViewById(R.id.tranning_room_list);
		assertEquals(2, vip.getAdapter().getCount());
		assertEquals(1, free.getAdapter().getCount());
		// VIP row 1 shows 4 in the room format, while the click on that row below reports id 3.
		TextView number = (TextView) vip.getAdapter().getView(1, null, vip).findViewById(R.id.item_number);
		assertEquals(activity.getString(R.string.room_formater).replace("{0}", "4"), number.getText().toString());

		vip.performItemClick(null, 1, 1);
		assertNotNull(picked);
		assertEquals(3, picked.getId());
		assertEquals(2, picked.getLevel());
		// Position is 2 although the click hit VIP row 1, so it is not the index within the VIP
		// list.
		assertEquals(2, picked.position);
		assertArrayEquals(new int[] { 1, 3 }, pickedList);
		assertEquals(1, pickedPosition);
	}
}
