package org.brironor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.songbai.online.R;

import org.brironor.model.ChargeOptionList;
import org.brironor.utils.GameUtils;
import org.brironor.utils.model.KeyedValue;

/**
 * Bet slider: a vertical seek bar between a + and a - button, a bubble showing the value while it
 * changes, an all-in marker at the top, and a column of preset amounts.
 * With a range (max above min) progress is the amount above baseValue and a preset jumps to its
 * amount; without one the bar steps through the presets, and progress is the preset's index.
 */
public class GaugeBar extends RelativeLayout
{
	boolean presetMode;
	long baseValue;
	long step = 1;
	SeekBarListener seekBarListener;
	android.widget.TextView overlayView;
	View addButton;
	View allInView;
	View allInLabel;
	int lastProgress;

	private VerticalSeekBar seekBar;
	private View subButton;
	private LinearLayout presetColumn;
	private ChargeOptionList presets = new ChargeOptionList();
	private final Runnable hideOverlay = new HideOverlayRunnable(this);
	private String separator;

	public GaugeBar(Context context)
	{
		super(context);
		init(context);
	}

	public GaugeBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		separator = context.getResources().getString(R.string.money_point);
		int unit = (int) (40 * context.getResources().getDisplayMetrics().density);

		RelativeLayout seekRoot = new RelativeLayout(context);
		seekRoot.setId(R.id.seek_bg_root);
		seekRoot.setBackgroundResource(R.drawable.seek_bg);
		LayoutParams rootLp = new LayoutParams(unit * 2, LayoutParams.MATCH_PARENT);
		rootLp.addRule(ALIGN_PARENT_RIGHT);
		addView(seekRoot, rootLp);

		Button add = new Button(context);
		add.setText("+");
		addButton = add;
		addButton.setId(View.generateViewId());
		addButton.setBackgroundResource(R.drawable.btn_add);
		LayoutParams addLp = new LayoutParams(unit, unit);
		addLp.addRule(ALIGN_PARENT_TOP);
		addLp.addRule(CENTER_HORIZONTAL);
		seekRoot.addView(addButton, addLp);
		addButton.setOnClickListener(new IncrementClickListener(this));

		Button sub = new Button(context);
		sub.setId(View.generateViewId());
		sub.setText("-");
		subButton = sub;
		LayoutParams subLp = new LayoutParams(unit, unit);
		subLp.addRule(ALIGN_PARENT_BOTTOM);
		subLp.addRule(CENTER_HORIZONTAL);
		seekRoot.addView(subButton, subLp);
		subButton.setOnClickListener(new DecrementClickListener(this));

		seekBar = new VerticalSeekBar(context);
		LayoutParams seekLp = new LayoutParams(unit, LayoutParams.MATCH_PARENT);
		seekLp.addRule(BELOW, addButton.getId());
		seekLp.addRule(ABOVE, subButton.getId());
		seekLp.addRule(CENTER_HORIZONTAL);
		seekRoot.addView(seekBar, seekLp);
		seekBar.setListener(new GaugeBarSeekListener(this));

		allInView = new View(context);
		allInView.setBackgroundResource(R.drawable.btn_all_in);
		allInView.setVisibility(View.INVISIBLE);
		LayoutParams allInLp = new LayoutParams(unit, unit);
		allInLp.addRule(ALIGN_PARENT_RIGHT);
		addView(allInView, allInLp);

		TextView label = new TextView(context);
		label.setText("ALL IN");
		label.setTextColor(Color.YELLOW);
		label.setVisibility(View.GONE);
		allInLabel = label;
		LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelLp.addRule(ALIGN_PARENT_TOP);
		labelLp.addRule(ALIGN_PARENT_LEFT);
		addView(allInLabel, labelLp);

		overlayView = new TextView(context);
		overlayView.setTextColor(Color.WHITE);
		overlayView.setBackgroundColor(0xCC000000);
		overlayView.setVisibility(View.INVISIBLE);
		LayoutParams overlayLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		overlayLp.addRule(LEFT_OF, seekRoot.getId());
		addView(overlayView, overlayLp);

		presetColumn = new LinearLayout(context);
		presetColumn.setOrientation(LinearLayout.VERTICAL);
		presetColumn.setGravity(Gravity.BOTTOM);
		LayoutParams presetLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		presetLp.addRule(ALIGN_PARENT_LEFT);
		presetLp.addRule(ALIGN_PARENT_BOTTOM);
		addView(presetColumn, presetLp);
	}

	/**
	 * min is the smallest bet and max the largest; presets are "amount:label" pairs. A preset the
	 * bar cannot reach does nothing when clicked (its priority stays Integer.MIN_VALUE).
	 */
	public final void setValues(long min, long max, ChargeOptionList options)
	{
		presets = options;
		baseValue = min;
		presetMode = max <= min;
		presetColumn.removeAllViews();
		ItemTagClickListener tagListener = new ItemTagClickListener(this);
		int index = 0;
		for (KeyedValue kv : options.items)
		{
			if (presetMode || (kv.code >= min && kv.code <= max))
				kv.priority = index;
			index++;
			TextView tag = new TextView(getContext());
			tag.setText(kv.label);
			tag.setTextColor(Color.WHITE);
			tag.setGravity(Gravity.CENTER);
			tag.setTag(kv);
			tag.setOnClickListener(tagListener);
			presetColumn.addView(tag, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
		}
		int range = presetMode ? Math.max(0, options.items.size() - 1) : (int) Math.min(Integer.MAX_VALUE, max - min);
		step = presetMode ? 1 : Math.max(1, range / 10);
		seekBar.setMax(range);
		setProgress(0, false, false);
		updateState();
	}

	public final void setProgress(int progress)
	{
		setProgress(progress, true, true);
	}

	/** Moves the bar; with hideLater the value bubble fades out afterwards. */
	public final void setProgress(int progress, boolean fromUser, boolean hideLater)
	{
		seekBar.setProgress(progress, fromUser);
		updateState();
		if (hideLater)
			scheduleOverlayHide();
	}

	public final int getProgress()
	{
		return seekBar.getProgress();
	}

	/** The amount chosen: the preset's amount in preset mode, otherwise baseValue plus progress. */
	public final long getValue()
	{
		if (presetMode)
		{
			int index = getProgress();
			return index < presets.items.size() ? presets.items.get(index).code : baseValue;
		}
		return baseValue + getProgress();
	}

	public final boolean isShowing()
	{
		return getVisibility() == View.VISIBLE;
	}

	final void scheduleOverlayHide()
	{
		removeCallbacks(hideOverlay);
		postDelayed(hideOverlay, 1000);
	}

	/** Shows the value in the bubble and enables + and - only where they can move the bar. */
	final void updateState()
	{
		int progress = getProgress();
		overlayView.setText(GameUtils.formatNumber(getValue(), separator));
		subButton.setEnabled(progress > 0);
		addButton.setEnabled(progress < seekBar.getMax());
	}
}
