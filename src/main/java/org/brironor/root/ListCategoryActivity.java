package org.brironor.root;

/**
 * The category list that openCategoryList and the "news" action start. It differs from a plain
 * CategoryTabActivity only in closing itself when a new category list opens (onBaseCommand).
 */
public class ListCategoryActivity extends CategoryTabActivity {
}
