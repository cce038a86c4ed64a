/*
 * Shows the room lists of card games in a three-page pager that acts as a sliding window over the
 * fixed game order in roomOrder. nextRoomIds and prevRoomIds give each game's neighbours.
 * initialize fills the pager with the requested game and its neighbours. onPageSelected detects
 * when either edge is reached and posts a message to RoomMessageHandler, which moves the far page
 * to that edge under a new game id. roomsById maps game ids to pages so server replies reach the
 * right page; the header, badges, bottom menu and help popups are also driven from here.
 */
package org.brironor.root;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.songbai.online.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.Map;

import org.brironor.adapter.TabPagerAdapter;
import org.brironor.base.Application;
import org.brironor.base.GameActivity;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.ScoredItem;
import org.brironor.registry.GameState;
import org.brironor.ui.BaseFragment;
import org.brironor.ui.RoomPage;
import org.brironor.ui.RoomPageListener;
import org.brironor.ui.ViewHelper;
import org.brironor.utils.GameNameUtils;
import org.brironor.utils.GameUtils;
import org.brironor.utils.HelpUtils;
import org.brironor.utils.dialog.DistrictPopup;
import org.brironor.utils.dialog.MissionDialog;
import org.brironor.utils.dialog.WaitingDialogManager;
import org.brironor.widget.ClickAnimator;


public class ListRoomActivity extends GameActivity implements
        b.a.a.f, RoomPageListener, ViewHelper,
        ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Paging order of game ids: eleven ids from 0 to 12, with 10 and 11 absent. The pager shows
     * three consecutive entries of it at a time.
     */
    static int[] roomOrder = {
            2, 8, 7, 9, 1, 3, 12, 0, 4, 5, 6
    };
    private static final SparseIntArray nextRoomIds = new SparseIntArray(10);
    private static final SparseIntArray prevRoomIds = new SparseIntArray(10);
    private Button emailCounter;
    private Button globalCounter;

    // neighbours of each game in paging order; the ends have no further neighbour
    static {
        // Interior entries get both neighbours here; for example next(7) is 9 and prev(7) is 8.
        // The statements after the loop fill in the two ends: next(2) is 8, prev(6) is 5, and
        // prev(2) and next(6) are Integer.MIN_VALUE.
        for (int i = 1; i < roomOrder.length - 1; i++) {
            nextRoomIds.put(roomOrder[i], roomOrder[i + 1]);
            prevRoomIds.put(roomOrder[i], roomOrder[i - 1]);
        }

        nextRoomIds.put(roomOrder[roomOrder.length - 1], Integer.MIN_VALUE);
        prevRoomIds.put(roomOrder[0], Integer.MIN_VALUE);
        nextRoomIds.put(roomOrder[0], roomOrder[1]);
        prevRoomIds.put(roomOrder[roomOrder.length - 1],
                roomOrder[roomOrder.length - 2]);
    }

    private ImageView logoView;
    private View headerFrame;
    private View backFrame;
    private View emailFrame;
    private View freeChipFrame;
    private View globalFrame;
    private View notifyFrame;
    private View chatFrame;
    private View menuButton;

    TabPagerAdapter adapter;
    private ViewPager pager;
    CirclePageIndicator indicator;
    int currentTableId;
    int gameId;

    /**
     * Keyed by each page's tab index, which is the game id it shows. RoomMessageHandler removes
     * and re-adds entries when it re-tabs a page, and onCommand9 looks pages up here.
     */
    SparseArray<RoomPage> roomsById = new SparseArray<RoomPage>();

    /**
     * Registers tutorial anchors on the page's two tab titles. A page whose view does not exist
     * yet is skipped here and handled later through onViewCreated.
     */
    private void addTabLabels(BaseFragment frag) {
        View v = frag.getRootView();
        if (v != null) {
            addAnchorView(
                    "listroom_viptab",
                    false,
                    v.findViewById(R.id.vip_room_title),
                    R.string.listroom_viptab);
            addAnchorView(
                    "listroom_freetab",
                    false,
                    v.findViewById(R.id.tranning_room_title),
                    R.string.listroom_freetab);
        }
    }

    /**
     * SparseIntArray.get returns 0 for an id that is not in roomOrder, so such an id yields game 0
     * rather than Integer.MIN_VALUE.
     */
    private static int getPrevRoomId(int roomId) {
        int i = prevRoomIds.get(roomId);
        System.out.println("Offset of " + roomId + " = " + i);
        return i;
    }

    /**
     * Clears the static HomeActivity2.openedFromLogin flag, then finishes this activity toward
     * HomeActivity2 using two of the inherited transition animations.
     */
    private void goHome() {
        Intent intent = new Intent(this, HomeActivity2.class);
        HomeActivity2.openedFromLogin = false;
        this.finishToPrevious(
                transitionAnimations[2],
                transitionAnimations[1], intent);
    }

    private MissionDialog roomDialog;

    /**
     * Ids without a case, such as 10 or 11, leave the current logo unchanged.
     */
    private void setGameLogo(int gameId) {
        switch (gameId) {
            case 0:
                logoView.setImageResource(R.drawable.lg_tlmn);
                break;
            case 1:
                logoView.setImageResource(R.drawable.lg_phom);
                break;
            case 2:
                logoView.setImageResource(R.drawable.lg_xam);
                break;
            case 3:
                logoView.setImageResource(R.drawable.lg_mb);
                break;
            case 4:
                logoView.setImageResource(R.drawable.lg_xito);
                break;
            case 5:
                logoView.setImageResource(R.drawable.lg_xdzach);
                break;
            case 6:
                logoView.setImageResource(R.drawable.l_bc);
                break;
            case 7:
                logoView.setImageResource(R.drawable.lg_chuong);
                break;
            case 8:
                logoView.setImageResource(R.drawable.lg_lieng);
                break;
            case 9:
                logoView.setImageResource(R.drawable.lg_poker);
                break;
            case 12:
                logoView.setImageResource(R.drawable._xocdia);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onTutorialLoaded() {
        super.onTutorialLoaded();
        addAnchorById("listroom_setting", R.id.left_bottom_menu,
                R.string.listroom_setting);
    }

    @Override
    protected void onCommand122(Command command) {
        super.onCommand122(command);
        // Only one mission dialog is kept: a dialog that is still showing is dismissed before the
        // new command's dialog replaces it.
        if (roomDialog != null && roomDialog.isShowing()) {
            roomDialog.dismiss();
        }
        roomDialog = new MissionDialog(this, command);
        roomDialog.show();
    }

    @Override
    public void onCommand8(Command command) {
        // Closes the waiting dialog first, then replaces any district popup that is showing.
        // Picking a district goes through RoomSelectListener, which stores the choice and requests
        // that room list.
        WaitingDialogManager.getInstance().dismiss();

        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        menuDialog = new DistrictPopup(this, command);
        menuDialog.setListener(new org.brironor.root.RoomSelectListener(
                ListRoomActivity.this));
        menuDialog.show();
    }

    @Override
    protected int getEnterAnimation() {
        return R.anim.alpha_in_right;
    }

    @Override
    protected int getExitAnimation() {
        return R.anim.alpha_out_left;
    }

    @Override
    protected int getBackEnterAnimation() {
        return R.anim.alpha_in_left;
    }

    @Override
    protected int getBackExitAnimation() {
        return R.anim.alpha_out_right;
    }

    @Override
    public void onCommand86(Command command) {
        Map<String, String> params = command.getParams();
        // The email count is read from attribute index 125 and the broadcast count from index 127.
        // Each is parsed with 0 as the fallback before its badge is redrawn.
        int emailBadge = GameUtils.parseIntOrDefault(
                getMapValue(params, 125), 0);

        updateBadge(emailFrame, emailCounter, emailBadge);

        int broadcastBadge = GameUtils.parseIntOrDefault(
                getMapValue(params, 127),
                0);

        updateBadge(globalFrame, globalCounter, broadcastBadge);
    }

    @Override
    protected void onResumeRefresh() {
        super.onResumeRefresh();
        // Badge counts are requested again on every resume, before the entry animations start.
        CommandSender.getInstance().requestBadgeCounts();

        try {
            // The header slides down into place from one of its own heights above, over 700 ms.
            Animation a = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            a.setDuration(700);
            headerFrame.startAnimation(a);
            View[] animatinViews = new View[]{backFrame,
                    emailFrame, freeChipFrame, globalFrame, notifyFrame, chatFrame,};
            // Each frame starts 100 ms after the previous one and slides down over 400 ms:
            // backFrame at 0 ms, emailFrame at 100 ms, and so on to chatFrame at 500 ms.
            int startOffset = 0;
            for (View v : animatinViews) {
                a = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                a.setDuration(400);
                a.setInterpolator(new AccelerateInterpolator(0.8f));
                a.setStartOffset(startOffset * 100);
                v.startAnimation(a);
                startOffset++;
            }
            // The menu button slides in from one of its own widths to the left over 500 ms,
            // overshooting slightly before it settles.
            a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            a.setDuration(500);
            a.setInterpolator(new OvershootInterpolator(0.5f));
            menuButton.startAnimation(a);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCommand9(Command command) {
        WaitingDialogManager.getInstance().dismiss();
        Map<String, String> params = command.getParams();

        // The page is chosen by the game id under attribute index 23. If parsing falls back to
        // Integer.MIN_VALUE, or no page has that id, the command is dropped and Application is not
        // paused.
        int roomLevel = GameUtils.parseIntOrDefault(
                getMapValue(params, 23),
                Integer.MIN_VALUE);
        if (roomLevel != Integer.MIN_VALUE) {
            RoomPage page = roomsById.get(roomLevel);
            if (page != null) {
                // The pause is set before the page handles the command and is lifted by the posted
                // task, so the dispatch below happens while paused.
                Application.getInstance().pause();
                uiHandler.postDelayed(new DelayedHomeTask(this), 700);
                page.dispatchMessage(new CommandMessage(9, command));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_room;
    }

    /**
     * Reaching an edge page shifts the window. The middle page, or an edge with no further
     * neighbour, becomes the current game.
     */
    @Override
    public void onPageSelected(int page) {
        // resetAnchors is skipped for the first selection this activity receives.
        if (!firstPage) {
            resetAnchors();
        }
        firstPage = false;
        int newRoomId = Integer.MIN_VALUE;
        int position = Integer.MIN_VALUE;
        int fakePosition = Integer.MIN_VALUE;
        try {
            RoomPage newFrag = (RoomPage) adapter.getItem(page);
            int newGameId = newFrag.getTabIndex();

            // Example with pages 8, 7, 9: reaching page 2 (game 9) gives next(9) = 1, so page 0 is
            // re-tabbed to game 1 and moved to the end. Reaching page 0 (game 8) gives prev(8) =
            // 2, so page 2 is re-tabbed to game 2 and moved to the front.
            if (page == 2) {
                newRoomId = nextRoomIds.get(newGameId);

                position = 2;
                fakePosition = 0;
            } else if (page == 0) {
                int k = getPrevRoomId(newGameId);
                newRoomId = k;
                position = 0;
                fakePosition = 2;
            }
            if (newRoomId != Integer.MIN_VALUE) {
                // move the page on the far side to the edge that was reached
                RoomPage cachedFrag = (RoomPage) adapter.getItem(fakePosition);
                Message message = Message.obtain();
                message.what = 0;
                message.obj = cachedFrag;
                message.arg1 = position;
                message.arg2 = newRoomId;
                // The move runs 500 ms later through the handler. gameId and the room list are
                // left unchanged on this path.
                handler.sendMessageDelayed(message, 500);
            } else {

                gameId = newGameId;
                String logV = "_gameIdRequesting: " + initialGameId + ",gameId: "
                        + gameId + ",first: " + firstLoad;
                // Skips the request only for the first selection of the game this activity was
                // opened with, because initialize has already asked for it. The handler then
                // requests the room list only when the page has loading enabled.
                if (!firstLoad || initialGameId != gameId) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = newFrag.isLoadingEnabled();
                    handler.sendMessage(message);
                }
                firstLoad = false;
            }
            setGameLogo(newGameId);
            addTabLabels(newFrag);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private boolean firstPage = true;
    /**
     * Runs the delayed page moves (what 0) and the room-list requests (what 1) that onPageSelected
     * posts.
     */
    private Handler handler = new RoomMessageHandler(this);

    DistrictPopup menuDialog = null;

    @Override
    protected void initServices() {
        Application.getInstance();
        Application.pushActivity(this, false);
    }

    private boolean initPending = true;

    @Override
    public void onSlideFinished() {
        // Resumes Application only on the first finished slide after launch; later slides do
        // nothing.
        if (initPending) {
            initPending = false;
            Application.getInstance().resume();
        }
    }

    private int initialGameId = Integer.MIN_VALUE;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        Intent i = getIntent();
        // The game id comes from intent attribute index 23, with 0 as the fallback. 11 is shown as
        // 6, since 11 has no place in roomOrder.
        gameId = i
                .getIntExtra(
                        getAttrName(23),
                        0);
        if (gameId == 11) {
            gameId = 6;
        }
        initialGameId = gameId;

        menuButton = findViewById(R.id.left_bottom_menu);
        ClickAnimator.bindTouchListener(menuButton, this);
        emailCounter = (Button) findViewById(R.id.v_counter_email);
        globalCounter = (Button) findViewById(R.id.v_counter_global);

        logoView = (ImageView) findViewById(R.id.logo_game);

        headerFrame = findViewById(R.id.home_header_frame);
        emailFrame = findViewById(R.id.email_frame);
        freeChipFrame = findViewById(R.id.free_chip);
        backFrame = findViewById(R.id.back_frame);
        globalFrame = findViewById(R.id.global_frame);
        notifyFrame = findViewById(R.id.notify_frame);
        chatFrame = findViewById(R.id.chat_frame);

        setGameLogo(gameId);

        adapter = new TabPagerAdapter(getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);

        // The first page is chosen so the requested game falls inside the window. Game 2 starts
        // the window itself, 6 as the last entry needs two steps back, and any other id needs one.
        // For gameId 7, startedGame is prev(7) = 8 and the pages become 8, 7, 9.
        int startedGame = 2;
        if (gameId != startedGame) {
            if (gameId == 6) {
                startedGame = getPrevRoomId(
                        getPrevRoomId(gameId));
            } else {
                startedGame = getPrevRoomId(gameId);
            }
        }
        // Builds the three pages startedGame, its next game and the game after that. Each page is
        // registered in roomsById under its game id.
        RoomPage frag = new RoomPage();
        frag.setListener((RoomPageListener) this);
        frag.setViewHelper(this);
        frag.setTabIndex(startedGame);
        adapter.addItem(frag);
        roomsById.put(startedGame, frag);
        int another = nextRoomIds.get(startedGame);
        frag = new RoomPage();
        frag.setListener((RoomPageListener) this);
        frag.setViewHelper(this);
        frag.setTitle(GameNameUtils
                .getGameName(another, 0));
        frag.setTabIndex(another);
        adapter.addItem(frag);
        roomsById.put(another, frag);

        another = nextRoomIds.get(another);
        frag = new RoomPage();
        frag.setListener((RoomPageListener) this);
        frag.setViewHelper(this);
        frag.setTitle(GameNameUtils
                .getGameName(another, 0));
        frag.setTabIndex(another);
        adapter.addItem(frag);
        roomsById.put(another, frag);

        indicator.notifyDataSetChanged();

        // Selects the requested game: index 0 for the first entry 2, index 2 for the last entry 6,
        // and the middle page otherwise, matching the window chosen above.
        int startedPos = 1;
        if (gameId == 2) {
            startedPos = 0;
        } else if (gameId == 6) {
            startedPos = 2;
        }
        indicator.setCurrentItem(startedPos);
        initialGameId = gameId;
        // When a room screen was chosen earlier, its room list is requested again and the general
        // request below is skipped.
        if (gameId != Integer.MIN_VALUE) {
            int lastScreenId = GameState.lastScreenId;
            if (lastScreenId != Integer.MIN_VALUE) {
                selectRoom(gameId, lastScreenId);
                return;
            }
        }
        // Otherwise sends a request that carries the game id under attribute index 23.
        CommandSender sender = CommandSender.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put(AttrNames.getInstance().getName(22),
                ExtNames.getInstance().getName(8));
        params.put(AttrNames.getInstance().getName(23),
                String.valueOf(gameId));
        sender.send(params, false);
    }

    /**
     * Stores roomId in GameState.lastScreenId before requesting. RoomMessageHandler and
     * onItemSelected later read that stored value.
     */
    public static void selectRoom(int gameId, int roomId) {
        GameState.lastScreenId = roomId;
        CommandSender.getInstance().requestRoomList(gameId,
                roomId);
    }

    /**
     * Cleared by the first onPageSelected call that reaches the middle-page branch.
     */
    private boolean firstLoad = true;

    @Override
    public void onBackClicked(View v) {
        goHome();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_bottom_menu: {
                // Item ids 1 and 3 built here match cases in a(menu, itemId) below.
                b.a.a.d popup = new b.a.a.d(this, 1);
                popup.a(this);
                popup.a(createActionItem(1, R.string.menu_game_rules));
                popup.a(createActionItem(3, R.string.game_config));
                popup.a(view, false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key always leads to HomeActivity2 and is consumed; other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void a(b.a.a.d menu,
                              int itemId) {
        // Item 1 opens the rules for the current gameId, item 2 a help page by a fixed slug, and
        // item 3 the inherited settings; other ids are ignored.
        switch (itemId) {
            case 1:
                HelpUtils.showHelp(gameId, 0, false,
                        this);
                break;
            case 2:
                HelpUtils.showHelpUrl(getString(R.string.action_special),
                        "huong-dan-cac-thao-tac-dac-biet", ListRoomActivity.this,
                        ListRoomActivity.this);
                break;

            case 3:
                settings.show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemSelected(ScoredItem newRoom,
                               int[] availableRooms, int currentRoomId) {
        // Opens ListBoardActivity for the chosen room. It passes the current gameId, the stored
        // lastScreenId, the room's id, position and level, and the room ids the caller supplied.
        Intent i = new Intent(ListRoomActivity.this,
                ListBoardActivity.class);
        i.putExtra(
                getAttrName(
                        23),
                gameId);
        i.putExtra(getAttrName(12),
                GameState.lastScreenId);
        i.putExtra(
                getAttrName(24),
                newRoom.getId());
        i.putExtra(
                getAttrName(200), newRoom.position);
        i.putExtra(
                getAttrName(27),
                newRoom.getLevel());
        i.putExtra("room_id_array",
                availableRooms);
        i.putExtra("room_id_current", currentRoomId);
        startActivity(i);
    }

    @Override
    public void onViewCreated(BaseFragment frag, View view) {
        // Anchors for a page whose view did not exist at selection time are added here once the
        // view is created.
        addTabLabels(frag);
    }

    @Override
    public void onListCreated(BaseFragment frag, ListView view) {
    }

}
