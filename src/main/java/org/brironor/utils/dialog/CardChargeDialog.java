/*
 * Tabbed charge dialog. onCardMessage turns the children of a server Command into ChargeItem
 * objects and sorts them into product-grid tabs by channel prefix, gated by GameState flags.
 * Choosing a product routes by channel to a browser, an SMS confirm or the card-entry dialog. Tabs
 * that start in loading state fetch their content when selected, through GoldChargeCallback or
 * AdChargeCallback, which push the result back into the fragment as a CommandMessage.
 */
package org.brironor.utils.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.ChargeItem;
import org.brironor.model.PaymentClient;
import org.brironor.registry.GameState;
import org.brironor.ui.BaseFragment;
import org.brironor.ui.OnProductSelectedListener;
import org.brironor.ui.ProductGridFragment;
import org.brironor.utils.GameUtils;
import org.brironor.utils.HelpUtils;
import org.json.JSONArray;

public final class CardChargeDialog extends TabDialogFragment implements OnProductSelectedListener {
	private OnProductSelectedListener productListener;
	/**
	 * Item lists per tab index, created on first use. They persist, so a later message appends to
	 * the same tabs instead of adding new ones.
	 */
	private SparseArray<List<ChargeItem>> pendingLists = new SparseArray<>(3);

	/**
	 * Registers the new grid with both the pager adapter and the fragments map under the given tab
	 * index.
	 */
	private ProductGridFragment createRequest(final int index, final String title, final boolean compact) {
		final ProductGridFragment grid = new ProductGridFragment();
		grid.setTitle(title);
		grid.setCompact(compact);
		grid.setTabIndex(index);
		this.adapter.addItem(grid);
		this.fragments.put(index, grid);
		return grid;
	}

	/**
	 * Builds tab 1 in loading state. With JSON it is filled at once; with null it waits for
	 * onPageSelected to run verifyAsync. Any exception is swallowed.
	 */
	private void sendRequest(final String title, final JSONArray json) {
		try {
			final ProductGridFragment socialRequest = this.createRequest(1, title, false);
			final List<ChargeItem> items = new ArrayList<>();
			socialRequest.setItems(items);
			socialRequest.enableLoading();
			socialRequest.setOnProductSelectedListener(this.productListener);
			if (json != null) {
				socialRequest.dispatchMessage(new CommandMessage(-1, json));
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Example: the first sms item with index 2 creates a grid titled titles[2]. Later sms items
	 * only go into the list that was passed to that grid.
	 */
	private void addCommand(ChargeItem item, int index, String[] titles, boolean compact) {
		List<ChargeItem> list = pendingLists.get(index);
		if (list == null) {
			list = new ArrayList<>();
			pendingLists.put(index, list);
			final ProductGridFragment grid = createRequest(index, titles[index], compact);
			grid.setItems(list);
			grid.setOnProductSelectedListener(this);
			grid.enableLargeItems();
		}
		list.add(item);
	}

	@Override
	public final void initPages() {
	}

	@Override
	public final void onPageSelected(int index) {
		super.onPageSelected(index);
		final BaseFragment fragment = (BaseFragment) adapter.getItem(index);
		if (fragment.isLoadingEnabled()) {
			// Only grids with loading enabled fetch data: index 3 loads a help page and index 1
			// runs payment verification.
			if (fragment.getTabIndex() == 3) {
				HelpUtils.openHelp(this.getActivity(), "ti-gia-nap-gold", new GoldChargeCallback(this, fragment));
			} else if (fragment.getTabIndex() == 1) {
				PaymentClient.verifyAsync(this.getActivity(), new AdChargeCallback(this, fragment));
			}
		}
	}

	@Override
	public final void onProductSelected(ChargeItem item) {
		String channel = item.getChannel();
		if (!TextUtils.isEmpty(channel)) {
			if (!channel.startsWith("http://") && !channel.startsWith("https://")) {
				if (channel.startsWith("sms")) {
					String message = GameUtils.formatTemplate(getString(R.string.ask_buy_gold),
							new String[] { item.getMoney(), item.getPrice() });
					new ConfirmDialog(message, new SmsChargeCallback(this, item), host).show();
				} else {
					new CardChargeDialog2(host, item).show();
				}
			} else {
				startActivity(new Intent("android.intent.action.VIEW", Uri.parse(channel)));
			}
		}
	}

	public final void setHost(OnProductSelectedListener listener) {
		productListener = listener;
	}

	@Override
	protected final void onCardMessage(CommandMessage message) {
		if (message != null) {
			String[] stringArray = getResources().getStringArray(R.array.chargint_types);
			if (message.payload instanceof Command) {
				Vector<Command> as = ((Command) message.payload).getChildren();
				if (as == null) {
					return;
				}
				for (Command command : as) {
					ChargeItem item = new ChargeItem();
					item.applyCommand(command);
					String str = item.getChannel();
					if (str.startsWith("sms")) {
						if (GameState.updateRequired) {
							addCommand(item, 2, stringArray, false);
						}
					} else if (!str.startsWith("http://") && !str.startsWith("https://")) {
						if (GameState.loadingDone) {
							addCommand(item, 0, stringArray, true);
						}
					}
				}
				if (GameState.debugMode) {
					sendRequest(stringArray[1], null);
				}
			} else if (GameState.debugMode) {
				sendRequest(stringArray[1], (JSONArray) message.payload);
			}
			// Both the adapter and the tab indicator must be refreshed after tabs are added.
			adapter.notifyDataSetChanged();
			indicator.notifyDataSetChanged();
		}
	}
}
