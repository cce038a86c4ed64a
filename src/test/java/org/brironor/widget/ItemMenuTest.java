package org.brironor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A bottom-menu slot fires its action while live; a delayed slot (or a plain switch) only flips,
 * and its listener sees the state before the flip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ItemMenuTest {
	private final List<String> events = new ArrayList<String>();

	private ItemMenu slot() {
		ItemMenu menu = new ItemMenu(RuntimeEnvironment.getApplication());
		menu.setClickHandler(new ItemMenuListener() {
			@Override
			public void onMenuOpened(ItemMenu itemMenu) {
				events.add("opened");
			}

			@Override
			public void onMenuClosed(ItemMenu itemMenu) {
				events.add("closed " + itemMenu.isChecked());
			}
		});
		return menu;
	}

	@Test
	public void liveSlotFiresAndDelayedSlotToggles() {
		ItemMenu live = slot();
		live.setActive(true);
		live.performClick();

		ItemMenu delayed = slot();
		delayed.setActive(true);
		delayed.setDelayed(true);
		delayed.performClick();

		assertEquals("[opened, closed false]", events.toString());
		assertTrue(delayed.isToggled());
	}
}
