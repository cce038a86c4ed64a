/*
 * Tests BillingHelper setup and purchase under Robolectric. setUp creates the helper on the
 * application with an empty string, runs init and startSetup, and idles the main looper so the
 * setup callback has fired. With StoreBilling answering the store bind, setup succeeds and a
 * purchase ends with code 1, no purchase and no activity started. With nothing bound, setup still
 * answers with code 3.
 */
package org.brironor.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.brironor.billing.util.BillingHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.billing.StoreBilling;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingHelperTest {
	/**
	 * Arrays let the lambdas store results, since captured locals must be effectively final;
	 * results slot 0 holds setup, slot 1 the purchase.
	 */
	private final BillingResult[] results = new BillingResult[2];
	private final Purchase[] purchases = new Purchase[1];

	private BillingHelper setUp() {
		BillingHelper helper = new BillingHelper(RuntimeEnvironment.getApplication(), "");
		helper.init();
		helper.startSetup(result -> results[0] = result);
		// Runs posted work, so results[0] is filled before the helper is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return helper;
	}

	@Test
	public void purchaseAgainstTheStoreStandInEndsUnpaid() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric answers bindService for this exact action plus package with StoreBilling as
		// the service, under the given component.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "StoreBilling"), new StoreBilling(app));
		BillingHelper helper = setUp();
		assertTrue(results[0].isSuccess());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		helper.launchPurchaseFlow(activity, "gold_1", "inapp", (result, purchase) -> {
			results[1] = result;
			purchases[0] = purchase;
		}, "user");
		// Read right after launchPurchaseFlow with no looper idle in between, so the listener must
		// have been called synchronously.
		assertEquals(1, results[1].getResponseCode());
		assertNull(purchases[0]);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void setupWithoutAStoreStillAnswers() {
		setUp();
		// No service is registered for the bind here, yet the setup callback still arrives.
		assertEquals(3, results[0].getResponseCode());
	}
}
