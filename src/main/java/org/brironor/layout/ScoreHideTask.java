/*
 * Posted after a score label's hold ends; hides the label with GONE so it no longer takes layout
 * space.
 */
package org.brironor.layout;

import android.view.View;

final class ScoreHideTask implements Runnable{
	final ScoreFadeListener listener;

	ScoreHideTask(ScoreFadeListener scorefadelistener){
		listener = scorefadelistener;
	}

	public final void run(){
		if(listener.view != null){
			listener.view.setVisibility(View.GONE);
		}
	}
}
