/*
 * Reset hook that shows the screen's chat panel, building it on first use.
 */
package org.brironor.base;

import org.brironor.chat.ChatHistoryAdapter;
import org.brironor.chat.ChatPanel;
import org.brironor.widget.Resettable;

final class WidgetShower implements Resettable {
    final GameScreen screen;

    WidgetShower(GameScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void reset() {
        // The panel is created once, over the screen's pendingChats, and reused on later resets;
        // only show is repeated.
        if ((screen.chatPanel) == null) {
            ChatPanel chatPanel = new ChatPanel(screen, new ChatHistoryAdapter(screen, 
                    screen.pendingChats));
            screen.chatPanel = chatPanel;
            screen.chatPanel.setListener(new ChatSendListener(this));
        }
        screen.chatPanel.show();
    }
}
