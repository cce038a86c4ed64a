/*
 * Builds d on a real activity, adds two a_2 rows with ids 2 then 0, and records each callback into
 * one list. After showing it against an anchor view, it clicks child 1 of the newest PopupWindow's
 * content. It expects the click callback with id 0, then the dismiss callback, with the window
 * closed.
 */
package b.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The popup stand-in hands back the id of the row clicked, then closes and reports the close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuickActionPopupTest {
	@Test
	public void clickReportsItemIdThenDismiss() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		View anchor = new View(activity);
		// The anchor is placed inside the activity's content view before a(anchor, false) shows
		// against it.
		root.addView(anchor, 50, 50);
		activity.setContentView(root);

		final List<String> events = new ArrayList<String>();
		d menu = new d(activity, 1);
		menu.a(new a_2(2, "add friend"));
		menu.a(new a_2(0, "clear history"));
		menu.a(new f() {
			@Override
			public void a(d source, int actionId) {
				events.add("click " + actionId);
			}
		});
		menu.a(new g() {
			@Override
			public void a() {
				events.add("dismiss");
			}
		});
		menu.a(anchor, false);

		// Robolectric keeps the most recent PopupWindow, which is how the test reaches the content
		// that d built.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) window.getContentView()).getChildAt(1).performClick();

		// The reported value is the id given to a_2, not the position 1, and the click must come
		// before dismiss.
		assertEquals("[click 0, dismiss]", events.toString());
		assertFalse(window.isShowing());
	}
}
