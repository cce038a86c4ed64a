/*
 * Full-screen avatar picker. Callers set items, bitmaps, selectability and a listener through the
 * setters, then show the dialog. onCreateView builds an AvatarPagerAdapter from those fields and
 * puts it in a ViewPager. The arrow buttons page through the avatars, and the buy button asks
 * CommandSender for a category list. A tap on an avatar goes to AvatarDialogSelectListener, which
 * reads listener and bitmaps back from this dialog.
 */
package org.brironor.utils.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.brironor.adapter.AvatarPagerAdapter;
import org.brironor.command.CommandSender;
import org.brironor.model.SeatInfo;

public final class AvatarDialog extends DialogFragment implements View.OnClickListener {
	private ViewPager pager;
	protected List<SeatInfo> items;
	/**
	 * Looked up by SeatInfo.extra when a selection is reported; it stays null until setBitmaps is
	 * called.
	 */
	Map<String, Bitmap> bitmaps;
	/**
	 * Passed to the adapter as setShowSymbol when the view is created.
	 */
	private boolean selectable;
	private AvatarPagerAdapter adapter;
	public AvatarListener listener;

	public AvatarDialog() {
		this.items = new ArrayList<SeatInfo>();
		this.bitmaps = null;
		this.selectable = false;
	}

	/**
	 * Does nothing before onCreateView has built the adapter.
	 */
	public final void refresh() {
		if (this.adapter != null) {
			this.adapter.refreshImages();
		}
	}

	/**
	 * Read only in onCreateView, so a list set after the view exists does not reach the adapter.
	 */
	public final void setItems(List<SeatInfo> list) {
		this.items = list;
	}

	public final void setBitmaps(Map<String, Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
	}

	public final void setListener(AvatarListener listener) {
		this.listener = listener;
	}

	public final void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		case R.id.button_left: {
			if (this.pager != null) {
				// ViewPager clamps out-of-range indices, so pressing left on the first page leaves
				// the pager where it is.
				this.pager.setCurrentItem(this.pager.getCurrentItem() - 1, true);
				break;
			}
			break;
		}
		case R.id.button_right: {
			if (this.pager != null) {
				this.pager.setCurrentItem(1 + this.pager.getCurrentItem(), true);
				break;
			}
			break;
		}
		case R.id.buy_item_container: {
			// There is no break here, so after the request the case falls through to cancel_button
			// and the dialog also closes.
			CommandSender.getInstance().requestCategoryList(2, 0, 150);
		}
		case R.id.cancel_button: {
			this.dismiss();
			break;
		}
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
		// The window fills the screen, has an empty ColorDrawable background and no title, and
		// touches outside it do not cancel it.
		this.getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		this.getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getDialog().setCanceledOnTouchOutside(false);
		final View inflate = inflater.inflate(R.layout.box_avatar, viewGroup);
		this.pager = (ViewPager) inflate.findViewById(R.id.avatar_pager);
		(this.adapter = new AvatarPagerAdapter(this.getActivity(), this.items, this.bitmaps))
				.setShowSymbol(this.selectable);
		this.adapter.setSelectListener(new AvatarDialogSelectListener(this));
		this.pager.setAdapter(this.adapter);
		inflate.findViewById(R.id.button_left).setOnClickListener(this);
		inflate.findViewById(R.id.button_right).setOnClickListener(this);
		inflate.findViewById(R.id.buy_item_container).setOnClickListener(this);
		inflate.findViewById(R.id.cancel_button).setOnClickListener(this);
		return inflate;
	}
}
