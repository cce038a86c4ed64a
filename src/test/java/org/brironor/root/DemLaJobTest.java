package org.brironor.root;

import org.junit.Test;

/** Game 7 TL đếm lá (TLDemLa): a hand from joining its table to the result, and leaving. */
public class DemLaJobTest extends GameJobTest {
	@Test
	public void demLaHandIsPlayedToTheResultAndLeft() throws Exception {
		super.demLaHandIsPlayedToTheResultAndLeft();
	}
}
