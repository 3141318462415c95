/*
 * Implements NewNestedScrollView.AddScrollChangeListener with both callbacks only writing the
 * scroll offsets or scroll state to the debug log. A subclass can override one callback and keep
 * the logging for the other.
 */
package com.velsazo.hystation.ui.activity.base;

import com.velsazo.hystation.ui.widget.NewNestedScrollView;
import com.velsazo.hystation.util.LogUtil;

public class BaseAddScrollChangeListener implements NewNestedScrollView.AddScrollChangeListener {
    @Override
    public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        LogUtil.d("BaseAddScrollChangeListener scrollX " + scrollX +
                " scrollY " + scrollY + " oldScrollX " + oldScrollX + " oldScrollY " + oldScrollY);
    }

    @Override
    public void onScrollState(NewNestedScrollView.ScrollState state) {
        LogUtil.d("BaseAddScrollChangeListener state " + state);
    }
}
