/*
 * Popup for choosing two, three or four players. Each choice button sends its count through the
 * command sender, and every click, including one on the close button, dismisses the popup.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import com.songbai.online.R;

import org.brironor.command.CommandSender;
import org.brironor.widget.ClickAnimator;

public final class PlayerNumberPopup extends BasePopupWindow implements OnClickListener
{
	public PlayerNumberPopup(DialogHost host)
	{
		super(host);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.setting_number_player;
	}

	@Override
	public void bindViews(View host)
	{
		// The close button gets the click animator's touch binding, while the three choice buttons
		// use plain click listeners; all of them call onClick.
		ClickAnimator.bindTouchListener(host.findViewById(R.id.btn_close), this);
		host.findViewById(R.id.two_player_button).setOnClickListener(this);
		host.findViewById(R.id.three_player_button).setOnClickListener(this);
		host.findViewById(R.id.four_player_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.two_player_button:
				CommandSender.getInstance().setPlayerCount(2);
				break;
				
			case R.id.three_player_button:
				CommandSender.getInstance().setPlayerCount(3);
				break;
				
			case R.id.four_player_button:
				CommandSender.getInstance().setPlayerCount(4);
				break;

			// The close button and any other id reach this point without sending a count and then
			// dismiss.
			default:
				break;
		}
		
		this.dismiss();
	}
}
