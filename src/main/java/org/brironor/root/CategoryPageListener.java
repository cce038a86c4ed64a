/*
 * Records a category page as the selected category when the user lands on it, and asks the
 * activity to load it. This only happens when the page's fragment has loading enabled and carries
 * data. Scroll callbacks are ignored.
 */
package org.brironor.root;

import android.support.v4.view.ViewPager;

import org.brironor.model.ActionInfo2;
import org.brironor.ui.BaseFragment;

final class CategoryPageListener implements ViewPager.OnPageChangeListener {
    final CategoryTabActivity activity;

    CategoryPageListener(final CategoryTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        BaseFragment newFrag = (BaseFragment) this.activity.adapter
                .getItem(position);
        if (newFrag.isLoadingEnabled()) {
            ActionInfo2 category = (ActionInfo2) newFrag.getData();
            if (category != null) {
                this.activity.selectedCategoryId = category.order;
                this.activity.loadCategory(category);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
