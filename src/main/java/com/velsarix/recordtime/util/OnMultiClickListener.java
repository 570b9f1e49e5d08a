package com.velsarix.recordtime.util;

import android.view.View;

/**
 * A click listener that drops a repeated click arriving within a short interval of the last one it
 * passed on, so a double tap opens a screen or runs a request only once.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    // 两次点击之间的最短间隔(毫秒)
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
