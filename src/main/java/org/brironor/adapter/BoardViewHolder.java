package org.brironor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import org.brironor.widget.FadingLayout;

/**
 * View holder for tables: the table number, bet and lock, plus the nine seat views that show how
 * many players sit at it.
 */
public final class BoardViewHolder {
	public FadingLayout itemGroup;
	public TextView centerBoardName;
	public TextView betMoney;
	public ImageView lockBoard;
	public ImageView desk1;
	public ImageView desk2_4;
	public ImageView desk3_6;
	public ImageView desk5;
	public ImageView desk7;
	public ImageView desk8;
	public ImageView desk9;
	public ImageView desk10;
	public ImageView desk11;
}
