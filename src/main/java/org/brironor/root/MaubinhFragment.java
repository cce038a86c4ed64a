/*
 * Game screen built on GameScreen that draws through MaubinhLayout. It shows per-seat badges from
 * a state in seat data, and it deals a section's cards into a seat and arranges them. Menu items
 * 20 and 53 become server commands carrying the seat's card codes. Result info holding a
 * '-'-separated list of 'amount:text' parts is shown as tooltips above three cards of the seat.
 * Each tooltip is followed 2500 ms later by a message 777 to uiHandler2.
 */
package org.brironor.root;

import android.graphics.Point;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brironor.base.GameScreen;
import org.brironor.handler.card.Command;
import org.brironor.layout.InGameLayout;
import org.brironor.layout.MaubinhLayout;
import org.brironor.model.ItemGroup;
import org.brironor.model.Section;
import org.brironor.model.SectionList;
import org.brironor.model.Version;
import org.brironor.command.CommandSender;
import org.brironor.chat.EmoticonTooltip;
import org.brironor.chat.TooltipPopup;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.utils.GameUtils;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

public class MaubinhFragment extends GameScreen {

	@Override
	protected final int getLayoutId() {
		return R.layout.maubinh_screen;
	}

	@Override
	protected final CardView pickCard(List<CardView> seat, int code) {
		// The lookup depends on the helper's gameType as well as on the card code.
		return SitGroup.takeSeatById(seat,
				cardHelper.gameType, code);
	}

	@Override
	protected final void onSeatChanged(final SitGroup sitter) {
		// Base handling runs first; a null sitter skips hiding the badge.
		super.onSeatChanged(sitter);
		if (sitter != null) {
			((MaubinhLayout) inGameLayout).hideBadge(sitter);
		}
	}

	/**
	 * Called from onSeatData with the state parsed from field 100; MaubinhLayout updates that
	 * seat's badge with it.
	 */
	@Override
	protected final void onSeatEvent(SitGroup sitter, int state) {
		((MaubinhLayout) inGameLayout).updateBadge(sitter, state);
	}

	@Override
	protected final void dealEntry(SitGroup sitGroup, Section s, long base,
			Map<String, String> params, boolean clockwise) {
		// New CardViews are appended to the seat list for this section id, each bound with the
		// given base and offset 0. The whole group is then arranged with a ChipLayoutCallback.
		List<CardView> seat = sitGroup.getSeats(s.getId());
		for (ItemGroup i : s.getEntries()) {
			for (Version x : i.getItems()) {
				CardView card = ((MaubinhLayout) inGameLayout).bindCard(null,
						sitGroup, x, base, 0);
				seat.add(card);
			}
		}
		((MaubinhLayout) this.inGameLayout).arrangeGroups(sitGroup, s, null,
				false, false, true, false, true, new ChipLayoutCallback(this));
	}

	@Override
	protected final void dealToSeats(SitGroup sitter, SitGroup receiver,
			SectionList xList, String clientId, long total,
			Map<String, String> params) {
		// After the base deal, the badge on the dealing seat is hidden.
		super.dealToSeats(sitter, receiver, xList, clientId, total, params);
		((MaubinhLayout) MaubinhFragment.this.inGameLayout).hideBadge(sitter);
	}

	@Override
	public final boolean isSupported(int field) {
		return true;
	}

	@Override
	public final boolean onBetTouched(View tabbar, int menuItemId,
			String clientId) {
		// Returns true only when items 20 or 53 sent a command; any other id is decided by the
		// base class.
		boolean folded = false;
		SitGroup sitGroup = cardHelper.getSitGroup();
		if (sitGroup == null)
			return false;
		String packed = null;
		// When sendClearTask returns a request id, it is attached as field 56, and its anchor is
		// removed after sending.
		String requestId = sendClearTask(clientId);
		switch (menuItemId) {
		case 20:
			// Item 20 sends action 20 with the packed codes and clears each card's listeners
			// first; with no cards nothing is sent and the result is false.
			packed = showMenuAt(sitGroup.seats);
			if (packed != null) {
				for (CardView headerCard : sitGroup.seats) {
					headerCard.clearListeners();
				}
				CommandSender sender = CommandSender.getInstance();

				Map<String, String> params = new HashMap<String, String>();
				// Field 22 carries the action name and field 41 the comma-separated card codes.
				params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(20));
				params.put(AttrNames.getInstance().getName(41), packed);
				if (requestId != null) {
					params.put(AttrNames.getInstance()
							.getName(56), requestId);
				}
				sender.send(params, false);
				removeAnchor(requestId);
				folded = true;
			} else {
				folded = false;
			}
			break;
		// Item 53 sends the same request with action 53 but leaves the card listeners in place.
		case 53:
			packed = showMenuAt(sitGroup.seats);
			if (packed != null) {
				CommandSender sender = CommandSender.getInstance();
				Map<String, String> params = new HashMap<String, String>();
				params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(53));
				params.put(AttrNames.getInstance().getName(41), packed);
				if (requestId != null) {
					params.put(AttrNames.getInstance()
							.getName(56), requestId);
				}
				sender.send(params, false);
				removeAnchor(requestId);
				folded = true;
			} else {
				folded = false;
			}
			break;
		default:
			folded = super.onBetTouched(tabbar, menuItemId, clientId);
			break;
		}
		return folded;
	}

	// comma-separated codes of the given cards, or null when there are none
	private static String showMenuAt(List<CardView> heads) {
		String res = null;
		if (heads.size() == 0) {
			res = null;
		} else {
			StringBuffer sb = new StringBuffer();
			// For three cards with major codes 4, 17 and 30 the result is "4,17,30"; the last code
			// gets no trailing comma.
			for (int i = 0; i < heads.size(); i++) {
				CardView head = heads.get(i);
				Version v = head.getCardState();
				if (i != heads.size() - 1) {
					sb.append(v.getMajor() + ",");
				} else {
					sb.append(v.getMajor());
				}
			}
			res = sb.toString();
		}
		return res;
	}

	@Override
	public final InGameLayout getGameLayout() {
		return ((MaubinhLayout) inGameLayout);
	}
	
	@Override
	protected final void onSeatData(SitGroup sitGroup, Map<String, String> params) {
		super.onSeatData(sitGroup, params);
		// Field 100 holds a badge state. An empty value, an unparsable one (fallback -1) or -1
		// itself leaves the badge unchanged.
		final String xepBai = getMapValue(params, 100);
		if (!TextUtils.isEmpty(xepBai)) {
			final int state = GameUtils.parseIntOrDefault(xepBai, -1);
			if (state != -1) {
				MaubinhFragment.this.onSeatEvent(sitGroup, state);
			}
		}
	}
	
	@Override
	public final void onResultInfo(final Command result) {
		final Map<String, String> params = result.getParams();
		final SitGroup group = cardHelper.findByCommand(result);
		final String mau = getMapValue(params, 102);
		if (!TextUtils.isEmpty(mau)) {
			final List<CardView> heads = group.seats;
			// For "2:A-1:B-3:C" there are three parts: part 0 shows over card 1, part 1 over card
			// 5, and any later part over card 10.
			final String[] temp = mau.split("-");
			if (temp != null) {
				int len = temp.length;
				for (int i = 0; i < len; i++) {
					String t = temp[i];
					if (TextUtils.isEmpty(t)) {
						continue;
					}
					String[] five = t.split(":");
					// Parts without a second ':'-separated value are skipped, for example "2" or
					// "2:".
					if (five == null || five.length < 2) {
						continue;
					}
					final String text = five[1];
					final String amount = five[0];
					CardView head = null;
					// A seat holding too few cards yields no tooltip for that part instead of an
					// exception.
					try {
						if (i == 0) {
							head = heads.get(1);
						} else if (i == 1) {
							head = heads.get(5);
						} else {
							head = heads.get(10);
						}
					} catch (IndexOutOfBoundsException e) {
						head = null;
					}

					if (head != null) {
						// Any failure while showing one tooltip is swallowed, so the remaining
						// parts and the toast still run.
						try {
							// Tooltip text is the text, a line break, then x and the amount; part
							// "2:A" shows A above x2.
							final StringBuffer sb = new StringBuffer(text);
							sb.append("\n").append("x").append(amount);
							final int seat = group.seatState.getSeat();
							EmoticonTooltip context = chatPopups
									.get(seat);
							// One EmoticonTooltip per seat is created lazily with the seat's chat
							// layout and cached in chatPopups.
							if (context == null) {
								context = new EmoticonTooltip(
										this);
								final int i2 = chatLayoutId(group.seatState
										.getSeat(), false);
								context.setLayoutId(i2);
								chatPopups.put(
										seat, context);
							}
							context.setText(sb.toString());
							TooltipPopup pop = (TooltipPopup) context
									.obtain();
							pop.setText(sb.toString());
							final View contentView = pop
									.getContentView();
							final int width = contentView
									.getMeasuredWidth();
							int height = contentView
									.getMeasuredHeight();
							final Point canhgiua = head.getCenter();
							// Centred over the card and raised above it by the popup height plus
							// half of the card height.
							final int x = canhgiua.x - width / 2;
							// With centre (200, 300), card height 80 and a popup 100 wide and 60
							// high, the popup opens at (150, 200).
							final int y = (canhgiua.y
									- getCardHeight() / 2 - height);
							Window worker = getWindow();
							View parent = worker.getDecorView();
							pop.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
							// The message carries the popup and is posted 2500 ms later, while the
							// popup is also kept in the seat's chatDialogs list.
							final Message msg = uiHandler2
									.obtainMessage();
							msg.what = 777;
							msg.obj = pop;
							pop.setData(group);
							List<TooltipPopup> stack = chatDialogs
									.get(seat);
							if (stack == null) {
								stack = new ArrayList<TooltipPopup>();
								chatDialogs.put(seat, stack);
							}
							stack.add(pop);
							uiHandler2.sendMessageDelayed(msg, 2500L);
						} catch (final Exception e) {
						}
					}
				}
			}
		}
		// Field 50 is passed to showToast whether or not any tooltips were drawn.
		showToast(getMapValue(params, 50));
	}

	@Override
	protected final void clearGameLayout() {
		// Base clearing runs first, then MaubinhLayout.hideUnused.
		super.clearGameLayout();
		((MaubinhLayout) inGameLayout).hideUnused();
	}
	
	@Override
	public final int getCardHMargin() {
		// Card and group horizontal margins come from dimension resources for this game.
		return getDimen(R.dimen.mb_h_card_margin);
	}
	
	@Override
	public final int getGroupHMargin() {
		return getDimen(R.dimen.mb_h_group_margin);
	}
}
