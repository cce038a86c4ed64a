package org.brironor.root;

import org.junit.Test;

/** Game 1 Phỏm (HolaRoom): a hand from joining its table to the result, and leaving. */
public class PhomJobTest extends GameJobTest {
	@Test
	public void phomHandIsPlayedToTheResultAndLeft() throws Exception {
		super.phomHandIsPlayedToTheResultAndLeft();
	}
}
