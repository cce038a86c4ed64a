/*
 * Shared base for the game's RelativeLayout screens. Each constructor sets density to 1, then,
 * outside the layout editor, runs init to get an inflater and the real display density. Subclasses
 * build their children in createViews, and host, seat and room are filled only by setHost. Helpers
 * turn dimension resources into whole pixels and scale values against a design width.
 */
package org.brironor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import org.brironor.model.SlotManager;
import org.brironor.base.GameScreen;

import b.a.a.a_2;

public abstract class BaseLayout extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * Only scale reads this here; while it stays 0, scale returns 0 for every input.
	 */
	int designWidth;
	int topInset;

	protected float density;

	public SlotManager seat;

	protected GameScreen room;

	protected LayoutInflater inflater;

	protected GameScreen host;

	public BaseLayout(final Context context) {
		super(context);
		this.density = 1.0f;

		if (!isInEditMode()) {
			init();
		}
	}

	public BaseLayout(final Context context, final AttributeSet set) {
		super(context, set);
		this.density = 1.0f;

		if (!isInEditMode()) {
			init();
		}
	}

	public BaseLayout(final Context context, final AttributeSet set,
			final int defStyle) {
		super(context, set, defStyle);
		this.density = 1.0f;
		if (!this.isInEditMode()) {
			this.init();
		}
	}

	/**
	 * Skipped in edit mode, so there inflater stays null and density keeps 1.
	 */
	protected void init() {
		this.inflater = LayoutInflater.from(this.getContext());
		this.density = this.getResources().getDisplayMetrics().density;
	}

	public abstract void createViews();

	protected final a_2 createItem(final int id,
			final int textRes) {
		return new a_2(id, this.getContext()
				.getResources().getString(textRes));
	}

	public final GameScreen getHost() {
		return this.host;
	}

	/**
	 * getDimension gives float pixels and the cast truncates, so 10.7 becomes 10.
	 */
	protected final int getDimensionPixels(final int resId) {
		return (int) this.getContext().getResources().getDimension(resId);
	}

	/**
	 * Multiplies before dividing in int arithmetic: designWidth 720 and value 100 gives 72000 /
	 * 480 = 150. A product beyond the int range overflows.
	 */
	public final int scale(final int value) {
		return this.designWidth * value / 480;
	}

	/**
	 * host and room end up as the same object, and seat takes the host's card helper.
	 */
	public final void setHost(final GameScreen host) {
		this.host = host;
		this.seat = host.getCardHelper();
		this.room = host;
	}

}
