package org.brironor.root;

import org.junit.Test;

/** Game 6 Bài cào (BaiCaoScreen2): a hand from joining its table to the result, and leaving. */
public class BaiCaoJobTest extends GameJobTest {
	@Test
	public void baiCaoHandIsRevealedToTheResultAndLeft() throws Exception {
		super.baiCaoHandIsRevealedToTheResultAndLeft();
	}
}
