package org.brironor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.songbai.online.R;

import org.brironor.model.MenuItem;

/**
 * A toggle slot: one of the three bottom-menu action buttons (its tag is the slot's MenuItem), a
 * sort check or the save-account switch. While the slot is active and not delayed a click opens
 * it (the action fires); otherwise a click flips the toggle, and the listener hears the close
 * before the flip, so it still sees the old state.
 */
public class ItemMenu extends TextView implements View.OnClickListener {
	private boolean active;
	private boolean toggled;
	private boolean delayed;
	private ItemMenuListener listener;

	public ItemMenu(Context context) {
		super(context);
	}

	public ItemMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final boolean isToggled() {
		return toggled;
	}

	public final void setToggled(boolean toggled) {
		this.toggled = toggled;
		setSelected(toggled);
	}

	public final boolean isChecked() {
		return toggled;
	}

	public final void setChecked(boolean checked) {
		setToggled(checked);
	}

	/** A delayed slot only toggles on click; its command is sent when the server offers it again. */
	public final void setDelayed(boolean delayed) {
		this.delayed = delayed;
	}

	/**
	 * Shows the slot's icon: a drawable named after the url's file name, or that name as the
	 * button's word on the plain button shape when there is none. Null clears the slot.
	 */
	public final void setImageUrl(String url) {
		if (url == null) {
			setBackgroundDrawable(null);
			setText(null);
			return;
		}
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		int resId = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
		if (resId != 0) {
			setBackgroundResource(resId);
			setText(null);
		} else {
			setBackgroundResource(R.drawable.btn_bg);
			setText(name);
		}
		setVisibility(View.VISIBLE);
	}

	public final MenuItem getData() {
		return (MenuItem) getTag();
	}

	public final MenuItem getMenuItem() {
		return (MenuItem) getTag();
	}

	/** The command of the slot, or null when the slot is empty. */
	public final String getCommand() {
		MenuItem data = getData();
		if (data == null || TextUtils.isEmpty(data.getName())) {
			return null;
		}
		return data.getName();
	}

	public final void reset() {
		setToggled(false);
	}

	public final void setClickHandler(ItemMenuListener listener) {
		this.listener = listener;
		setOnClickListener(this);
	}

	public final void setMenuListener(ItemMenuListener listener) {
		setClickHandler(listener);
	}

	@Override
	public void onClick(View view) {
		if (listener == null) {
			return;
		}
		if (active && !delayed) {
			listener.onMenuOpened(this);
		} else {
			listener.onMenuClosed(this);
			setToggled(!toggled);
		}
	}
}
