/*
 * Shows ranking lists as tabs: a VIP tab keyed -2, a rich tab keyed -1, then one tab per game key
 * in tabOrder order. Each tab is an EndlessListPage stored in boards under its key, and replies
 * are routed by key: command 120 to -2, 67 to -1, and 66 to the tab named by parameter 23.
 * TabPageChangeListener records the visible tab in currentTab, and cacheAndShowImage sends loaded
 * images to that tab. At start only the VIP ranking is requested.
 */
package org.brironor.root;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.songbai.online.R;

import org.brironor.adapter.TabPagerAdapter;
import org.brironor.base.GameActivity;
import org.brironor.ui.BaseFragment;
import org.brironor.ui.EndlessListPage;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.command.CommandSender;
import org.brironor.utils.GameNameUtils;
import org.brironor.utils.GameUtils;
import org.brironor.widget.MyTabPageIndicator;

public class RankingActivity extends GameActivity {
    /**
     * Game keys in tab order; each key serves as both the tab key and the game for its title.
     */
    private static final int[] tabOrder = new int[]{2, 8, 9, 3, 5, 0, 1, 4, 6, 7, 11,12};
    private ViewPager pager;
    private MyTabPageIndicator indicator;

    TabPagerAdapter adapter;
    private SparseArray<BaseFragment> boards = new SparseArray<BaseFragment>();
    
    /**
     * Starts at -2, the first tab, before any page change is reported.
     */
    int currentTab = -2;
	
	private void addTab(int index, String title) {
    	EndlessListPage b = new EndlessListPage();
    	b.setType(index);
		String label = "type of tab: "+index;
		b.setTitle(title);
		b.setTabIndex(index);
		adapter.addItem(b);
		
		boards.put(index, b);
	}
	
	@Override
	public final void onCommand120(Command command) {
		BaseFragment b = boards.get(-2);
    	
        if (b != null) {
        	b.dispatchMessage(new CommandMessage(120, command));
        }
	}
	
	@Override
	public final void onCommand67(Command command) {
		BaseFragment b = boards.get(-1);
    	
        if (b != null) {
        	b.dispatchMessage(new CommandMessage(67, command));
        }
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.victory_layout;
	}
	
	@Override
	protected final void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);
		
		adapter = new TabPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		
        indicator = (MyTabPageIndicator)this.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new TabPageChangeListener(this));
        
		// Create the layouts
		addTab(-2, "TOP "+getString(R.string.vip_lbl));
		addTab(-1, "TOP "+getString(R.string.rich_lbl));
        for (int k : tabOrder) {
        	addTab(k, "TOP "+GameNameUtils.getGameName(k, 0));
        }
        indicator.notifyDataSetChanged();
        CommandSender.getInstance().requestVipRanking(0);
	}
	
	@Override
	public final void onCommand66(Command command) {
		String strb = getMapValue(command.getParams(), 23);
       	
        // When the parsed key matches no tab, the reply is dropped.
        int bi = GameUtils.parseIntOrMin(strb);
        BaseFragment b = boards.get(bi);
        
        if (b != null) {
        	b.dispatchMessage(new CommandMessage(66, command));
        }
	}
	
	@Override
   	protected final void cacheAndShowImage(int rid, String padding, String imagename, Bitmap bm) {
		super.cacheAndShowImage(rid, padding, imagename, bm);

		// Only non-null bitmaps are forwarded, and only to the visible tab. The cast holds because
		// addTab is the only writer of boards and creates only EndlessListPage.
		if (bm != null) {
			BaseFragment b = boards.get(currentTab);
			if (b != null) {
				((EndlessListPage)b).onUpdate(rid, padding, imagename, bm);
			}
		}
    }
}
