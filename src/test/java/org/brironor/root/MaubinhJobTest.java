package org.brironor.root;

import org.junit.Test;

/** Game 3 Mậu binh (MaubinhFragment): a hand from joining its table to the result, and leaving. */
public class MaubinhJobTest extends GameJobTest {
	@Test
	public void maubinhHandIsArrangedToTheResultAndLeft() throws Exception {
		super.maubinhHandIsArrangedToTheResultAndLeft();
	}
}
