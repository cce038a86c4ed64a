/*
 * Carries out list-board work posted by BoardPageChangeListener and ListBoardActivity on the
 * thread that owns the handler. Message 0 recycles a page. It takes the page off the adapter and
 * out of the boards map, retitles it for the next room, and adds it back at the side given in
 * arg1, keyed by its new tab index. Message 1 builds a request from the activity's mode, level,
 * board, sub mode and stage, and sends it through CommandSender, but only when its Boolean payload
 * is true.
 */
package org.brironor.root;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.brironor.ui.ListBoardPage;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;

final class BoardHandler extends Handler {
    final ListBoardActivity owner;

    BoardHandler(ListBoardActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
    	switch (msg.what) {
    	case 0: {
            ListBoardPage old = (ListBoardPage)msg.obj;
            int direct = msg.arg1;
            int nextId = msg.arg2;
            int oldId = old.getTabIndex();
            
          	// The page is still keyed by its old tab index here, so it must leave boards before
          	// its index changes; otherwise the old key would keep pointing at the recycled page.
          	owner.boards.remove(oldId); // remove the old reference
            old.onReattach();
            owner.adapter.removeItem(old);
            
            owner.indicator.notifyDataSetChanged();
        	old.enableLoading();
        	old.setTitle(owner.formatRoomName(nextId));
        	int k = nextId;
			// arg2 is Integer.MIN_VALUE when no next room was found, and the page then keeps its
			// old index.
			if (k == Integer.MIN_VALUE) {
				k = old.getTabIndex();
			}
			old.setTabIndex(k);
        	
            /*
             * Once index changed, the user's focus should move accordingly.
             */
        	if (direct == 0) {
        		// Only direction 0 moves the indicator back to position 1; direction 2 leaves the
        		// position as it is.
        		owner.adapter.addItem(old, direct);

        		owner.indicator.setCurrentItem(1);
        		owner.boards.put(k, old);
            	owner.indicator.notifyDataSetChanged();
        	}
        	else {
        		owner.adapter.addItem(old, direct);
             	
        		owner.boards.put(k, old);
            	owner.indicator.notifyDataSetChanged();
        	}
    	}
    	break;
    	case 1:
    		if ((Boolean)msg.obj) {// fully loading
        		CommandSender sender = CommandSender.getInstance();
               	int mode = owner.gameMode;
               	int summaryID = owner.roomLevel;
               	int boardId = owner.currentBoardId;
               	int summaryPPB = owner.subMode;
               	int stage = owner.stage;
               	
               	// Mode 11 goes out as mode 6 with stage 1, reversing the mapping that
               	// ListBoardActivity.initialize applies to the launch extras.
               	if (mode == 11) {
               		mode = 6;
               		stage = 1;
               	}
        		
               	// common items
        		Map<String, String> params = new HashMap<String, String>();
        		params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(10));
               	params.put(AttrNames.getInstance().getName(23), String.valueOf(mode));
               	params.put(AttrNames.getInstance().getName(12), String.valueOf(summaryID));
               	params.put(AttrNames.getInstance().getName(24), String.valueOf(boardId));
                params.put(AttrNames.getInstance().getName(27), String.valueOf(summaryPPB));
                params.put(AttrNames.getInstance().getName(200), String.valueOf(stage));
               	
        		sender.send(params, false);
			}
    		break;
    	}
    }
}
