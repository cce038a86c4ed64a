/*
 * Shows a floating score label over a seat. It takes a styled FontView from the layout, prefixes
 * "+" to non-negative text, floats the label upward for 2 s and holds it still for 1.2 s, after
 * which ScoreFadeListener hides it. Each seat keeps a Vector of its running float animations in
 * animationCache, so labels that overlap in time stack at increasing heights.
 */
package org.brironor.layout;

import android.graphics.Point;
import android.view.animation.TranslateAnimation;

import com.songbai.online.R;

import java.util.Vector;

import org.brironor.widget.FontView;
import org.brironor.widget.SitGroup;

final class OnTopScoreRunnable implements Runnable
{

	final OnTopLayout layout;

	private final SitGroup seat;

	private final String text;

	private final boolean negative;

	OnTopScoreRunnable(OnTopLayout ontoplayout, SitGroup sitgroup, String s, boolean flag)
	{
		layout = ontoplayout;
		seat = sitgroup;
		text = s;
		negative = flag;
	}

	public final void run()
	{
		try
		{
			// Creates the seat's list on first use.
			if(layout.animationCache.get(seat.seatState.getSeat()) == null)
			{
				layout.animationCache.put(seat.seatState.getSeat(), new Vector());
			}
			Vector vector = (Vector)layout.animationCache.get(seat.seatState.getSeat());
			Point point = layout.getSeatPoint(seat);
			boolean flag = text.startsWith("-");
			OnTopLayout ontoplayout = layout;
			byte byte0;
			FontView fontview;
			Point point1;
			Point point2;
			TranslateAnimation translateanimation;
			TranslateAnimation translateanimation1;
			// Style 6 when negative is set, otherwise 4 for text that already starts with "-",
			// otherwise 5.
			if(negative)
			{
				byte0 = 6;
			} else
			if(flag)
			{
				byte0 = 4;
			} else
			{
				byte0 = 5;
			}
			fontview = OnTopLayout.obtainFontView(ontoplayout, byte0);
			if(negative || flag)
			{
				fontview.setText(text);
			} else
			{
				// For example "200" is shown as "+200"; text starting with "-", or flagged
				// negative, is shown unchanged.
				fontview.setText((new StringBuilder()).append("+").append(text).toString());
			}
			point1 = new Point((int)((float)point.x - fontview.getTextWidth() / 2.0F), point.y);
			// The label rises by half its height plus layy20 times (running count + 1). With one
			// label already floating and layy20 = 20 px, it climbs 40 px plus half its height,
			// which puts it above the first label. Both points centre it horizontally on the seat.
			point2 = new Point((int)((float)point.x - fontview.getTextWidth() / 2.0F), (int)((float)point.y - fontview.getTextHeight() / 2.0F - (float)(layout.getDimensionPixels(R.dimen.layy20) * (vector.size() + 1))));
			translateanimation = new TranslateAnimation(point1.x, point2.x, point1.y, point2.y);
			translateanimation.setDuration(2000L);
			// Registered before the animation starts, so the next label for this seat rises
			// higher; ScoreFadeListener removes it when the hold ends.
			vector.add(translateanimation);
			// A zero-distance translation that keeps the label at its top position for 1.2 s.
			translateanimation1 = new TranslateAnimation(point2.x, point2.x, point2.y, point2.y);
			translateanimation1.setDuration(1200L);
			translateanimation.setAnimationListener(new ScoreFloatListener(this, fontview, translateanimation1));
			translateanimation1.setAnimationListener(new ScoreFadeListener(this, vector, translateanimation, fontview));
			fontview.startAnimation(translateanimation);
		}
		catch(Exception exception) { }
	}
}
