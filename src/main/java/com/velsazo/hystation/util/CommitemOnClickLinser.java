package com.velsazo.hystation.util;

/**
 * Row click callback of the list adapters: the row's position and what was tapped or its data.
 */
public interface CommitemOnClickLinser {
    void oncheck(int position, Object obj);
}
