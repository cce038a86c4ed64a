package org.brironor.root;

import org.junit.Test;

/** Game 5 Xì dách (XiDzachScreen2): a hand from joining its table to the result, and leaving. */
public class XiDachJobTest extends GameJobTest {
	@Test
	public void xiDachHandIsDrawnToTheResultAndLeft() throws Exception {
		super.xiDachHandIsDrawnToTheResultAndLeft();
	}
}
