/*
 * Base for a full-screen, transparent tabbed dialog. onCreateView builds a ViewPager with a
 * TabPagerAdapter, an indicator and header markers, and subclasses fill the pages in initPages.
 * Card messages arrive through dispatchMessage: any that come before the view exists are queued in
 * handler and replayed through dispatchMessage once created is set. Page changes update the header
 * markers and report the selected page to an optional TabSelectListener.
 */
package org.brironor.utils.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.songbai.online.R;

import org.brironor.adapter.TabPagerAdapter;
import org.brironor.handler.QueuingHandler;
import org.brironor.handler.card.CommandMessage;
import org.brironor.ui.BaseFragment;
import org.brironor.widget.ClickAnimator;
import org.brironor.widget.MyTabPageIndicator;

/**
 * DialogFragment class for Dialog2 type
 */
public abstract class TabDialogFragment extends DialogFragment implements ViewPager.OnPageChangeListener {

    protected ViewPager pager;
    protected TabPagerAdapter adapter;
    protected MyTabPageIndicator indicator;
    protected DialogHost host;
    /**
     * Optional; onPageSelected skips the callback when it is null.
     */
    TabSelectListener listener;
    private View headerLeft, headerLeftSelect, headerRight, headerRightSelect;

    protected SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    /**
     * False until onCreateView has wired the pager and pages; dispatchMessage uses it to choose
     * between queuing a message and delivering it directly.
     */
    protected boolean created = false;

    // holds card messages that arrive before the view is created
    protected QueuingHandler handler = new TabDialogHandler(this);

    /**
     * Called from onCreateView after the adapter and indicator are set up and before queued
     * messages are replayed, so the pages exist when those messages arrive.
     */
    public abstract void initPages();

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Assumes the pager's adapter is a FragmentStatePagerAdapter and each page is a
        // BaseFragment; any other type fails the casts.
        android.support.v4.app.FragmentStatePagerAdapter pagerAdapter = (android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter();
        if (pagerAdapter != null) {
            int counter = pagerAdapter.getCount();

            // The plain header shows at its end of the range and the select version shows
            // elsewhere. With 3 pages at position 2, the left select marker and the plain right
            // header are visible; with one page, both plain headers show.
            headerLeftSelect.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            headerLeft.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            headerRightSelect.setVisibility(position == counter - 1 ? View.GONE : View.VISIBLE);
            headerRight.setVisibility(position == counter - 1 ? View.VISIBLE : View.GONE);

            if (listener != null) {
                listener.onTabSelected((BaseFragment) pagerAdapter.getItem(position));
            }
        }
    }

    /**
     * The default ignores messages; subclasses override it to handle messages delivered after
     * creation.
     */
    protected void onCardMessage(CommandMessage message) {
    }

    public final void setListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public final void setHost(DialogHost host) {
        this.host = host;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Before creation, each message is wrapped in a Message and queued. TabDialogHandler later
     * passes it back here, and because created is then true it reaches onCardMessage.
     */
    public final void dispatchMessage(CommandMessage message) {
        if (!created) {
            handler.pause();
            Message m = Message.obtain();
            m.obj = message;
            handler.sendMessage(m);
        } else {
            onCardMessage(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window settings: full size, full screen, transparent background, no title and no cancel
        // on an outside touch.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature has to run before the dialog's content is set, which DialogFragment does
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        View root = inflater.inflate(R.layout.dialog_type2, container);

        View closeButton = root.findViewById(R.id.cancel_button);
        ClickAnimator.bindTouchListener(closeButton, new TabDialogCloseListener(this));

        headerLeft = root.findViewById(R.id.header_left);
        headerLeftSelect = root.findViewById(R.id.header_left_select);
        headerRight = root.findViewById(R.id.header_right);
        headerRightSelect = root.findViewById(R.id.header_right_select);
        pager = (ViewPager) root.findViewById(R.id.pager);
        adapter = new TabPagerAdapter(this.getChildFragmentManager());

        pager = (ViewPager) root.findViewById(R.id.pager);
        pager.setAdapter(adapter);

        indicator = (MyTabPageIndicator) root.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);

        initPages();

        // created must be true before flushPending runs; otherwise replayed messages would be
        // queued again instead of delivered.
        created = true;
        handler.flushPending();

        return root;
    }

}
