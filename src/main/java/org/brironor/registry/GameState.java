package org.brironor.registry;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.brironor.model.TableInfo;
import org.brironor.model.TurnState;

/**
 * Static, app-wide state: image and card caches, screen history, flags, two Handlers, the current
 * session, login fields and two id-to-slug tables. Everything is set in the static initializer the
 * first time the class is loaded.
 */
public final class GameState {
    public static final SparseArray<SparseArray<TurnState>> cardCache;
    public static final Map<String, Bitmap> imageCache;
    public static final Map<String, Bitmap> tempImageCache;
    public static String currentScreen;
    
    public static final Stack<String> screenHistory;
    public static boolean soundEnabled;
    public static int lastScreenId;
    public static boolean[] screenFlags;
    public static boolean connecting;
    public static boolean active;
    public static boolean debugMode;
    public static boolean updateRequired;
    public static boolean loadingDone;
    public static final Handler mainHandler;
    public static final Handler backgroundHandler;
    /**
     * Starts null; PaymentClient.verifyPurchase returns its error result while it is null.
     */
    public static TableInfo session;
    public static String userName;
    public static String password;
    public static SparseArray<String> gameRules;
    public static SparseArray<String> gameGuides;
    static {
        currentScreen = "";
        // The numbers passed to SparseArray and HashMap here are initial capacities only; the
        // collections grow past them.
        cardCache = new SparseArray<>(11);
        imageCache = new HashMap<>(54);
        
        tempImageCache = new HashMap<>(1);
        
        screenHistory = new Stack<String>();
        soundEnabled = true;
        lastScreenId = Integer.MIN_VALUE;
        // Four flags; only index 1 starts true.
        screenFlags = new boolean[]{false, true, false, false};
        connecting = false;
        active = true;
        debugMode = false;
        updateRequired = false;
        loadingDone = false;
        // new Handler() binds to the Looper of the thread that first loads GameState, so that
        // thread must have one, and both handlers share that same Looper.
        mainHandler = new Handler();
        backgroundHandler = new Handler();
        
        // Maps game-type ids 0 to 9, 11 and 12 to slug strings; its twelve entries exceed the
        // initial capacity of 10. Ids 6 and 11 share one slug here.
        gameRules = new SparseArray<String>(10);
        GameState.gameRules.put(8, "luat-choi-lieng");
        GameState.gameRules.put(2, "luat-choi-xam");
        GameState.gameRules.put(9, "luat-choi-poker");
        GameState.gameRules.put(1, "luat-choi-phom");
        GameState.gameRules.put(4, "luat-choi-xi-to");
        GameState.gameRules.put(0, "luat-choi-tien-len");
        GameState.gameRules.put(3, "luat-choi-mau-binh");
        GameState.gameRules.put(5, "luat-choi-xi-dzach");
        GameState.gameRules.put(7, "luat-choi-tien-len-mien-nam-dem-la");
        GameState.gameRules.put(6, "luat-choi-bai-cao-ba-cay");
        GameState.gameRules.put(11, "luat-choi-bai-cao-ba-cay");
        GameState.gameRules.put(12, "luat-choi-xoc-dia");
        
        gameGuides = new SparseArray<String>(10);
        GameState.gameGuides.put(8, "huong-dan-choi-lieng");
        GameState.gameGuides.put(2, "huong-dan-choi-xam");
        GameState.gameGuides.put(9, "huong-dan-choi-poker");
        GameState.gameGuides.put(1, "huong-dan-choi-phom");
        GameState.gameGuides.put(4, "huong-dan-choi-xi-to");
        GameState.gameGuides.put(0, "huong-dan-choi-tien-len");
        GameState.gameGuides.put(3, "huong-dan-choi-mau-binh");
        GameState.gameGuides.put(5, "huong-dan-choi-xi-dzach");
        GameState.gameGuides.put(7, "huong-dan-choi-tien-len-mien-nam-dem-la");
        // Unlike in gameRules, ids 6 and 11 get different slugs here.
        GameState.gameGuides.put(6, "huong-dan-choi-bai-cao");
        GameState.gameGuides.put(11, "huong-dan-choi-ba-cay");
        GameState.gameGuides.put(12, "huong-dan-choi-xoc-dia");
    }
}
