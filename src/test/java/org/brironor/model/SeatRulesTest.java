/*
 * Checks three model rules. A seat is the local player's when its user-id attribute matches the
 * session user set on ChatLogStore. A card string parses into sections of numbered groups of
 * cards. Phom groups are filtered by a card's value.
 */
package org.brironor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brironor.chat.ChatLogStore;
import org.brironor.data.AttrNames;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The seat and card rules the game screens rest on: which seat is the player's own, the card
 * strings of a40/a44, and the Phom suggestions for a card.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatRulesTest {

	@Test
	public void ownSeatIsTheOneWhoseUserIdIsTheSessionUser() {
		// Loaded first so getName(35) resolves to the user-id attribute key.
		AttrNames.getInstance().load(RuntimeEnvironment.getApplication());
		ChatLogStore.getInstance().setCurrentUser("me");
		PlayerState seat = PlayerState.fromId(2);
		Map<String, String> params = new HashMap<String, String>();

		params.put(AttrNames.getInstance().getName(35), "bob");
		// The same map is reused; the second update overwrites the id with "me".
		seat.update(params, false, 2, false);
		assertFalse(seat.isLocalPlayer());

		params.put(AttrNames.getInstance().getName(35), "me");
		seat.update(params, false, 2, false);
		assertTrue(seat.isLocalPlayer());

		// A seat left empty is nobody's.
		seat.reset();
		assertFalse(seat.isLocalPlayer());
	}

	@Test
	public void cardStringParsesToSectionsOfGroups() {
		SectionList list = new SectionList();
		list.parseSections("0::0:12.0.1.0,25.0.0.0#1:3.0.1.0--2::0:40.0.1.0");

		List<Section> sections = list.getSections();
		assertEquals(3, sections.size());
		Section hand = sections.get(0);
		assertEquals(0, hand.getId());
		assertEquals(2, hand.getEntries().size());
		List<Version> cards = hand.findEntry(0).getItems();
		assertEquals(12, cards.get(0).getMajor());
		assertTrue(cards.get(0).isStable());
		assertEquals(25, cards.get(1).getMajor());
		assertFalse(cards.get(1).isStable());
		assertEquals(3, hand.findEntry(1).getItems().get(0).getMajor());
		// An empty piece still counts as a section, with no cards.
		assertTrue(sections.get(1).getCards().isEmpty());
		assertEquals(2, sections.get(2).getId());
		assertEquals(40, sections.get(2).getCards().get(0).getMajor());
	}

	@Test
	public void suggestionsAreTheGroupsForTheCardsValue() {
		GroupList groups = new GroupList();
		// "-" splits groups as "description:values:type". A and C have type 5, so the filter for 5
		// yields A then C, and C's values[1] is 15; type 9 matches none.
		groups.parseGroups("A:11,12:5-B:13:7-C:14,15:5");

		List<ItemInfo> forFive = groups.filterByType(new Version(5));
		assertEquals(2, forFive.size());
		assertEquals("A", forFive.get(0).description);
		assertEquals(15, forFive.get(1).values[1]);
		assertTrue(groups.filterByType(new Version(9)).isEmpty());
	}
}
