package org.brironor.root;

import org.junit.Test;

/** Game 9 Poker (PokerScreen2): a hand from joining its table to the result, and leaving. */
public class PokerJobTest extends GameJobTest {
	@Test
	public void pokerHandIsBetToTheResultAndLeft() throws Exception {
		super.pokerHandIsBetToTheResultAndLeft();
	}
}
