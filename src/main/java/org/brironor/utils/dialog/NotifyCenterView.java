/*
 * Notification center popup with five tabs: the first four each show one pending news item in a
 * detail panel, and the fifth shows the message list. refreshButtons reads the pending news map
 * from the message center and stores each item in a button's tag. Those tags are the shared state
 * that the default-tab choice and updateSelection read. bindViews must run before onClick or
 * updateSelection touch the views; it builds the buttons and the adapter, then picks a starting
 * tab. Index 4 always means the message list tab.
 */
package org.brironor.utils.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.adapter.NotifyAdapter;
import org.brironor.message.MessageCenter;
import org.brironor.model.NewsItem;
import org.brironor.data.AttrNames;
import org.brironor.widget.ClickAnimator;

import java.util.Map;

public final class NotifyCenterView extends BasePopupWindow implements OnClickListener
{
	private TextView button1;
	private TextView button2, button3, button4, button5;

	
	private int dialogWidth, dialogHeight;
	private int marginLeft, marginTop;
	private int positionX;
	private int positionY;

	private Map<String, Bitmap> bitmapCache;

	/**
	 * Stays -1 until the first updateSelection; 0 to 3 are news tabs and 4 is the message list.
	 */
	private int selectedIndex = -1;
	private View horizontalDivider;
	private LinearLayout controlContainer;
	private TextView emptyLabel;

	private ListView listView;
	/**
	 * Package-visible so the item click listener can read the clicked message from it.
	 */
	NotifyAdapter adapter;
	private View detailPanel;
	private TextView detailTitle, detailTime, detailContent, detailViewLink;

	private TextView[] buttons;
	public NotifyCenterView(DialogHost host, Map<String, Bitmap> bitmapCache2)
	{
		super(host);

		this.bitmapCache = bitmapCache2;
		this.dialogWidth = this.getDimensionPixel(R.dimen.layx632);
		this.dialogHeight = this.getDimensionPixel(R.dimen.layy420);
		// The margins center the dialog within maxSize by minSize; for example, maxSize 1280 and
		// width 632 give marginLeft (1280 - 632) / 2 = 324.
		this.marginLeft = (int) ((this.maxSize - this.dialogWidth) / 2f);
		this.marginTop = (int) ((this.minSize - this.dialogHeight) / 2f);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.notify_center_layout2;
	}

	public void setPosition(int x, int y)
	{
		this.positionX = x;
		this.positionY = y;
	}

	@Override
	public void bindViews(View host)
	{
		this.emptyLabel = (TextView) host.findViewById(R.id.empty_label_id);
		this.horizontalDivider = host.findViewById(R.id.v_horizontal_diver);
		
		this.controlContainer = (LinearLayout) host.findViewById(R.id.control_container);
		this.detailPanel = host.findViewById(R.id.notify_center_detail);
		
		this.listView = (ListView) host.findViewById(R.id.notify_center_listview);
		this.detailTitle = (TextView) host.findViewById(R.id.nc_detail_title);
		this.detailTime = (TextView) host.findViewById(R.id.nc_detail_time);
		this.detailContent = (TextView) host.findViewById(R.id.nc_detail_content);
		this.detailViewLink = (TextView) host.findViewById(R.id.nc_detail_view);

		this.button1 = (TextView) host.findViewById(R.id.nc_button1);
		this.button2 = (TextView) host.findViewById(R.id.nc_button2);
		this.button3 = (TextView) host.findViewById(R.id.nc_button3);
		this.button4 = (TextView) host.findViewById(R.id.nc_button4);
		this.button5 = (TextView) host.findViewById(R.id.nc_button5);
		// The array follows nc_button1 to nc_button5 order, so an array index equals the tab index
		// used by onClick and updateSelection.
		this.buttons = new TextView[] { this.button1, this.button2, this.button3, this.button4, this.button5 };
		
		// Tags must be set before the default-tab search below, because that search reads them.
		refreshButtons();
		this.adapter = new NotifyAdapter(host.getContext(), new NotifyCenterAdapterListener(this), this.bitmapCache);

		this.listView.setOnItemClickListener(new NotifyCenterItemClickListener(this));

		this.listView.setAdapter(this.adapter);

		// 4 opens the message list unless one of the branches below picks another tab.
		int defaultSelection = 4;
		
		// When the message center is enabled, it is disabled and its getState() becomes the
		// starting tab; that value must be 0 to 4, because updateSelection indexes buttons with
		// it.
		if (MessageCenter.getInstance().isEnabled())
		{
			MessageCenter.getInstance().disable();
			defaultSelection = MessageCenter.getInstance().getState();
		}
		else
		{
			// Without pending messages, open the first tab that has a news item
			if (MessageCenter.getInstance().size() == 0)
			{
				// The fifth button's tag is always a non-null placeholder, so the search always
				// ends by index 4 when no news tag is set.
				for (int i = 0; i < this.buttons.length; i++)
				{
					Object tag = this.buttons[i].getTag();
					
					if (tag != null)
					{
						defaultSelection = i;
						break;
					}
				}
			}
		}

		ClickAnimator.bindTouchListener(this.detailViewLink, new NotifyCenterDetailClickListener(this));

		updateSelection(defaultSelection);
	}

	public void setListener(NotifyCenterListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Set through setListener; package-visible so the click listener and the select callback can
	 * notify it.
	 */
	NotifyCenterListener listener;
	
	@Override
	public void onDismissed(boolean hasAnim)
	{
		super.onDismissed(hasAnim);
		
		// onShown fires only for animated dismissals.
		if (hasAnim && this.listener != null)
		{
			this.listener.onShown();
		}
	}
	
	/**
	 * Shows the chosen tab. For a news tab it fills or clears the detail panel from the button's
	 * tag. It then marks the matching container child as selected and toggles the empty label, the
	 * list and the detail panel.
	 */
	private void updateSelection(int selection)
	{
		this.selectedIndex = selection;

		// The list tab has no detail panel, so its placeholder tag is never read as a news item.
		if (this.selectedIndex != 4)
		{
			NewsItem item = (NewsItem) this.buttons[selection].getTag();
			
			if (item != null)
			{
				this.horizontalDivider.setVisibility(View.VISIBLE);
				this.detailTitle.setText(item.getTitle());
				this.detailTime.setText(item.getDescription());
				this.detailContent.setText(item.getImageUrl());
				// The view link is hidden when getOutId() is 0 or -1; the item goes into the
				// link's tag for NotifyCenterDetailClickListener to read.
				this.detailViewLink.setVisibility(item.getOutId() == 0 || item.getOutId() == -1 ? View.GONE : View.VISIBLE);
				this.detailViewLink.setTag(item);
			}
			else
			{
				this.horizontalDivider.setVisibility(View.GONE);
				this.detailTitle.setText(null);
				this.detailTime.setText(null);
				this.detailContent.setText(null);
				this.detailViewLink.setVisibility(View.GONE);
				this.detailViewLink.setTag(null);
			}
		}

		// Selection is applied to the container's children by position. emptyButtons ends as
		// whether the selected child has no tag, or false when no child matches.
		int childCount = this.controlContainer.getChildCount();
		boolean emptyButtons = false;
		
		for (int i = 0; i < childCount; i++)
		{
			TextView child = (TextView) this.controlContainer.getChildAt(i);
			child.setSelected(i == selection);
			
			if (child.isSelected())
			{
				emptyButtons = child.getTag() == null;
			}
		}
		
		// For the list tab the empty label follows whether the adapter is empty; for a news tab it
		// follows whether the tag is missing. For example, selection 2 with no tag on nc_button3
		// shows the label over a cleared detail panel.
		boolean vals = this.selectedIndex == 4 ? this.adapter.isEmpty() : emptyButtons;
		this.emptyLabel.setVisibility(vals ? View.VISIBLE : View.GONE);
		this.listView.setVisibility(this.selectedIndex == 4 ? View.VISIBLE : View.GONE);
		this.detailPanel.setVisibility(this.selectedIndex == 4 ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Pass true to also rebuild tab tags and visibility from the message center; before bindViews
	 * creates the adapter, the adapter step is skipped.
	 */
	public final void refreshData(boolean refreshButtons)
	{
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
		
		if (refreshButtons)
			refreshButtons();
	}
	
	/**
	 * Rebuilds tab tags and visibility from four news items looked up by AttrNames names, plus a
	 * placeholder for the list tab. It also counts the visible tabs to size the container.
	 */
	private void refreshButtons()
	{
		Map<String, NewsItem> data = MessageCenter.getInstance().getPending();
		
		NewsItem item1 = data.get(AttrNames.getInstance().getName(183));
		NewsItem item2 = data.get(AttrNames.getInstance().getName(187));
		NewsItem item3 = data.get(AttrNames.getInstance().getName(188));
		NewsItem item4 = data.get(AttrNames.getInstance().getName(184));
		// Placeholder so the list tab's tag is never null.
		Object item5 = new Object();
		
		Object[] items = new Object[] { item1, item2, item3, item4, item5 };
		
		TextView[] buttons = this.buttons;
		
		int count1 = items.length;
		int count2 = MessageCenter.getInstance().size();
		int selectedButtons = 0;
		
		// i and j advance together, so item j always belongs to button i.
		for (int i = 0, j = 0; i < buttons.length; i++, j++)
		{
			TextView button = buttons[i];
			Object item = items[j];
			button.setTag(item);
			
			// The last slot is the message list tab
			if (j + 1 != count1)
			{
				// A news tab is visible only when its pending item exists.
				button.setVisibility(item == null ? View.GONE : View.VISIBLE);
				
				if (item != null)
					selectedButtons++;
			}
			else
			{
				// The list tab is visible only when the message center holds messages.
				button.setVisibility(count2 == 0 ? View.GONE : View.VISIBLE);
				
				if (count2 > 0)
					selectedButtons++;
			}
			
			button.setOnClickListener(this);
			button.setOnClickListener(this);
			button.setOnClickListener(this);
			button.setOnClickListener(this);
			button.setOnClickListener(this);
		}
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.controlContainer.getLayoutParams();
		// With exactly one visible tab, the container narrows to the layx300 dimension; otherwise
		// it fills its parent. For example, one news item and no messages give selectedButtons 1.
		params.width = selectedButtons == 1 ? this.getDimensionPixel(R.dimen.layx300) : LinearLayout.LayoutParams.MATCH_PARENT;
		this.controlContainer.setLayoutParams(params);
	}

	/**
	 * Maps each tab button's id to its index, and any other id to -1. updateSelection runs only
	 * when the index changes, so tapping the current tab again does nothing.
	 */
	@Override
	public void onClick(View v)
	{
		try
		{
			int selection = -1;
			
			switch (v.getId())
			{
				case R.id.nc_button1:
					selection = 0;
					break;
					
				case R.id.nc_button2:
					selection = 1;
					break;
					
				case R.id.nc_button3:
					selection = 2;
					break;
					
				case  R.id.nc_button4:
					selection = 3;
					break;
					
				case R.id.nc_button5:
					selection = 4;
					break;

				default:
					break;
			}
			
			if (this.selectedIndex != selection)
			{
				updateSelection(selection);
			}
		}
		catch (Exception e)
		{
			
		}
	}
}
