/*
 * Hooks that receive a fragment together with its root view or its list view.
 */
package org.brironor.ui;

import android.view.View;
import android.widget.ListView;

public interface ViewHelper {
    void onViewCreated(BaseFragment owner, View root);

    void onListCreated(BaseFragment adapter, ListView listView);
}
