/*
 * Callback that receives the BaseFragment of the page a TabDialogFragment has just selected.
 */
package org.brironor.utils.dialog;

import org.brironor.ui.BaseFragment;

public interface  TabSelectListener{

    public abstract void onTabSelected(BaseFragment fragment);

}
