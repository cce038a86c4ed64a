package org.brironor.root;

import org.junit.Test;

/** Game 11 Ba cây (ChickenTenScreen): a hand from joining its table to the result, and leaving. */
public class BaCayJobTest extends GameJobTest {
	@Test
	public void baCayHandIsRevealedToTheResultAndLeft() throws Exception {
		super.baCayHandIsRevealedToTheResultAndLeft();
	}
}
