/*
 * Runs one conversation tab made of a message list backed by ChatLogStore, a text box, an emoticon
 * grid and a typing label. setInfo and setBitmaps must be called before initViews, which reads
 * info.from to fetch the conversation's message list. Text changes start a PeriodicTimer whose
 * start and stop callbacks send the typing state to the peer. sendMessage stops that timer,
 * Base64-encodes the text and sends it through CommandSender. The owning dialog pushes incoming
 * traffic in through appendMessage, refreshMessages and setTypingVisible.
 */
package org.brironor.ui;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Map;

import org.brironor.chat.ChatLogStore;
import org.brironor.chat.ChatMessageAdapter;
import org.brironor.chat.ChatMessageInfo;
import org.brironor.chat.Emoticon;
import org.brironor.chat.EmoticonArrayAdapter;
import org.brironor.chat.EmoticonSpanner;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.handler.card.CommandMessage;
import org.brironor.utils.Base64Util;
import org.brironor.utils.PeriodicTimer;
import org.brironor.utils.TickListener;

public final class ChatInputFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Conversation this tab belongs to. Its from field keys the message list, the typing notices
     * and outgoing messages, so it must be set before initViews or any send.
     */
    ChatMessageInfo info;
    private ChatMessageAdapter messageAdapter;
    EditText input;
    private EmoticonSpanner spanner;
    GridView emoticonGrid;
    private Map<String, Bitmap> bitmaps = null;
    private TextView typingLabel;
    /**
     * Ticks left before typing is treated as over. Each text change resets it to 11, and every
     * timer tick decrements it.
     */
    int counter = 0;
    boolean typing = false;
    private ListView toastList;
    /**
     * Each tick counts counter down, and the stop is requested on the tick that finds it at 0.
     * With counter reset to 11 and no further typing, the timer stops on the twelfth tick. onStart
     * and onStop copy the state into typing and send it to info.from.
     */
    PeriodicTimer typingTimer = new PeriodicTimer(1000L, new TickListener() {
        @Override
        public final void onTick() {
            if (counter == 0) {
                typingTimer.setRunning(false);
            }
            --counter;
        }

        @Override
        public final void onStart() {
            typing = true;
            CommandSender.getInstance().sendTyping(info.from, typing);
        }

        @Override
        public final void onStop() {
            typing = false;
            CommandSender.getInstance().sendTyping(info.from, typing);
        }
    });

    @Override
    public final int getLayoutId() {
        return R.layout.inchat;
    }

    /**
     * Before initViews has built the adapter, this returns a fresh empty ChatMessageInfo, so
     * callers never get null from here.
     */
    public final ChatMessageInfo getMessage(int position) {
        return messageAdapter == null ? new ChatMessageInfo() : (ChatMessageInfo) messageAdapter.getItem(position);
    }

    @Override
    public final void onUpdate(int position, String color, String caption, Bitmap image) {
        super.onUpdate(position, color, caption, image);
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_show_emotions_grid:
                // Opening the grid first hides the soft keyboard so the two don't compete for
                // space. A second press only hides the grid.
                if (emoticonGrid.getVisibility() == View.GONE) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    emoticonGrid.setVisibility(View.VISIBLE);
                } else {
                    emoticonGrid.setVisibility(View.GONE);
                }
                return;
            case R.id.btn_send:
                sendMessage();
                return;
            default:
        }
    }

    @Override
    public final void initViews(View view) {
        spanner = ChatLogStore.getEmotionAdapter(getActivity());
        emoticonGrid = (GridView) view.findViewById(R.id.lst_emotions_grid);
        emoticonGrid.setAdapter(new EmoticonArrayAdapter(getActivity(), ChatLogStore.loadEmotions(getActivity())));
        emoticonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Emoticon emoticon = (Emoticon) parent.getAdapter().getItem(position);
                // The emoticon text is inserted at the cursor rather than appended, so it lands
                // where the user is editing.
                int cursor = input.getSelectionStart();
                input.getText().insert(cursor, emoticon.text);
            }
        });
        view.findViewById(R.id.btn_show_emotions_grid).setOnClickListener(this);
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        toastList = (ListView) view.findViewById(R.id.chat_toast_list);
        input = (EditText) view.findViewById(R.id.txt_chat);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendMessage();
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after the send.
                return false;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep the typing state alive for eleven more timer ticks
                counter = 11;
                // The timer is started only when it is stopped and the text is non-empty. Clearing
                // the box after a send resets counter but starts nothing.
                if (!typing && s.length() > 0) {
                    typingTimer.setRunning(true);
                }
            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                emoticonGrid.setVisibility(View.GONE);
            }
        });
        typingLabel = (TextView) view.findViewById(R.id.typing_label);
        // The adapter is built on the store's list for info.from and on whatever bitmaps holds at
        // this moment.
        messageAdapter = new ChatMessageAdapter(getActivity(),
                ChatLogStore.getInstance().getMessages(info.from), spanner, bitmaps);
        toastList.setAdapter(messageAdapter);
    }

    public final void setBitmaps(Map<String, Bitmap> maps) {
        this.bitmaps = maps;
    }

    public final void setInfo(ChatMessageInfo chatMessageInfo) {
        info = chatMessageInfo;
    }

    @Override
    public final void onMessage(CommandMessage message) {
    }

    public final void setTypingVisible(boolean visible) {
        if (typingLabel != null) {
            typingLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Before the adapter exists, the message goes straight into the store's list for its sender.
     * initViews later hands that same list to the adapter when the sender matches info.from.
     */
    public final void appendMessage(ChatMessageInfo message) {
        if (messageAdapter != null) {
            messageAdapter.addMessage(message);
        } else {
            ChatLogStore.getInstance().getMessages(message.from).add(message);
        }
    }

    public final ChatMessageInfo getInfo() {
        return info;
    }

    /**
     * Returns zero before initViews. ChatTabsFragment reads this count to decide whether an
     * incoming message can merge with the last one.
     */
    public final int getCount() {
        return messageAdapter == null ? 0 : messageAdapter.getCount();
    }

    public final void refreshMessages() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    public final void sendMessage() {
        try {
            String text = input.getText().toString();
            // Empty text sends nothing and leaves the timer and the grid as they are.
            if (!text.equals("")) {
                typingTimer.setRunning(false);
                emoticonGrid.setVisibility(View.GONE);
                String target = info.from;
                CommandSender sender = CommandSender.getInstance();
                // The text's bytes are taken in the platform default charset, which matches how
                // ChatTabsFragment rebuilds strings when it merges bubbles.
                String encoded = Base64Util.encode(text.getBytes());
                Map<String, String> params = new HashMap<>();
                params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(31));
                params.put(AttrNames.getInstance().getName(68), target);
                params.put(AttrNames.getInstance().getName(67), encoded);
                // The input is cleared only after sendQuiet returns. If any step throws, the
                // exception is swallowed and the text stays in the box.
                sender.sendQuiet(params, false);
                input.getText().clear();
            }
        } catch (Exception ignored) {
        }
    }
}
