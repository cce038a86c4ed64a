/*
 * Loads a charge tab's remote content when the user pages to it, handing the result to that page
 * through a callback built for it.
 */
package org.brironor.root;

import android.support.v4.view.ViewPager;

import org.brironor.model.PaymentClient;
import org.brironor.ui.BaseFragment;
import org.brironor.ui.ProductGridFragment;
import org.brironor.utils.HelpUtils;

final class ChargePageListener implements ViewPager.OnPageChangeListener {
    final ChargeActivity host;

    ChargePageListener(ChargeActivity activity) {
        host = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        BaseFragment page = (BaseFragment) host.adapter.getItem(position);
        // Pages with loading enabled fetch on selection: type 3 through the gold help key, and
        // type 1 through payment verification.
        if (page.isLoadingEnabled()) {
            if (page.getTabIndex() == 3) {
                HelpUtils.openHelp(host, "ti-gia-nap-gold", new GoldChargeCallback(this, page));
            } else if (page.getTabIndex() == 1) {
                PaymentClient.verifyAsync(host, new IapChargeCallback(this, page));
            }
        }
        // Types 1 and 2 also load help text while htmlLoaded is false, so a type 1 page can start
        // both requests. Each selection repeats them for as long as htmlLoaded stays false.
        if ((page instanceof ProductGridFragment) && !((ProductGridFragment) page).htmlLoaded && (page.getTabIndex() == 2 || page.getTabIndex() == 1)) {
            HelpUtils.openHelp(host, host.tabTags[page.getTabIndex()], new CardChargeCallback(this, page));
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }
}
