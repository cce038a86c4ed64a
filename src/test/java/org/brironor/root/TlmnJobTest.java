package org.brironor.root;

import org.junit.Test;

/** Game 0 TLMN (TlmnScreen): a hand from joining its table to the result, and leaving. */
public class TlmnJobTest extends GameJobTest {
	@Test
	public void tlmnHandIsPlayedToTheResultAndLeft() throws Exception {
		super.tlmnHandIsPlayedToTheResultAndLeft();
	}
}
