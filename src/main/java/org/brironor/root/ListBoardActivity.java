/*
 * Shows the boards of a room list as pager pages, with at most three pages built from the list and
 * recycled as the user swipes. initialize reads mode, level, board and room list from the launch
 * extras, builds the pages around the current position and posts the first data request. From then
 * on BoardPageChangeListener and BoardHandler share the boards map, adapter, indicator and the
 * current and selected board ids. onCommand10 hands each reply to the page keyed by its board id
 * and reapplies the filter key built from GameState.screenFlags. Choosing a table either joins at
 * once or first goes through the rules dialog and a confirm dialog.
 */
package org.brironor.root;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.songbai.online.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Map;

import org.brironor.adapter.TabPagerAdapter;
import org.brironor.base.Application;
import org.brironor.base.GameActivity;
import org.brironor.listener.DataCallback;
import org.brironor.ui.ListBoardPage;
import org.brironor.ui.OnItemChosenListener;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.JoinRequest;
import org.brironor.command.CommandSender;
import org.brironor.registry.GameState;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.DialogFactory;
import org.brironor.utils.dialog.MissionDialog;
import org.brironor.utils.dialog.SoloRulesDialog;
import org.brironor.utils.dialog.WaitingDialogManager;
import org.brironor.widget.ClickAnimator;
import org.brironor.widget.ItemMenu;
import org.brironor.widget.ToggleButton;

public class ListBoardActivity extends GameActivity implements View.OnClickListener, OnItemChosenListener, DataCallback {
    private int currentRoomId;

	private View headerFrame;
	private View backFrame;
	private View emailFrame;
	private View freeChipFrame;
	private View globalFrame;
	private View notifyFrame;
	private View chatFrame;
	private View filterBar;
	
    private MissionDialog commandDialog;
    
    TabPagerAdapter adapter;
    CirclePageIndicator indicator;
    
    private ViewPager pager;
    private Button emailCounter;
    private Button globalCounter;
    private ItemMenu fullMenu;
    private ItemMenu emptyMenu;
    private ToggleButton ascToggle;
    private ToggleButton descToggle;
    
    int roomLevel;
    int gameMode;
    int subMode;
    int stage;
    /**
     * Room ids of the whole list in order, taken from the extras; null when none were passed.
     */
    int[] roomIds;
    /**
     * Pages keyed by the room id they show; BoardHandler re-keys a page when it recycles it.
     */
    SparseArray<ListBoardPage> boards = new SparseArray<ListBoardPage>();
    
    /**
     * Indexed like GameState.screenFlags: 0 ascending, 1 descending, 2 empty, 3 full.
     */
    private String[] sortLabels = new String[]{"asc", "desc", "empty", "full"};
    TextView roomNumberText;

    /**
     * Board that replies and filters apply to; it changes only on a selection that is not handled
     * as a swipe.
     */
    int currentBoardId = Integer.MIN_VALUE;
    /**
     * Board of the page last selected, set on every selection and used by scroll-to-top.
     */
    int selectedRoomId = -1;
	/**
	 * The first end of the header animation resumes commands instead of refreshing, because
	 * initialize already requested data.
	 */
	boolean firstLoad = true;
	/**
	 * Runs page recycling (message 0) and data requests (message 1).
	 */
	Handler handler = new BoardHandler(this);

    private final void addBoard(int index) {
    	ListBoardPage page = new ListBoardPage();
    	// Displays 800 pixels wide or more get five columns, others four.
    	int colNum = (((WindowManager) getSystemService(
    			Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() >= 800)? 5 : 4;
    	page.setColumnCount(colNum);
    	page.setCategory(gameMode);
    	page.setRowIndex(roomLevel);
    	page.setOffset(subMode);
    	
    	page.setListener((OnItemChosenListener) this);
    	page.setTabIndex(index);
    	page.setTitle(formatRoomName(index));
    	adapter.addItem(page);
    	boards.put(index, page);
    }
    
    /**
     * Flips the flag at index and reapplies the combined filter to the current board's page; if no
     * page is mapped to currentBoardId, not even the flag changes.
     */
    private final void onFilterClicked(View view, int index) {
    	ListBoardPage page = boards.get(currentBoardId);
    	
    	if (page != null) {
    		switch (index) {
    		case 0:
    			// A sort toggle only turns on: clicking a selected one returns early, and turning
    			// one on clears the other.
    			if (!view.isSelected()) {
    	    		GameState.screenFlags[index] = !GameState.screenFlags[index];
    	    		if (GameState.screenFlags[0]) {
    	    			GameState.screenFlags[1] = false;
    	    			descToggle.setSelected(false);
    	    		}
        	    	view.setSelected(GameState.screenFlags[index]);
    	    	}
    			else return;
    			break;
    		case 1:
    			if (!view.isSelected()) {
    	    		GameState.screenFlags[index] = !GameState.screenFlags[index];
    	    		if (GameState.screenFlags[1]) {
    	    			GameState.screenFlags[0] = false;
    	    			ascToggle.setSelected(false);
    	    		}
        	    	view.setSelected(GameState.screenFlags[index]);
    	    	}
    			else return;
    			break;
    		case 2:
        		// The empty and full filters toggle freely and can both be on.
        		GameState.screenFlags[index] = !GameState.screenFlags[index];
    	    	((ItemMenu)view).setChecked(GameState.screenFlags[index]);
    			break;
    		case 3:
        		GameState.screenFlags[index] = !GameState.screenFlags[index];
    	    	((ItemMenu)view).setChecked(GameState.screenFlags[index]);
    			break;
    		}
        	page.setFilter(buildFilterKey());
    	}
    }
    
    /**
     * Always posts a full data request; only a request from the user shows the waiting dialog,
     * which onCommand10 dismisses on reply.
     */
    final void requestRefresh(boolean whole) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = Boolean.TRUE;
		handler.sendMessage(msg);
		
		if (whole) // request from user
		{
			WaitingDialogManager.getInstance().show(true);
		}
    }
    
    private final void openRoomList() {
    	// Passes the mode and level back to the room list.
    	Intent intent = new Intent(this, ListRoomActivity.class);

    	intent.putExtra(getAttrName(23), gameMode);
    	intent.putExtra(getAttrName(12), roomLevel);
    	finishToPrevious(transitionAnimations[3], transitionAnimations[2], intent);
    }
    
    /**
     * Joins the labels of the set flags in index order. For example, flags true, false, false,
     * true give "ascfull", and no set flag gives an empty key.
     */
    final String buildFilterKey() {
    	String key = "";
    	
    	for (int k = 0; k < 4; k++) {
    		if (GameState.screenFlags[k]) {
    			key = key + sortLabels[k];
    		}
    	}
    	
    	return key;
    }

	@Override
	protected final void onTutorialLoaded() {
		super.onTutorialLoaded();
        addAnchorById("listboard_quickplay", R.id.v_quickplay_button, R.string.listboard_quickplay);
        addAnchorById("listboard_refresh", R.id.refresh_bottom_menu, R.string.listboard_refresh);
        addAnchorById("listboard_top", R.id.left_bottom_menu, R.string.listboard_top);
	}
    
	@Override
	protected final int getEnterAnimation() {
		return R.anim.alpha_in_right;
	}
	
	@Override
	protected final int getExitAnimation() {
		return R.anim.alpha_out_left;
	}
	
	@Override
	protected final int getBackEnterAnimation() {
		return R.anim.alpha_in_left;
	}
	
	@Override
	public final void onCommand10(Command command) {
		// dismiss waiting dialog
		WaitingDialogManager.getInstance().dismiss();
		Map<String, String> params = command.getParams();

		String scode = getMapValue(params, 24);
       	String cg = getMapValue(params, 23);
       	// code is Integer.MIN_VALUE when the parser falls back to its default, and then no page
       	// gets the reply; gameMode likewise keeps its old value on fallback.
       	int code = GameUtils.parseIntOrDefault(scode, Integer.MIN_VALUE);
       	gameMode = GameUtils.parseIntOrDefault(cg, gameMode);
       	
       	if (code != Integer.MIN_VALUE) {
       		// Replies for rooms outside the pager's pages find no page and are dropped.
       		ListBoardPage b = boards.get(code);
       		
            if (b != null) {
            	b.dispatchMessage(new CommandMessage(10, command));
            	b.setFilter(buildFilterKey());
            }
       	}
	}
	
	@Override
	protected final int getBackExitAnimation() {
    	return R.anim.alpha_out_right;
	}
	
	@Override
	protected final void onResumeRefresh() {
		super.onResumeRefresh();
		
		CommandSender.getInstance().requestBadgeCounts();
		
		// panel animation
		final RefreshAnimationCallback listener = new RefreshAnimationCallback(this);
		
		try {
			float f1 = 1.0f, f2 = 0.0f;
			// top bar animation
			Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, f2, Animation.RELATIVE_TO_SELF, f2, 
					Animation.RELATIVE_TO_SELF, -(f1), Animation.RELATIVE_TO_SELF, f2);
	        in.setDuration(700L);
	        // Only the header animation reports its end. That end triggers the command resume or the
	        // refresh.
	        in.setAnimationListener(new AnimationEndListener(this, listener));
	        headerFrame.startAnimation(in);
	        
	        // bottombar buttons animation
	        View[] outViews = new View[]{backFrame, emailFrame, freeChipFrame, globalFrame, notifyFrame, chatFrame};
	        
	        // The six bottom-bar views start 100 ms apart, at offsets 0, 100, … 500 ms, so the
	        // last ends at 900 ms.
	        int offset = 0;
	        for (View outView : outViews) {
	        	in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, f2, Animation.RELATIVE_TO_SELF, f2, 
						Animation.RELATIVE_TO_SELF, -(f1), Animation.RELATIVE_TO_SELF, f2);
	        	in.setDuration(400L);
	        	in.setInterpolator(new AccelerateInterpolator(0.8f));
	        	in.setStartOffset(offset*100);
	        	outView.startAnimation(in);
	        	offset++;
	        }
	        
	        f1 = 1.0f;
	        f2 = 0.0f;
	        // fotterbar animation
			in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, f1, Animation.RELATIVE_TO_SELF, f2, 
					Animation.RELATIVE_TO_SELF, f2, Animation.RELATIVE_TO_SELF, f2);
	        in.setDuration(400L);
	        filterBar.startAnimation(in);
		} catch (Exception e) {}
	}

	@Override
   	public final void onCommand86(Command command) 
   	{
		Map<String, String> kvs = command.getParams();
		
		// email count
		String vs = getMapValue(kvs, 125);

		// A missing email count falls back to 0 through the parser default.
		int ic = GameUtils.parseIntOrDefault(vs, 0);
		updateBadge(emailFrame, emailCounter, ic);
		
		// global count
		vs = getMapValue(kvs, 127);

		ic = GameUtils.parseIntOrDefault(vs, 0);
		updateBadge(globalFrame, globalCounter, ic);
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.list_board;
	}
	
	@Override
	public final void onItemChosen(int chairId, int betStyle, int pricePerMatch, int playerType, String roomName) {
		try {
			// When GameState.active is set and the room has a name, the join waits for the rules
			// dialog, which reports back through onDataReceived; otherwise the table request goes
			// out at once.
			if (GameState.active && !TextUtils.isEmpty(roomName)) {
				JoinRequest model = new JoinRequest(roomName, chairId, betStyle, currentBoardId, stage, pricePerMatch, playerType);
				SoloRulesDialog dialog = new SoloRulesDialog(model, this);
				dialog.setListener(this);
				dialog.show();
			}
			else {
				sendTableRequest(chairId, betStyle, currentBoardId, stage, pricePerMatch, playerType);
			}
		} catch (Exception e) {}
	}
    
    @Override
    protected final void initialize(Bundle savedState) {
        super.initialize(savedState);
        
        Intent intent = getIntent();
        ClickAnimator.bindTouchListener(findViewById(R.id.refresh_bottom_menu), this);
        ClickAnimator.bindTouchListener(findViewById(R.id.left_bottom_menu), this);
        ClickAnimator.bindTouchListener(findViewById(R.id.v_quickplay_button), this);
        
        emailCounter = (Button) findViewById(R.id.v_counter_email);
        globalCounter = (Button) findViewById(R.id.v_counter_global);
        roomNumberText = (TextView) findViewById(R.id.v_room_number);
        
        headerFrame = findViewById(R.id.home_header_frame);
        emailFrame = findViewById(R.id.email_frame);
        freeChipFrame = findViewById(R.id.free_chip);
        backFrame = findViewById(R.id.back_frame);
        globalFrame = findViewById(R.id.global_frame);
        notifyFrame = findViewById(R.id.notify_frame);
        chatFrame = findViewById(R.id.chat_frame);
        filterBar = findViewById(R.id.filter_bar);
        
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        
        indicator = (CirclePageIndicator)this.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        
        ascToggle = (ToggleButton)findViewById(R.id.sort_by_money_asc);
        descToggle = (ToggleButton)findViewById(R.id.sort_by_money_desc);
        fullMenu = (ItemMenu)findViewById(R.id.sort_by_board_full);
        emptyMenu = (ItemMenu)findViewById(R.id.sort_by_board_empty);
        
        ascToggle.setOnClickListener(this);
        descToggle.setOnClickListener(this);
        fullMenu.setOnClickListener(this);
        emptyMenu.setOnClickListener(this);
        int i, bi;
		// The controls start from the flags kept in GameState, so they show the filters already in
		// effect.
		ascToggle.setSelected(GameState.screenFlags[0]);
		descToggle.setSelected(GameState.screenFlags[1]);
    	fullMenu.setChecked(GameState.screenFlags[3]);
    	emptyMenu.setChecked(GameState.screenFlags[2]);
        
        indicator.setOnPageChangeListener(new BoardPageChangeListener(this));
		
        Bundle bundle = intent.getExtras();
        
        if (bundle != null) {
        	if (bundle != null) {
               	gameMode = bundle.getInt(getAttrName(23), 0);
               	currentBoardId = bundle.getInt(getAttrName(24), 0);
               	stage = bundle.getInt(getAttrName(200), 0);
              	// Mode 6 with stage 1 is kept here as mode 11 with stage 0; BoardHandler maps it
              	// back when sending.
              	if (gameMode == 6 && stage == 1) {
               		gameMode = 11;
               		stage = 0;
               	}
               	roomLevel = bundle.getInt(getAttrName(12), 0);
               	subMode = bundle.getInt(getAttrName(27), 0);
               	 
               	// currentRoomId is used as a position in roomIds, not as a room id.
               	this.currentRoomId = bundle.getInt("room_id_current", 0);
               	this.roomIds = bundle.getIntArray("room_id_array");
               	selectedRoomId = currentBoardId;
               	
               	// Without a room list, only the current board gets a page.
               	if (this.roomIds == null) {
               		if (currentBoardId != Integer.MIN_VALUE) {
                   		this.addBoard(currentBoardId);
                        indicator.notifyDataSetChanged();
               		}
               	} else {
               	i = 0;
        		
           		bi = this.roomIds.length;
           		// At most three pages are built, forming a window of the room list.
           		if (bi > 3) {
           			i = 3;
           		}
           		else i = bi;
           		
           		bi = this.roomIds.length;
           		
           		// Start of the window: with six rooms and position 5 (the last) it is 3, giving
           		// entries 3 to 5. With position 2 it is 1, giving entries 1 to 3. It is 0 at
           		// position 0 or with three rooms or fewer.
           		if (this.currentRoomId != 0 && bi > 3) {
               		// get the right board id
               		if (this.currentRoomId == bi - 1) {
               			bi -= 3;
               		}
               		else {
               			bi = this.currentRoomId - 1;
               		}
           		}
           		else bi = 0;
           		
           		// add board
           		for (int idx = 0; idx < i; idx++, bi++) {
                   this.addBoard(this.roomIds[bi]);
           		}
           		// refresh the adapter
                indicator.notifyDataSetChanged();
                // jump to the desired position
                i = 0;
           		// Slot to show: the position itself with fewer than three rooms; otherwise 2 for
           		// the last room and 1 for any other nonzero position. With six rooms, position 5
           		// selects slot 2 and position 2 selects slot 1.
           		bi = this.roomIds.length;
           		if (this.currentRoomId != 0) {
               		if (bi < 3) {
               			i = this.currentRoomId;
               		}
               		else {
               			if (this.currentRoomId == bi-1) i = 2;
               			else i = 1;
               		}
           		}
           		indicator.setCurrentItem(i);
               	}
        	}
        	
            // This sits inside the bundle check, so without extras the room label is not set.
            roomNumberText.setText(formatRoomName(currentBoardId));
        }
        
		// The initial request goes out without the waiting dialog.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = Boolean.TRUE;
		handler.sendMessage(msg);
    }
    
    @Override
    protected final void initServices() {
		// for pause and resume of the activity
    	Application.getInstance().pushActivity(this, false);
    }
    
	@Override
	public void onBackClicked(View view) {
		openRoomList();
	}
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_bottom_menu:
        	// Scroll-to-top uses the board last selected, which can differ from currentBoardId
        	// after a swipe.
        	ListBoardPage page = boards.get(selectedRoomId);
        	
        	if (page != null) {
        		page.scrollToTop();
        	}
            break;
        case R.id.sort_by_money_asc: // low to high
        	onFilterClicked(v, 0);
        	break;
        case R.id.sort_by_money_desc: // high to low
        	onFilterClicked(v, 1);
        	break;
        case R.id.v_quickplay_button:
        	CommandSender.getInstance().quickPlay(gameMode, -1);
            break;
        case R.id.sort_by_board_full: // full
        	onFilterClicked((ItemMenu)v, 3);
        	break;
        case R.id.sort_by_board_empty: // not full
        	onFilterClicked((ItemMenu)v, 2);
        	break;
        case R.id.refresh_bottom_menu:
        	requestRefresh(true);
        	break;
        }
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and leads to the room list, as onBackClicked does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// back to listroom
        	openRoomList();
        	return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
	
	@Override
	public final void onDataReceived(Object data) {
		// The data is handed to both confirm listeners, which cast it to JoinRequest; each sends
		// the join and records the choice in GameState.active.
		if (data != null) {
			// show dialog with the question
	    	DialogFactory.showConfirmDialog(
	    			getString(R.string.qst_repeat_show_rules), new RepeatDeclineListener(this, data), new RepeatAcceptListener(this, data), this);
		}
	}
	
	@Override
	protected final void onCommand122(Command command) {
		super.onCommand122(command);
		
		// Any mission dialog still showing is closed before the new command's dialog replaces it.
		if (commandDialog != null) {
			if (commandDialog.isShowing()) {
		        commandDialog.dismiss();	
			}
		}
		commandDialog = new MissionDialog(this, command);
		commandDialog.show();
	}
}
