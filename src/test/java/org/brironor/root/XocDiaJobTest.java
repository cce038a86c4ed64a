package org.brironor.root;

import org.junit.Test;

/** Game 12 Xóc đĩa (XocDiaScreen): a round from joining its table to the result, and leaving. */
public class XocDiaJobTest extends GameJobTest {
	@Test
	public void xocDiaRoundIsBetToTheResultAndLeft() throws Exception {
		super.xocDiaRoundIsBetToTheResultAndLeft();
	}
}
