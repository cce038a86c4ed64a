/*
 * Drives a bottom bar of three ItemMenu slots from server attribute maps. init inflates the layout
 * into menuView and createViews then looks up the slots in it, so init must come first, and
 * createViews must run before anything reads slots because the field array starts with null
 * entries. updateFromMessage either sends the command of a toggled slot named in the message or
 * refills slots from the parsed menu and deactivates the rest; refreshMenus and clearMenus hide
 * slots and report a round end.
 */
package org.brironor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.songbai.online.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.brironor.base.GameScreen;
import org.brironor.registry.IdLookup;
import org.brironor.layout.BaseLayout;
import org.brironor.model.MenuItem;
import org.brironor.model.MenuList;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.utils.GameUtils;

public class BottomMenu extends BaseLayout {
    /**
     * Commands whose slots survive refreshMenus; a slot whose data name is in this list stays
     * visible.
     */
    public static final List<String> sortCommands = Arrays.asList("SORT");
    /**
     * Slot positions 0 to 2; a MenuItem order from the server indexes menuItems directly, so it
     * must fall in this range.
     */
    public static final Integer[] menuIndexes = {0, 1, 2};
    
    private View menuView;
    private ItemMenu[] menuItems = new ItemMenu[BottomMenu.menuIndexes.length];
    GameEventListener menuListener;
    private Resettable quickChatListener;

    public BottomMenu(Context context) {
        super(context);
    } 
    
    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    } 
    
    public BottomMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static String translate(Map<String, String> attributes, int attributeCode) {
        return AttrNames.getInstance().getAttribute(attributes, attributeCode);
    }

    /**
     * Returns the first slot that is active, toggled and whose command name appears as a substring
     * of rawCommand, or null when rawCommand is null or empty or no slot matches.
     */
    private ItemMenu findMenu(String rawCommand) {
        ItemMenu found = null;
        
        if(!TextUtils.isEmpty(rawCommand)) {
            ItemMenu[] menuItems = this.menuItems;        
            
            for (ItemMenu menuItem: menuItems) {
                if (menuItem.isActive() && menuItem.isToggled() && rawCommand.contains(menuItem.getData().getName())) {
                    found = menuItem;
                    break;
                }
            }
        }
        
        return found;
    }    
    /**
     * Does nothing unless the menu attribute is non-empty; withDelay is copied onto each refilled
     * slot, and notifyListener decides whether each item's event is reported.
     */
    public final void updateFromMessage(Map<String, String> attributes, SitGroup sitGroup, boolean notifyListener, boolean withDelay) {
        String rawMenu = translate(attributes, 64);
        String seat = translate(attributes, 56);
        String rawCommand = translate(attributes, 143);

        if (!TextUtils.isEmpty(rawMenu)) {
            String logMessage = "menu: " + rawMenu + ",command: " + translate(attributes, 22);
            MenuList menuData = new MenuList();
            menuData.parseItems(rawMenu);
            
            ItemMenu menu = findMenu(rawCommand);
            
            // a matching toggled item sends its command right away
            if(menu != null) {
                String command = menu.getData().getName();
                CommandSender sender = CommandSender.getInstance();
                Map<String, String> request = new HashMap<String, String>();
                // The request carries the slot command under the name registered for code 22, plus
                // the seat when one was given; after sending, refreshMenus hides the non-sort
                // slots.
                request.put(AttrNames.getInstance().getName(22), command);
                if (seat != null) {
                    request.put(AttrNames.getInstance().getName(56), seat);
                }
                sender.send(request, false);
                refreshMenus();
            } else {
                List<MenuItem> itemsData = menuData.getItems();
                // Starts with every slot index; each order found in the message is removed,
                // leaving the slots to clear afterwards.
                List<Integer> extraToCleanIndexes = new LinkedList<Integer>(GameUtils.toList(menuIndexes));
    
                //update menu item based on data from slots
                for (MenuItem itemData : itemsData) {
                    int itemOrder = itemData.getOrder();
                    String url = itemData.getUrl();
                    String event = itemData.getName();
                    String extra = itemData.getExtra();
                                    
                    // Integer.valueOf selects List.remove(Object), deleting the value itemOrder
                    // rather than the element at that position; e.g. orders 2 then 0 shrink [0, 1,
                    // 2] to [0, 1] then [1], so only slot 1 is cleared.
                    extraToCleanIndexes.remove(Integer.valueOf(itemOrder));
    
                    ItemMenu menuItem = menuItems[itemOrder];
                    MenuItem oldData = menuItem.getData();
                    menuItem.setDelayed(withDelay);
                    menuItem.setActive(true);
                    menuItem.setEnabled(true);
                    
                    // only replace the slot content when its extra value changed
                    if (oldData == null || oldData.getExtra() == null || !oldData.getExtra().equals(extra)) {
                        menuItem.setTag(itemData);
                        menuItem.setToggled(false);
                        menuItem.setImageUrl(url);
                    }
    
                    // For every item with a non-null name, the listener gets that name plus its
                    // IdLookup result when notification is on.
                    if (notifyListener && event != null && menuListener != null) {
                        menuListener.onBetPlaced(sitGroup, attributes, event, 
                                IdLookup.lookup(event), seat);
                    }
                }
                
                // cleans up slots that are not part of the update
                for (Integer index: extraToCleanIndexes) {
                    ItemMenu menuItem = menuItems[index];            
                    menuItem.setTag(null);
                    menuItem.setImageUrl(null);
                    menuItem.setActive(false);
                }
            }
        }        
    }

    /**
     * Resets every slot except the given one; the comparison is by reference, so passing null
     * resets all three.
     */
    public final void resetOthers(ItemMenu thisMenu) {
        int length = menuIndexes.length;
        for (int i = 0; i < length; i++) {
            if(thisMenu != menuItems[i]) {
                menuItems[i].reset();
            }
        }
    }

    public final void setMenuListener(Resettable quickChatListener) {
        this.quickChatListener = quickChatListener;        
    }
    
    public final void setEventListener(GameEventListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    protected final void init() {
        super.init();
        // GameScreen.xocDiaMode picks between two layouts; each must contain the three slot ids
        // and quick_chat_frame that createViews looks up.
        menuView = inflater.inflate(GameScreen.xocDiaMode ? 
                R.layout.xocdia_bottom_menu : R.layout.bottom_menu, null);            
        addView(menuView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }
    
    @Override
    public final void createViews() {
        BottomMenuListener listener = new BottomMenuListener(this);

        menuItems = new ItemMenu[BottomMenu.menuIndexes.length];
        menuItems[0] = (ItemMenu) menuView.findViewById(R.id.bottom_menu1);
        menuItems[1] = (ItemMenu) menuView.findViewById(R.id.bottom_menu2);
        menuItems[2] = (ItemMenu) menuView.findViewById(R.id.bottom_menu3);
        
        int length = menuItems.length;
        for(int i = 0; i < length; i++) {
            menuItems[i].setClickHandler(listener);
        }
        // Clicks on the quick chat frame reach onClick below, which resets the quick chat
        // listener.
        menuView.findViewById(R.id.quick_chat_frame).setOnClickListener(this);
    }
    
    public final ItemMenu[] getMenuItems() {
        return menuItems;
    }

    /**
     * Works on a copy of the slots: each slot whose command is in sortCommands is removed from it,
     * and every slot left loses tag and image and turns invisible. For example, if only slot 1
     * holds SORT, slots 0 and 2 are hidden; active flags are not touched.
     */
    public final void refreshMenus() {
        int length = menuIndexes.length;
        List<ItemMenu> itemList = new LinkedList<ItemMenu>(GameUtils.toList(menuItems));
        
        for (int i = 0; i < length; i++) {
            ItemMenu menuItem = menuItems[i];
            MenuItem itemData = menuItem.getData();
            String command = itemData == null ? null : itemData.getName();
            
            if(sortCommands.contains(command)) {
                itemList.remove(menuItem);
            }
        }
        
        if(itemList.size() > 0) {
            for (ItemMenu item : itemList) {
                item.setTag(null);
                item.setImageUrl(null);
                item.setVisibility(View.INVISIBLE);
            }
        }

        // Reported to the listener even when no slot was hidden.
        if (menuListener != null) {
            menuListener.onRoundEnd();
        }
    }

    /**
     * Unlike refreshMenus, hides all three slots without exception before reporting the round end.
     */
    public final void clearMenus() {
        int length = menuItems.length;
        for (int i = 0; i < length; i++) {
            ItemMenu item = menuItems[i];
            item.setTag(null);
            item.setImageUrl(null);
            item.setVisibility(View.INVISIBLE);
        }
  
        if (menuListener != null) {
            menuListener.onRoundEnd();
        }
    }
    
    /**
     * True when any slot carries the command that ExtNames names for code 136.
     */
    public final boolean hasActiveCommand() {
        boolean has = false;
        String listEvent = ExtNames.getInstance().getName(136);
        
        for (int i = 0; i < menuItems.length; i++) {
            ItemMenu menuItem = menuItems[i];
            MenuItem itemData = menuItem.getData();
            
            if(itemData != null && listEvent.equals(itemData.getName())) {
                has = true;
                break;
            }
        }
        
        return has;
    }
    
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.quick_chat_frame: {
                if(quickChatListener != null) {
                    quickChatListener.reset();
                }
                break;
            } 
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
