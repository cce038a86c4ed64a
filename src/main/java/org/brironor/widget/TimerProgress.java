/*
 * A layout-inflated round progress indicator that reads its track, fill drawable, progress and max
 * from custom XML attributes, clips the fill to progress/max and lays a RoundRectView over both
 * images.
 */
package org.brironor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.songbai.online.R;

public class TimerProgress extends RelativeLayout
{
	private ImageView trackImage;
	private ImageView progressImage;
	private double max = 100;

	public TimerProgress(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.round_progress, this);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimerProgress);
		String namespace = "http://vn.gviet.apps.ionline.ui";
		final int progressDrawableId = attrs.getAttributeResourceValue(namespace, "progressDrawable", 0);

		progressImage = (ImageView) findViewById(R.id.progress_drawable_image_view);
		// progressDrawable must name a clip drawable, since this background is cast to
		// ClipDrawable below.
		progressImage.setBackgroundResource(progressDrawableId);
		final int trackId = attrs.getAttributeResourceValue(namespace, "track", 0);
		trackImage = (ImageView) findViewById(R.id.track_image_view);
		trackImage.setBackgroundResource(trackId);

		// Drawables and numbers all come from the same custom attribute namespace.
		double prog = attrs.getAttributeIntValue(namespace, "progress", 0);
		// The level uses the "max" attribute, or 100 when it is absent. Progress 40 of 100 gives 4000
		// of the 10000 levels.
		int level = (int) Math.floor(prog / attrs.getAttributeIntValue(namespace, "max", 100) * 10000);
		((ClipDrawable) progressImage.getBackground()).setLevel(level);

		// max is read again for the field, with the same default of 100 as in the level.
		final int max = attrs.getAttributeIntValue(namespace, "max", 100);
		new Integer(max).doubleValue();
		this.max = max;
		array.recycle();

		// Added last, so it is drawn over the track and fill images and covers the whole layout.
		RoundRectView v = new RoundRectView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.addView(v, lp);
	}
}
