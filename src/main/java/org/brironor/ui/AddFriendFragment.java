/*
 * Shows the add-friend layout and wires its button to a ClearInputListener built from this
 * fragment and the username field. Incoming command messages are ignored.
 */
package org.brironor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.songbai.online.R;

import org.brironor.handler.card.CommandMessage;

public final class AddFriendFragment extends BaseFragment {
    @Override
    public final int getLayoutId() {
        return R.layout.add_friend;
    }

    @Override
    public final void initViews(View view) {
        final EditText text = (EditText) view.findViewById(R.id.txt_login_username);
        ((Button) view.findViewById(R.id.addfriend_button)).setOnClickListener(new ClearInputListener(this, text));
    }

    @Override
    public final void onMessage(CommandMessage message) {
    }
}
