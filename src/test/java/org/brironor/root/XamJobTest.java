package org.brironor.root;

import org.junit.Test;

/** Game 2 Xâm (XamScreen2): a hand from joining its table to the result, and leaving. */
public class XamJobTest extends GameJobTest {
	@Test
	public void xamHandIsPlayedToTheResultAndLeft() throws Exception {
		super.xamHandIsPlayedToTheResultAndLeft();
	}
}
