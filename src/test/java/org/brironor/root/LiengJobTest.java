package org.brironor.root;

import org.junit.Test;

/** Game 8 Liêng (TipPopup): a hand from joining its table to the result, and leaving. */
public class LiengJobTest extends GameJobTest {
	@Test
	public void liengHandIsBetToTheResultAndLeft() throws Exception {
		super.liengHandIsBetToTheResultAndLeft();
	}

	@Test
	public void liengHandFromTheFirstSeatIsBetToTheResultAndLeft() throws Exception {
		super.liengHandFromTheFirstSeatIsBetToTheResultAndLeft();
	}
}
