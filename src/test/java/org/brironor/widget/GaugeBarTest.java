package org.brironor.widget;

import static org.junit.Assert.assertEquals;

import org.brironor.model.ChargeOptionList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The raise slider's amount: with a range it is the minimum plus progress, kept inside the range;
 * without one the slider steps through the preset amounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GaugeBarTest {
	@Test
	public void amountFollowsRangeOrPresets() {
		GaugeBar bar = new GaugeBar(RuntimeEnvironment.getApplication());
		ChargeOptionList presets = new ChargeOptionList();
		presets.parse("200:x2-400:x4");

		bar.setValues(100, 1000, presets);
		bar.setProgress(250);
		assertEquals(350, bar.getValue());
		bar.setProgress(5000);
		assertEquals(1000, bar.getValue());

		bar.setValues(0, 0, presets);
		bar.setProgress(1);
		assertEquals(400, bar.getValue());
	}
}
