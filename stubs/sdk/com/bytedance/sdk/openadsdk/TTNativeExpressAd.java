package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's TTNativeExpressAd (com.bytedance.sdk.openadsdk), an express (template)
 * ad: render makes its view, here a plain dark view with the word "广告" on it.
 */
public class TTNativeExpressAd {
    private final Context context;
    private View view;

    TTNativeExpressAd(Context context) {
        this.context = context;
    }

    public void render() {
        TextView text = new TextView(context);
        text.setText("广告");
        text.setTextColor(Color.WHITE);
        text.setTextSize(28);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.DKGRAY);
        view = text;
    }

    public View getExpressAdView() {
        return view;
    }
}
