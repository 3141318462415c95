/*
 * Lays out one equal-width tab per adapter item and keeps the selected tab in step with a pager.
 * The adapter's data-set observer rebuilds all tabs on any change. setCurrentItem marks one tab
 * selected and gives it a transition value of 1, while onPageScrolled records page and offset and
 * feeds partial values to the two visible tabs. dispatchDraw then draws the scroll bar's slide
 * view over the tabs at the spot those two fields describe.
 */
package com.velsazo.hystation.ui.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Row of equal-width tabs over a pager. The adapter makes the tabs; a tap selects one and tells
 * the OnItemSelectedListener; onPageScrolled moves the scroll bar and blends the tab texts
 * through the OnTransitionListener.
 */
public class Indicator extends LinearLayout {
    private IndicatorAdapter adapter;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener itemSelectedListener;
    private ScrollBar scrollBar;
    /**
     * Index of the selected tab; kept when tabs are rebuilt unless it no longer fits the new
     * count.
     */
    private int currentItem;
    /**
     * Page and offset the scroll bar is drawn at; these follow drags, while currentItem changes
     * only on selection.
     */
    private int scrollPosition;
    private float scrollOffset;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter is unregistered so its later changes no longer rebuild these tabs.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        buildTabs();
    }

    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    private void buildTabs() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each tab is made fresh with a null convertView, so earlier tab views are never
            // reused.
            View tab = adapter.getView(i, null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = currentItem;
                    setCurrentItem(position);
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab the same share of the row.
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // After a shrink, for example from 4 tabs to 2 with tab 3 selected, selection falls back
        // to tab 0.
        if (currentItem >= count) {
            currentItem = 0;
        }
        setCurrentItem(currentItem);
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean anim) {
        // Out-of-range items are ignored, and so is every item when there are no tabs.
        if (item < 0 || item >= getChildCount()) {
            return;
        }
        currentItem = item;
        scrollPosition = item;
        // Puts the scroll bar back exactly on the selected tab.
        scrollOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == item);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i, i == item ? 1 : 0);
            }
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Called while the pager scrolls: position is the page at the left, offset the part (0..1)
     * that the next page has come in.
     */
    public void onPageScrolled(int position, float offset, int offsetPx) {
        scrollPosition = position;
        scrollOffset = offset;
        // For position 2 and offset 0.25, tab 2 gets 0.75 and tab 3 gets 0.25; the last tab has no
        // right neighbour to update.
        if (transitionListener != null && position < getChildCount()) {
            transitionListener.onTransition(getChildAt(position), position, 1 - offset);
            if (position + 1 < getChildCount()) {
                transitionListener.onTransition(getChildAt(position + 1), position + 1, offset);
            }
        }
        if (scrollBar != null) {
            scrollBar.onPageScrolled(position, offset, offsetPx);
        }
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
        // Re-applies the current selection so the new listener sees every tab's state at once.
        setCurrentItem(currentItem);
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the slide view appears on top of the tabs.
        super.dispatchDraw(canvas);
        if (scrollBar == null || scrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(scrollPosition);
        int tabWidth = tab.getWidth();
        View slide = scrollBar.getSlideView();
        int w = scrollBar.getWidth(tabWidth);
        int h = scrollBar.getHeight(getHeight());
        slide.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        slide.layout(0, 0, w, h);
        // Centres the bar on its tab and shifts it by the offset: a tab at left 200 with width
        // 100, a bar width of 40 and an offset of 0.5 give 200 + 50 + 30 = 280.
        float left = tab.getLeft() + scrollOffset * tabWidth + (tabWidth - w) / 2f;
        float top;
        // Top gravities put the bar at the top edge, centre gravities in the middle, and any other
        // at the bottom.
        switch (scrollBar.getGravity()) {
            case TOP:
            case TOP_FLOAT:
                top = 0;
                break;
            case CENTENT:
            case CENTENT_BACKGROUND:
                top = (getHeight() - h) / 2f;
                break;
            default:
                top = getHeight() - h;
                break;
        }
        canvas.save();
        canvas.translate(left, top);
        slide.draw(canvas);
        canvas.restore();
    }

    public interface OnTransitionListener {
        /**
         * selectPercent runs from 0 for an unselected tab to 1 for the selected one, with values
         * between during a scroll.
         */
        void onTransition(View view, int position, float selectPercent);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * Makes the tab views.
     */
    public static abstract class IndicatorAdapter {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }
}
