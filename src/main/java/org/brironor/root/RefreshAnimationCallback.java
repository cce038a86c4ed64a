package org.brironor.root;

import org.brironor.anim.PageCallback;

final class RefreshAnimationCallback implements PageCallback {
    final ListBoardActivity owner;

    RefreshAnimationCallback(ListBoardActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onPageShown() {
    }

    @Override
    public final void onPageHidden() {
    	// The first header animation end resumes commands. Every later one refreshes without the
    	// waiting dialog.
    	if (owner.firstLoad) {
    		owner.firstLoad = false;
    		owner.resumeCommands();
    	}
    	else owner.requestRefresh(false);
    }
}
