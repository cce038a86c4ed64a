/*
 * Sets the recipient, attaches the page, types a title and body, clicks send and checks the
 * recipient, title and body attributes of the request that goes out.
 */
package org.brironor.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.songbai.online.R;

import java.util.Map;

import org.brironor.data.AttrNames;
import org.brironor.utils.Base64Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The compose tab sends the mail to the recipient set by its screen, title and body in Base64. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SendEmailPageTest {

	@Test
	public void sendsTheTypedMail() throws Exception {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		final SendEmailPage page = new SendEmailPage();
		page.setRecipient("binh");
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		((EditText) page.getRootView().findViewById(R.id.input_email_title)).setText("hi");
		((EditText) page.getRootView().findViewById(R.id.input_email_content)).setText("see you");

		// sentBy runs the click and returns the request it caught as an attribute map; page is
		// final so the anonymous Runnable can reach it.
		Map<String, String> request = EndlessListPageTest.sentBy(new Runnable() {
			@Override
			public void run() {
				page.onClick(page.getRootView().findViewById(R.id.send_email));
			}
		});
		AttrNames names = AttrNames.getInstance();
		assertEquals("binh", names.getAttribute(request, 71));
		// Title and body arrive Base64-encoded, so they are decoded and read as UTF-8 before
		// comparing, while the recipient is compared as sent.
		assertEquals("hi", new String(Base64Util.decode(names.getAttribute(request, 93)), "UTF-8"));
		assertEquals("see you", new String(Base64Util.decode(names.getAttribute(request, 30)), "UTF-8"));
	}
}
