/*
 * Reacts to a page selection in the list-board pager. It shows the selected room's name and then
 * decides whether the move was a swipe inside a room list of more than three rooms, or a jump. A
 * swipe onto slot 0 or slot 2 posts message 0, delayed 500 ms, to recycle the page on the opposite
 * side for the next room. Any other case makes the board current and posts message 1 to load data.
 * If that page's loading is not enabled, it also reapplies the filter.
 */
package org.brironor.root;

import android.os.Message;
import android.support.v4.view.ViewPager;

import org.brironor.ui.ListBoardPage;

final class BoardPageChangeListener implements ViewPager.OnPageChangeListener {
    final ListBoardActivity owner;

    BoardPageChangeListener(ListBoardActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public final void onPageSelected(int index) {
    	try {
        	String txt;
        	
        	ListBoardPage b = (ListBoardPage)owner.adapter.getItem(index);
        	int broadid = b.getTabIndex();
        	txt = owner.formatRoomName(broadid);
        	owner.roomNumberText.setText(txt);
        	owner.selectedRoomId = broadid;
        	
        	/*
        	 * Find the board list, check if loading neighbours is necessary
        	 */
    		// is switch page motion or jump/selection (silent)
    		boolean interruption = true;
    		int bi;
    		int state = Integer.MIN_VALUE;
    		int from = Integer.MIN_VALUE;
    		int to   = Integer.MIN_VALUE;
    		
    		
    		// 1. decide if interruption
    		to = Integer.MIN_VALUE;
    		int i = 0;
    		
    		int size = owner.roomIds.length;
    		
    		// get the board position
    		for (; i < size; i++) {
    			if (broadid == owner.roomIds[i]) {
    				to = i;
    				break;
    			}
    		}
    		
    		size = owner.roomIds.length;
    		// A swipe is only considered with more than three rooms and a room that is neither
    		// first nor last. For example, with rooms 10, 11, 12, 13, room 11 (to = 1) passes and
    		// room 10 (to = 0) does not.
    		if (size > 3 && to != 0 && to != size-1) {
    			interruption = false;
    		}
    		
    		if (!interruption) { // station by swipping
	    		from = to;
	    		to = Integer.MIN_VALUE; // next room 
	    		
	    		bi = 0;
	    		
	    		// Slot 0 means a move back, so the next room is the previous entry of roomIds, and
	    		// slot 2 means a move forward. Slot 1 leaves state unset and falls through to the
	    		// selection path.
	    		if (index == bi) {
	    			to = owner.roomIds[from-1];
	    			state = 0;
	    		}
	    		else {
	    			bi = 2;
	    			if (index == bi) {
		    			to = owner.roomIds[from+1];
		    			state = 2;
	    			}
	    		}
	    		
	    		if (state != Integer.MIN_VALUE) {
		    		bi = 0;
		    		
		    		if (state == 2) {
		    			
		    		}
		    		else if (state == 0) {
		    			// The recycled page is the one on the opposite side: slot 2 when moving
		    			// back, slot 0 when moving forward.
		    			bi = 2;
		    		}
		    		
		    		// recycle the page on the opposite side for the next room
		    		ListBoardPage l = (ListBoardPage)owner.adapter.getItem(bi);
		    		
	    		    Message msg = Message.obtain();
	    		    msg.what = 0;
	    		    msg.obj = l;
	    		    msg.arg1 = state;
	    		    msg.arg2 = to;
	    			// BoardHandler gets the page, the side in arg1 and the next room id in arg2.
	    			owner.handler.sendMessageDelayed(msg, 500L);
	    		}
	    		else interruption = true;
	    	}
    		
    		if (interruption) { // station by selection
	    		if (owner.currentBoardId != broadid) {
	    			owner.currentBoardId = broadid;
	    		}
	    			
	    		// load data
				Message msg = Message.obtain();
				msg.what = 1;
				// The payload says whether the page still needs loading, and BoardHandler sends
				// the request only when it is true.
				msg.obj = b.isLoadingEnabled();
				owner.handler.sendMessage(msg);
				
	    		if (!b.isLoadingEnabled()) {
					// apply filter
					b.setFilter(owner.buildFilterKey());
				}
    		}
    	} catch (Exception e) {}
    }
}
