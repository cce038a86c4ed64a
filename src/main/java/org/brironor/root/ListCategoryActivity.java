package org.brironor.root;

import android.os.Bundle;

import org.brironor.command.CommandSender;

/**
 * The category list that openCategoryList and the "news" action start. It differs from a plain
 * CategoryTabActivity in closing itself when a new category list opens (onBaseCommand), and in
 * asking for its list when started without one (the "news" action's mode 84 and order 116): the
 * reply (36) opens the list with its tabs in its place.
 */
public class ListCategoryActivity extends CategoryTabActivity {
    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getParcelable("command_obj_key") == null) {
            CommandSender.getInstance().requestCategoryList(bundle.getInt(getAttrName(84)),
                    bundle.getInt(getAttrName(116)), 150);
        }
    }
}
