/*
 * Full-screen dialog for choosing and sending an amount for LocScreen2. onCreateView wires the
 * close, next, prev and send buttons and gathers the preset cells from the layout. It labels the
 * cells from the amounts table, then sets the total, the amount and the selection. Presets and the
 * next and prev buttons all go through setAmount, which keeps currentAmount between 0 and half of
 * PlayerState.lastUpdateTime. SendClickListener later reads currentAmount for the confirmation.
 */
package org.brironor.root;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;

import org.brironor.model.PlayerState;
import org.brironor.utils.GameUtils;
import org.brironor.widget.ClickAnimator;
import org.brironor.widget.AnimCompat;

public final class LocSendDialog extends DialogFragment {
	final LocScreen2 owner;
	/**
	 * Preset cells in layout order; the cell at index i pairs with amounts[i].
	 */
	ArrayList<View> itemViews = new ArrayList<View>();
	TextView totalView, amountView, miniAmountView;
	/**
	 * Preset values, indexed by cell position in onCreateView. The table has 12 entries, so the
	 * layout may hold at most 12 preset cells.
	 */
	int[] amounts = { 1000, 2000, 3000, 5000, 10000, 20000, 30000, 50000,
			100000, 200000, 500000, 1000000 };
	/**
	 * Index into amounts of the highlighted preset; next and prev step currentAmount by
	 * amounts[selectedIndex].
	 */
	int selectedIndex = 0;
	long currentAmount = 0;

	public LocSendDialog(LocScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Animations_PopupWindow_GrowAndShrink);
	}

	@Override
	public android.view.View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(false);
		View root = inflater.inflate(R.layout.loc_send, container);
		ClickAnimator.bindTouchListener(root.findViewById(R.id.close), new CloseClickListener(this));
		root.findViewById(R.id.next).setOnClickListener(new NextClickListener(this));
		root.findViewById(R.id.prev).setOnClickListener(new PrevClickListener(this));
		ClickAnimator.bindTouchListener(root.findViewById(R.id.sendLoc), new SendClickListener(this));
		// Cleared first because the view can be created again for the same dialog instance; old
		// cells would otherwise push the new ones to later indices.
		itemViews.clear();
		collectItems(root.findViewById(R.id.allloc));
		for (int i = 0; i < itemViews.size(); i++) {
			View e = itemViews.get(i);
			e.setOnClickListener(new ItemClickListener(this, i));
			TextView t = (TextView) e.findViewById(R.id.money);
			t.setText(GameUtils.formatNumber(amounts[i], "."));
		}
		totalView = (TextView) root.findViewById(R.id.mmoney);
		// Preview cell drawn closed; its money text is kept equal to the chosen amount by
		// setAmount through miniAmountView.
		LocItemView it = new LocItemView(owner, root.findViewById(R.id.loc_item), 0, new Point(0, 0));
		it.setState(0);
;		amountView = (TextView) root.findViewById(R.id.money2);
		miniAmountView = (TextView) it.root.findViewById(R.id.money);
		// Order matters: the amount views must be found before setAmount runs. selectItem then
		// replaces the 0 with the preset at selectedIndex if that preset fits.
		refresh();
		setAmount(0);
		selectItem(selectedIndex);
		return root;
	}

	final void refresh() {
		totalView.setText(GameUtils.formatNumber(PlayerState.lastUpdateTime, "."));
		for (int i = 0; i < itemViews.size(); i++) {
			// With lastUpdateTime 7000 the half is 3500, so 1000, 2000 and 3000 stay opaque and
			// 5000 onward are drawn at half alpha.
			AnimCompat.setViewAlpha(itemViews.get(i), amounts[i] < (PlayerState.lastUpdateTime / 2) ? 1.0f : 0.5f);
		}
	}

	final void setAmount(long value) {
		// Clamped to the range 0 to lastUpdateTime / 2. For example, with lastUpdateTime 7000,
		// setAmount(5000) gives 3500 and setAmount(-1000) gives 0.
		currentAmount = Math.max(0, Math.min(PlayerState.lastUpdateTime / 2, value));
		amountView.setText(GameUtils.formatNumber(currentAmount, "."));
		miniAmountView.setText(amountView.getText());
	}

	private void collectItems(View v) {
		// Depth-first walk that collects loc_send_item views in child order without descending
		// into them.
		if (v.getId() == R.id.loc_send_item) {
			itemViews.add(v);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectItems(g.getChildAt(i));
			}
		}
	}

	// the offset wraps around the list; amounts above half of PlayerState.lastUpdateTime are not selectable
	final void selectItem(int offset) {
		// Adding the length first maps an offset of -1 to 11, the last preset, and 12 back to 0.
		int p = (amounts.length + offset) % amounts.length;
		// A preset above the half leaves both the selection and the highlight unchanged.
		if (amounts[p] <= PlayerState.lastUpdateTime / 2) {
			selectedIndex = p;
			setAmount(amounts[selectedIndex]);
		} else
			return;
		for (int i = 0; i < itemViews.size(); i++) {
			itemViews.get(i).setBackgroundResource(
					selectedIndex == i ? R.drawable._loc_item_black
							: R.drawable._loc_item_red);
		}
	}
}
