package org.brironor.root;

import org.junit.Test;

/** Game 4 Xì tố (HoldemScreen): a hand from joining its table to the result, and leaving. */
public class XiToJobTest extends GameJobTest {
	@Test
	public void xiToHandIsRaisedOnTheGaugeToTheResultAndLeft() throws Exception {
		super.xiToHandIsRaisedOnTheGaugeToTheResultAndLeft();
	}
}
